/*
 * Contract the presenter drives: loading and connection-error methods from the extended
 * interfaces, plus delivering the city list and the chosen city.
 */
package com.melritix.mytts.features.appraisal.citychooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface AppraisalCityChooserView extends LoadingView, NetworkConnectionErrorView {

    void closeScreen(AppraisalCity appraisalCity);

    void setCities(List<AppraisalCity> cities);
}
