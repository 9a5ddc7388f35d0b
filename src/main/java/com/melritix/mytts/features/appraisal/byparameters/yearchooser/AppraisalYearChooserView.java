/*
 * Contract the year presenter drives. On top of loading and network error display, it receives the
 * year list and is told to close with the chosen year.
 */
package com.melritix.mytts.features.appraisal.byparameters.yearchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.AppraisalYear;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface AppraisalYearChooserView extends LoadingView, NetworkConnectionErrorView {

    void closeScreen(AppraisalYear appraisalYear);

    void setYears(List<AppraisalYear> items);
}
