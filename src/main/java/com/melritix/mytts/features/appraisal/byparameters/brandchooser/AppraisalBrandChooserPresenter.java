/*
 * Loads the list of appraisal brands from the repository and decides where a chosen brand leads. A
 * load starts from dispatchCreate or from a retry click on the network stub. The result goes to
 * view.setBrands, and errors go to the error handlers. A click is routed by the stored mileage: -1
 * selects the brand-only closeScreen, and any other value selects the mileage overload.
 */
package com.melritix.mytts.features.appraisal.byparameters.brandchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

/**
 * Экран подбора марок. Отображаются марки, по которым доступна оценка автомобиля.
 */
public class AppraisalBrandChooserPresenter implements
        AppraisalBrandChooserAdapter.AppraisalBrandChooserClickListener,
        NetworkConnectionErrorClickListener {

    private final AppraisalBrandChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    /**
     * -1 marks that no mileage was stored. It stays -1 unless saveScreenData is called, so a real
     * mileage of -1 would look the same as no mileage.
     */
    private int mMileage = -1;

    public AppraisalBrandChooserPresenter(AppraisalBrandChooserView view,
                                          LifecycleHandler lifecycleHandler, ErrorView errorView,
                                          NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // A retry from the connection stub repeats exactly the same request as the first load.
        getBrands();
    }

    public void dispatchCreate() {
        getBrands();
    }

    @Override
    public void onAppraisalBrandClick(AppraisalBrand appraisalBrand) {
        if (mMileage == -1) {
            mView.closeScreen(appraisalBrand);
        } else {
            mView.closeScreen(mMileage, appraisalBrand);
        }
    }

    private void getBrands() {
        // The network-stub wrapper is applied first, then the loading wrapper, then the lifecycle
        // reload keyed by R.id.get_car_brands. Errors go to errorWithReturnOption with both the
        // error view and the connection-error view.
        RepositoryProvider.provideAppraisalRepository().getBrandsForAppraisal()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_brands))
                .subscribe(mView::setBrands,
                        RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    public void saveScreenData(int mileage) {
        mMileage = mileage;
    }
}
