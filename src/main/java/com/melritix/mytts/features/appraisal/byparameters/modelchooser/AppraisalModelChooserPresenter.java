/*
 * Loads the models of one brand from the appraisal repository and hands them to the view. A tap on
 * a model closes the screen with that model. The brand id from dispatchCreate is kept so a retry
 * from the network error stub repeats the same request.
 */
package com.melritix.mytts.features.appraisal.byparameters.modelchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AppraisalModelChooserPresenter implements AppraisalModelChooserAdapter.AppraisalModelChooserClickListener, NetworkConnectionErrorClickListener {

    private final AppraisalModelChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Null until dispatchCreate runs; onRepeatClicked passes it on as it is.
     */
    private Long mBrandId;

    public AppraisalModelChooserPresenter(AppraisalModelChooserView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        getModels(mBrandId);
    }

    public void dispatchCreate(AppraisalBrand appraisalBrand) {
        mBrandId = appraisalBrand.getId();

        getModels(mBrandId);
    }

    @Override
    public void onModelClick(AppraisalModel appraisalModel) {
        mView.closeScreen(appraisalModel);
    }

    private void getModels(Long brandId) {
        // The request is wrapped to drive the network stub and the loading indicator and is tied
        // to loader id get_car_models through the lifecycle handler. The list goes to setModels,
        // and errors go to errorWithReturnOption with both error views.
        RepositoryProvider.provideAppraisalRepository().getModelsForAppraisal(brandId)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_models))
                .subscribe(mView::setModels, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }
}
