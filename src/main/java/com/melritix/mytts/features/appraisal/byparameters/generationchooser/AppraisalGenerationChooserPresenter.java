/*
 * Loads the generations for a brand, model and year from the appraisal repository and reacts to a
 * tap on one of them. dispatchCreate stores the three keys and starts the first load, and
 * onRepeatClicked reloads with the same keys after a connection error. The results go to the
 * view's setGenerations, and a tapped generation goes to closeScreen.
 */
package com.melritix.mytts.features.appraisal.byparameters.generationchooser;

import androidx.annotation.NonNull;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.models.AppraisalGeneration;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.models.AppraisalYear;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AppraisalGenerationChooserPresenter implements AppraisalGenerationChooserAdapter.AppraisalGenerationChooserClickListener,
        NetworkConnectionErrorClickListener {

    private final AppraisalGenerationChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * These are kept so that a retry repeats the exact query from dispatchCreate.
     */
    private Long mBrandId;
    private Long mModelId;
    private Long mYear;

    public AppraisalGenerationChooserPresenter(@NonNull AppraisalGenerationChooserView view, @NonNull LifecycleHandler lifecycleHandler,
                                        @NonNull ErrorView errorView, @NonNull NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // Called from the network error stub's retry button.
        getGenerations(mBrandId, mModelId, mYear);
    }

    public void dispatchCreate(@NonNull AppraisalBrand appraisalBrand, @NonNull AppraisalModel appraisalModel,
                               @NonNull AppraisalYear appraisalYear) {
        mBrandId = appraisalBrand.getId();
        mModelId = appraisalModel.getId();
        mYear = appraisalYear.getYear();
        getGenerations(mBrandId, mModelId, mYear);
    }

    @Override
    public void onAppraisalGenerationClick(AppraisalGeneration appraisalGeneration) {
        mView.closeScreen(appraisalGeneration);
    }

    private void getGenerations(Long brandId, Long modelId, Long year) {
        // The stream goes through a connection-error stub decorator, a loading indicator and a
        // lifecycle reload keyed by R.id.get_car_generations; a result fills the list and an error
        // goes to both error views.
        RepositoryProvider.provideAppraisalRepository().getGenerationsForAppraisal(brandId, modelId, year)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_generations))
                .subscribe(mView::setGenerations, RxDecor.error(mErrorView, mConnectionErrorView));
    }

}
