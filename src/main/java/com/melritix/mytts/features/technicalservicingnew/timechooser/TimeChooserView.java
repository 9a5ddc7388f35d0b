/*
 * Screen contract for the time chooser: the presenter drives a month calendar of available dates,
 * a list of slots for a day and the chosen slot, and opens the next step with the cart.
 */
package com.melritix.mytts.features.technicalservicingnew.timechooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetVariantsForDayResponse;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.Date;
import java.util.List;

public interface TimeChooserView extends LoadingView, NetworkConnectionErrorView, RuntimePermissionsView {

    void initiateCalendar(List<Date> serviceVariantsPerMonth);

    void updateCalendarSelectedDate(Date date);

    /**
     * Receives the available dates together with the month to show, after each month request and
     * from changeMonth.
     */
    void changeCalendarSelectedMonth(List<Date> selectedVariantsPerMonth, Date selectedMonth);

    void showVariantsForDay(GetVariantsForDayResponse dayResponse);

    void openRecordingInfoFragment(UserTechServiceCart userTechServiceCart);

    void showMissingTimeMessage();

    void showNoVariantsError();

    void setChosenVariant(TechnicalServicingTime time);
}
