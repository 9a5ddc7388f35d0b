/*
 * Loads the years available for a brand and model and sends the user's choice back to the view.
 * dispatchCreate stores both ids and starts the first fetch. onRepeatClicked fetches again with
 * the same ids, so it depends on dispatchCreate having run first. Each fetch is wrapped so it
 * toggles the network error stub and the loading indicator, and it is tied to a loader id through
 * the lifecycle handler. Its list goes to setYears and its errors go to the error handler.
 */
package com.melritix.mytts.features.appraisal.byparameters.yearchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.models.AppraisalYear;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AppraisalYearChooserPresenter implements AppraisalYearChooserAdapter.AppraisalYearChooserClickListener, NetworkConnectionErrorClickListener {

    private final AppraisalYearChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Null until dispatchCreate runs. It and mModelId are kept so the repeat button can fetch
     * again.
     */
    private Long mBrandId;
    private Long mModelId;

    public AppraisalYearChooserPresenter(AppraisalYearChooserView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                                         NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        getYears(mBrandId, mModelId);
    }

    public void dispatchCreate(AppraisalBrand appraisalBrand, AppraisalModel appraisalModel) {
        mBrandId = appraisalBrand.getId();
        mModelId = appraisalModel.getId();
        getYears(mBrandId, mModelId);
    }

    @Override
    public void onAppraisalYearClick(AppraisalYear appraisalYear) {
        // No state is kept here; the chosen year goes straight to the view, which passes it to the
        // host.
        mView.closeScreen(appraisalYear);
    }

    private void getYears(Long brandId, Long modelId) {
        RepositoryProvider.provideAppraisalRepository()
                .getYearsForAppraisal(brandId, modelId)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_years))
                .subscribe(mView::setYears, RxDecor.error(mErrorView, mConnectionErrorView));
    }
}
