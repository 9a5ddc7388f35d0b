/*
 * Contract the time chooser presenter drives: a date title, replacing or appending slot lists, the
 * More button, prompts, moving to the recording screen and the date picker; loading, empty stub
 * and connection error display come from the extended interfaces.
 */
package com.melritix.mytts.features.techincalservicing.time;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.melritix.mytts.base.view.EmptyView;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public interface TechnicalServicingTimeChooserView extends LoadingView, EmptyView, NetworkConnectionErrorView {

    void showMessage(@StringRes int resId);

    void updateDateTitle(@NonNull Date date);

    void updateTimeVariants(@NonNull List<TechnicalServicingTime> timeVariants);

    /**
     * Adds a later page after the slots already shown, unlike updateTimeVariants, which replaces
     * them.
     */
    void addTimeVariants(@NonNull List<TechnicalServicingTime> timeVariants);

    void showMoreVariantsButton(boolean isShown);

    void openTechnicalServicingRecordingScreen(TechnicalServicingTime selectedTechnicalServicingTime);

    /**
     * The presenter passes the current time as minDateMills and the last requested day as
     * referenceDate.
     */
    void openDatePicker(long minDateMills, Calendar referenceDate);
}
