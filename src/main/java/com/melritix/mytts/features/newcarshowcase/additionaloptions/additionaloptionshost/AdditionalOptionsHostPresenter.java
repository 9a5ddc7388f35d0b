/*
 * Loads the additional-options catalogue from the new-car showcase repository and keeps it
 * alongside the user's current selection, so every chooser screen the host opens receives both
 * objects. dispatchCreate starts the load, and onRepeatClicked starts it again after a connection
 * error. When data arrives the catalogue is stored and the main options screen is reopened with
 * whatever selection is held. Screens report back through saveSelectedScreenData or
 * clearAdditionalOptions, which replace the held selection, and handleOnCloseScreen hands that
 * selection to the view on leaving.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.additionaloptionshost;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.NewAdditionalOptions;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AdditionalOptionsHostPresenter implements NetworkConnectionErrorClickListener {

    private final AdditionalOptionsHostView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView         mErrorView;
    private final NetworkConnectionErrorView    mConnectionErrorView;

    /**
     * Catalogue from the last successful load; it is null until one arrives, so any open*Chooser
     * call made before then passes null to the view.
     */
    private NewAdditionalOptions    mAdditionalOptions;
    /**
     * Current selection shared by every screen the host opens; it starts null and changes only by
     * whole replacement.
     */
    private NewAdditionalOptions    mSelectedAdditionalOptions;

    public AdditionalOptionsHostPresenter(AdditionalOptionsHostView hostView, LifecycleHandler lifecycleHandler,
                                          ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = hostView;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void openAdditionalOptionsScreen(NewAdditionalOptions selectedOptions) {
        // Stored first so that chooser screens opened later start from the selection shown here.
        mSelectedAdditionalOptions = selectedOptions;
        mView.openAdditionalOptionsScreen(mAdditionalOptions, selectedOptions);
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

    public void handleOnCloseScreen() {
        mView.closeScreen(mSelectedAdditionalOptions);
    }

    public void getAdditionalOptions() {
        // The catalogue is stored in doOnNext before the subscriber runs, so the reopened options
        // screen already sees the new data, while the existing selection is reused rather than
        // reset.
        RepositoryProvider.provideNewCarShowcaseRepository().getAdditionalOptions()
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_additional_options))
                .doOnNext(data -> mAdditionalOptions = data.getAdditionalOptions())
                .subscribe(
                        data -> openAdditionalOptionsScreen(mSelectedAdditionalOptions),
                        RxDecor.error(mErrorView, mConnectionErrorView)
                );
    }

    @Override
    public void onRepeatClicked() {
        getAdditionalOptions();
    }

    /**
     * Same effect as saveSelectedScreenData: the passed object becomes the selection as given.
     */
    public void clearAdditionalOptions(NewAdditionalOptions options) {
        mSelectedAdditionalOptions = options;
    }

    public void saveSelectedScreenData(NewAdditionalOptions selectedData) {
        mSelectedAdditionalOptions = selectedData;
    }

    public void dispatchCreate() {
        getAdditionalOptions();
    }
}
