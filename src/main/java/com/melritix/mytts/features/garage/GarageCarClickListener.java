/*
 * Actions that garage screen items report to their host, including opening car details, story and
 * appraisal lists at a chosen position, promotions, and phone contact.
 */
package com.melritix.mytts.features.garage;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.garage.GarageStory;

import java.util.List;

public interface GarageCarClickListener {

    void showCarInfo(Car car);

    void onStoryClick(final List<GarageStory> stories, final int storyPosition);

    void onAddCarClick();

    void onBonusClick();

    void onSellCarClick();

    void onMaintenanceRecordingClick(final String serviceRecordingId);

    void onPromotionsClick();

    void onCarShowcaseClick();

    void onFeedbackClick();

    void openAppraisalAutoScreen(final List<Car> cars, final int carPosition);

    /**
     * An overload of onPromotionsClick that carries a promotion code.
     */
    void onPromotionsClick(final String code);

    void onPhoneClick(final String description, final String phone, final String offset);
}
