/*
 * Fetches the catalog of additional options from the car showcase repository, keeps the user's
 * current selection, and turns each navigation request into a view call that carries both the
 * catalog and the selection. dispatchCreate and onRepeatClicked (the retry from the connection
 * error stub) both start the same fetch. On success the catalog is stored first, then the main
 * options screen opens with whatever selection is held. The chooser methods read the stored
 * catalog, so before a fetch succeeds they pass null for it. Selection changes arrive from outside
 * through three setters that each simply replace the held value.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.additionaloptionshost;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class 
        AdditionalOptionsHostPresenter implements NetworkConnectionErrorClickListener {

    private final AdditionalOptionsHostView mView;
    /**
     * Catalog from the most recent successful fetch; null until the first one completes.
     */
    private AdditionalOptions mAdditionalOptions;
    /**
     * Current user selection, replaced wholesale by openAdditionalOptionsScreen,
     * clearAdditionalOptions or saveSelectedScreenData; null until one of them runs.
     */
    private AdditionalOptions mSelectedAdditionalOptions;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    public void dispatchCreate() {
        getAdditionalOptions();
    }

    public AdditionalOptionsHostPresenter(AdditionalOptionsHostView view,
                                          LifecycleHandler lifecycleHandler,
                                          ErrorView errorView,
                                          NetworkConnectionErrorView connectionErrorView) {

        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * Records the selection before forwarding it, so later chooser calls and closeScreen see the
     * same object.
     */
    public void openAdditionalOptionsScreen(AdditionalOptions selectedAdditionalOptions) {
        mSelectedAdditionalOptions = selectedAdditionalOptions;
        mView.openAdditionalOptionsScreen(mAdditionalOptions, selectedAdditionalOptions);
    }

    public void openBodyTypeChooser() {
        mView.openBodyTypeChooserScreen(mAdditionalOptions, mSelectedAdditionalOptions);
    }

    public void openCountryChooser() {
        mView.openCountryChooserScreen(mAdditionalOptions, mSelectedAdditionalOptions);
    }

    public void openGearBoxChooser() {
        mView.openGearBoxChooserScreen(mAdditionalOptions, mSelectedAdditionalOptions);
    }

    public void openDriveTypeChooser() {
        mView.openDriveTypeChooserScreen(mAdditionalOptions, mSelectedAdditionalOptions);
    }

    public void openEngineTypeChooser() {
        mView.openEngineTypeChooserScreen(mAdditionalOptions, mSelectedAdditionalOptions);
    }

    /**
     * Returns the held selection to the view; the catalog is not part of the result.
     */
    public void handleOnCloseScreen() {
        mView.closeScreen(mSelectedAdditionalOptions);
    }

    /**
     * The order of steps matters: doOnNext stores the catalog before the subscriber calls
     * openAdditionalOptionsScreen, which reads mAdditionalOptions. The loading and connection-stub
     * transformers wrap the request, and the lifecycle handler is keyed by
     * R.id.get_additional_options. Failures go to RxDecor.error with both the generic and the
     * connection error views.
     */
    public void getAdditionalOptions() {
        RepositoryProvider.provideCarShowcaseRepository()
                .getAdditionalOptions()
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_additional_options))
                .doOnNext(response -> mAdditionalOptions = response.getAdditionalOptions())
                .subscribe(response -> openAdditionalOptionsScreen(mSelectedAdditionalOptions),
                        RxDecor.error(mErrorView, mConnectionErrorView));
    }

    @Override
    public void onRepeatClicked() {
        getAdditionalOptions();
    }

    /**
     * Does not empty anything itself; it stores the object the caller passes, exactly as
     * saveSelectedScreenData does.
     */
    public void clearAdditionalOptions(AdditionalOptions additionalOptions) {
        mSelectedAdditionalOptions = additionalOptions;
    }

    public void saveSelectedScreenData(AdditionalOptions selectedAdditionalOptions) {
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }
}
