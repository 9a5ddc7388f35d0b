/*
 * Loads the modifications that match the chosen brand, model, year and generation and keeps the
 * show-more state. A picked modification is recorded in the shared appraisal model before the view
 * moves on. dispatchCreate must run first, since it stores the model that retries and modification
 * clicks use.
 */
package com.melritix.mytts.features.appraisal.byparameters.secondstep;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.appraisal.byparameters.secondstep.adapter.AppraisalModificationAdapter;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.models.appraisal.modification.Modification;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AppraisalSecondStepPresenter implements AppraisalModificationAdapter.AppraisalModificationClickListener, NetworkConnectionErrorClickListener {

    private final AppraisalSecondStepView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Starts false, so the first show-more tap expands the list and the next one collapses it.
     */
    private boolean isShowMoreItems;
    private AppraisalGeneralModel mAppraisalGeneralModel;

    public AppraisalSecondStepPresenter(AppraisalSecondStepView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // A retry before dispatchCreate does nothing, since there is nothing yet to request.
        if (mAppraisalGeneralModel != null) {
            getModifications(mAppraisalGeneralModel);
        }
    }

    @Override
    public void onAppraisalModificationClick(Modification modification) {
        // Writes into the same AppraisalGeneralModel object the fragment supplied, so the choice
        // stays in that shared object. A city already set is replaced by a new AppraisalCity.
        mAppraisalGeneralModel.setModification(modification);
        if (mAppraisalGeneralModel.getCity() != null) {
            mAppraisalGeneralModel.setCity(new AppraisalCity());
        }
        mView.onAppraisalModificationClick();
    }

    public void onShowMoreClick() {
        isShowMoreItems = !isShowMoreItems;
        mView.showMoreItems(isShowMoreItems);
    }

    public void dispatchCreate(AppraisalGeneralModel appraisalGeneralModel) {
        mAppraisalGeneralModel = appraisalGeneralModel;
        getModifications(appraisalGeneralModel);
    }

    public void handleOnConsultationClick() {
        mView.handleOnConsultationClick();
    }

    private void getModifications(AppraisalGeneralModel appraisalGeneralModel) {
        // Brand, model, year and generation must all be set on the general model, since each is
        // dereferenced to build the request. The result drives the network stub and loading
        // indicator, is bound to loader id get_car_modifications and goes to setModifications;
        // failures go to RxDecor.error.
        RepositoryProvider.provideAppraisalRepository().getModifications(appraisalGeneralModel.getAppraisalBrand().getId(),
                appraisalGeneralModel.getAppraisalModel().getId(), appraisalGeneralModel.getAppraisalYear().getYear(),
                appraisalGeneralModel.getAppraisalGeneration().getId())
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_modifications))
                .subscribe(mView::setModifications, RxDecor.error(mErrorView, mConnectionErrorView));
    }

}
