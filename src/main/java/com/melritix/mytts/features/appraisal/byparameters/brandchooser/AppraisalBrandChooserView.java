/*
 * Contract the presenter drives. It adds loading and connection-error callbacks, a way to receive
 * the brand list, and two closeScreen exits.
 */
package com.melritix.mytts.features.appraisal.byparameters.brandchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface AppraisalBrandChooserView extends LoadingView, NetworkConnectionErrorView {

    void setBrands(List<AppraisalBrand> brands);

    void closeScreen(AppraisalBrand appraisalBrand);

    /**
     * Called instead of the brand-only variant when the presenter holds a mileage other than -1.
     */
    void closeScreen(int mileage, AppraisalBrand appraisalBrand);
}
