/*
 * Drives a screen that shows a user's car with its osago data and starts policy requests from it.
 * The host stores a car with saveUserAuto and a name with saveUserName, then calls dispatchCreate,
 * which pushes that stored state to ProfilePolisView. The button handlers check the stored car
 * before asking the view to open the request dialog.
 */
package com.melritix.mytts.features.garagenew.profilepolis;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class ProfilePolisPresenter implements NetworkConnectionErrorClickListener {

    private final ProfilePolisView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    /**
     * Set only through saveUserAuto. dispatchCreate, onExtendPolisBtnClick and onCallClick read it
     * without checking for null, so a car must be stored before any of them run.
     */
    private Car mUserCar;

    private String mUserName;

    public ProfilePolisPresenter(ProfilePolisView mView, LifecycleHandler mLifecycleHandler, ErrorView mErrorView, NetworkConnectionErrorView mConnectionErrorView) {
        this.mView = mView;
        this.mLifecycleHandler = mLifecycleHandler;
        this.mErrorView = mErrorView;
        this.mConnectionErrorView = mConnectionErrorView;
    }

    /**
     * A retry from the connection error stub only re-renders the stored car and name. No request
     * is made here.
     */
    @Override
    public void onRepeatClicked() {
        dispatchCreate();
    }

    public void dispatchCreate() {
        mView.showUserName(mUserName);
        mView.showAutoInfo(mUserCar);
        // A prolongation policy, when present, is shown in addition to the current one, not
        // instead of it.
        if (mUserCar.getOsagoData() != null && mUserCar.getOsagoData().getProlongationPolis() != null) {
            mView.showProlongationPolisInfo(mUserCar.getOsagoData().getProlongationPolis(), mUserCar.getOsagoData());
        }
        // Without a current policy, the view shows the conditions info.
        if (mUserCar.getOsagoData() != null && mUserCar.getOsagoData().getCurrentPolis() != null) {
            mView.showPolisInfo(mUserCar.getOsagoData().getCurrentPolis(), mUserCar.getOsagoData());
        } else {
            mView.showPolisConditions();
        }
    }

    public void onExtendPolisBtnClick() {
        // Every link from the osago data down to a non-empty subdivision uid must exist, and so
        // must the car id. Any gap shows the insufficient-data snackbar and stops.
        if (mUserCar.getOsagoData() == null
                || mUserCar.getOsagoData().getCurrentPolis() == null
                || mUserCar.getOsagoData().getCurrentPolis().getUidSubdivision() == null
                || mUserCar.getOsagoData().getCurrentPolis().getUidSubdivision().isEmpty()
                || mUserCar.getId() == null) {
           mView.showSnackbar(R.string.error_insufficient_data);
           return;
        }
        // Type 1 marks an extension of the current policy. The request dialog shows its
        // prolongation description only for this value.
        mView.openPolisRequestDialog(mUserCar.getId(), 1, mUserCar.getOsagoData().getCurrentPolis().getUidSubdivision());
    }

    public String getTimeString(long days) {
        int daysInt = (int) days;
        final String[] dayForms = {" день", " дня", " дней"};
        // 0 gives the expiry-today text and 1 gives "1 день". Values from 2 to 4, such as 3, give
        // "3 дня". Every other value, negatives and 5 upward included, takes the "дней" form.
        if (daysInt == 0)
            return "истекает сегодня";
        else if (daysInt == 1)
            return daysInt + dayForms[0];
        else if (daysInt > 1 && daysInt < 5)
            return daysInt + dayForms[1];
        else
            return daysInt + dayForms[2];
    }

    public void onCallClick() {
        mView.onCallClick(mUserCar);
    }

    public void onClickGetOsagoConditionsInfo() {
        mView.showPolisConditions();
    }

    public void onSendPolisRequestClick() {
        // Unlike onExtendPolisBtnClick, this path needs only a car id, and a null car is handled.
        if (mUserCar == null || mUserCar.getId() == null) {
            mView.showSnackbar(R.string.error_insufficient_data);
        } else {
            // Type 0 requests a new policy. The subdivision uid is a fixed constant rather than a
            // value taken from the car.
            mView.openPolisRequestDialog(mUserCar.getId(), 0, "0267ef73-d3b9-11e9-bbcd-005056963a32");
        }
    }

    private void getOkis() {
        if (mUserCar == null || mUserCar.getId() == null || mUserCar.getId().isEmpty()) {
            mView.showSnackbar(R.string.error_insufficient_data);
            return;
        }
        // The chain shows the connection stub on network failure and the loading indicator while
        // the call runs. It is keyed by get_okis in the lifecycle handler.
        RepositoryProvider.provideCarsRepository()
                .getOkis()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_okis))
                .subscribe(body -> {
                    // The car id is read when the response arrives, so it reflects the car stored
                    // at that moment.
                    mView.openCityChooserDialog(mUserCar.getId(), body);
                }, RxDecor.errorWithReturnOption(mErrorView));
    }

    public void saveUserAuto(Car car) {
        mUserCar = car;
    }

    public void saveUserName(String userName) {
        // Null is stored as an empty string, so showUserName never receives null.
        mUserName = (userName == null) ? "" : userName;
    }
}
