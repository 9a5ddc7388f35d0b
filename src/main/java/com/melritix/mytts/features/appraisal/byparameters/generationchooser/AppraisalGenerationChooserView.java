/*
 * The generation chooser screen as the presenter sees it: loading and connection-error handling,
 * plus methods to show the list and return a chosen generation.
 */
package com.melritix.mytts.features.appraisal.byparameters.generationchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.AppraisalGeneration;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface AppraisalGenerationChooserView extends LoadingView, NetworkConnectionErrorView {

    void setGenerations(List<AppraisalGeneration> appraisalGenerations);

    void closeScreen(AppraisalGeneration appraisalGeneration);
}
