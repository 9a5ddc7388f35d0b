/*
 * Holds this screen's state: the car, the loaded works, the last clicked position and the typed
 * comment. It turns view events into host-facing calls. dispatchCreate starts loading and reveals
 * the comment field.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.worklist;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.techincalservicing.tirefitting.worklist.adapter.TireFittingWorksAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.GetTireFittingWorksResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

public class TireFittingWorkListPresenter implements
        NetworkConnectionErrorClickListener,
        TireFittingWorksAdapter.TireFittingWorksClickListener {

    private List<GetTireFittingWorksResponse> mStandardWorksVariants;

    /**
     * Index of the last clicked row; stays 0 until a row is tapped.
     */
    private int mSelectedItemPosition = 0;
    /**
     * Starts empty, so pressing Next before typing anything passes "" to the view.
     */
    private String mComment = "";
    private Car mCarInfo;

    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private TireFittingWorkListView mView;

    public TireFittingWorkListPresenter(TireFittingWorkListView view, LifecycleHandler lifecycleHandler,
                                        ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void dispatchCreate() {
        getTireFittingWorks();

        mView.showCommentField();
    }

    public void getTireFittingWorks() {
        // Requires saveCar to have been called first, since the request is keyed by the car id.
        // Loading and errors are routed through the view and mErrorView. The lifecycle handler
        // ties the request to the id get_tire_fitting_works.
        RepositoryProvider.provideMaintenanceRepository().getTireFittingWorks(mCarInfo.getId())
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_tire_fitting_works))
                .subscribe(tireFittingWorks -> {
                    // The list is kept so that later row clicks can turn a position into the
                    // work's uid and name.
                    mStandardWorksVariants = tireFittingWorks;
                    mView.showTireFittingWorks(tireFittingWorks);
                }, RxDecor.error(mErrorView));
    }

    @Override
    public void onTireFittingWorkClick(int position) {
        mSelectedItemPosition = position;
        // A click that arrives before the list has loaded still records the position but produces
        // no view call.
        if (mStandardWorksVariants != null) {
            mView.onTireFittingWorkClick(mStandardWorksVariants.get(position).getUid(), mStandardWorksVariants.get(mSelectedItemPosition).getName(), mSelectedItemPosition);
        }
    }

    public void onNextButtonClick() {
        mView.onNextButtonClick(mComment);
    }

    @Override
    public void onRepeatClicked() {
    }

    public void saveCar(Car carInfo) {
        mCarInfo = carInfo;
    }

    public void setComment(String comment) {
        mComment = comment;
    }
}
