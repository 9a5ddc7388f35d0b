/*
 * Screen contract for the tire-fitting time picker, adding slot-list, date-title and "more" button
 * calls to the shared loading, empty-stub and connection-error views.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.timechooser;

import com.melritix.mytts.base.view.EmptyView;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public interface TireFittingTimeChooserView extends LoadingView, EmptyView, NetworkConnectionErrorView {

    void updateDateTitle(Date date);

    /**
     * Replaces the whole shown list. addTimeVariants instead appends one more page to it.
     */
    void updateTimeVariants(List<TechnicalServicingTime> timeVariants);

    void showMessage(int messageResource);

    void onConfirmClick(TechnicalServicingTime timeVariant);

    /**
     * minDate is epoch millis, and calendar is the date to preselect.
     */
    void openDatePicker(long minDate, Calendar calendar);

    void showMoreVariantsButton(boolean show);

    void addTimeVariants(List<TechnicalServicingTime> timeVariants);

}
