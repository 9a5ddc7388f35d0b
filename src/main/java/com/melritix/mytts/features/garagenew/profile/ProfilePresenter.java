/*
 * Holds the profile screen's state and loads its data, pushing results into a ProfileView.
 * dispatchCreate is the entry point, called by the fragment on create, after an OK activity result
 * and from the network stub's repeat action; saveName and saveBonuses must be called before it,
 * since it shows whatever they stored. Loading the user's cars flattens every car's maintenance
 * records into one list for the pager, a record click loads that record's details and opens them,
 * and getUserInfo fetches the data needed to open the garage profile.
 */
package com.melritix.mytts.features.garagenew.profile;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.main.ServiceRecordClickListener;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.MaintenanceRecordingInfoShort;
import com.melritix.mytts.models.api.response.GetUserInfoResponse;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.models.garage.ServiceRecordingInfoGarage;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class ProfilePresenter implements ServiceRecordClickListener, NetworkConnectionErrorClickListener {

    private final ProfileView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private String mBonuses;
    private String mName;
    private boolean mPushStatus;
    private List<ServiceRecordingInfoGarage> mRecordingInfoList;
    private List<Car> mUserAutos;

    public ProfilePresenter(ProfileView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // A retry from the network error stub reruns the whole initial load, not only the failed
        // request.
        dispatchCreate();
    }

    @Override
    public void onMaintenanceRecordingClick(String id) {
        getMaintenanceRecordInfo(id);
    }

    public void dispatchCreate() {
        // Reads the push state from the view, which delegates to the host, then writes it back
        // into the switch.
        mPushStatus = mView.getPushStatus();
        mView.setPushChecked(mPushStatus);
        mView.setName(mName);
        // Formatted on each call, so the stored mBonuses keeps the raw value passed in through
        // saveBonuses.
        mView.setBonuses(formatBonuses(mBonuses));
        getUserCarsAndMaintenanceInfo();
    }

    private void requestRecordingInfo() {
        // Used after a missing-record error to refresh the pager with the cars' current records.
        getUserCarsAndMaintenanceInfo();
    }

    private void getUserCarsAndMaintenanceInfo() {
        RepositoryProvider
                .provideCarsRepository()
                .getUserCars()
                .compose(mLifecycleHandler.reload(R.id.get_user_auto))
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .subscribe(userCars -> {
                    mUserAutos = userCars;
                    // A new list is built on each result, so records from an earlier load never
                    // carry over.
                    mRecordingInfoList = new ArrayList<>();
                    if (mUserAutos != null && !mUserAutos.isEmpty()) {
                        for (int i = 0; i < mUserAutos.size(); i++) {
                            if (mUserAutos.get(i).getMaintenanceRecordingInfos() != null && !mUserAutos.get(i).getMaintenanceRecordingInfos().isEmpty()) {

                                // A null plate becomes an empty string so each page gets a
                                // non-null plate.
                                String licensePlate = mUserAutos.get(i).getLicensePlate() == null ? "" : mUserAutos.get(i).getLicensePlate();
                                // Each record becomes one pager entry paired with its car's plate;
                                // e.g. car "A" with two records and car "B" with none give two
                                // entries, both with plate "A".
                                List<MaintenanceRecordingInfoShort> maintenanceRecordingInfoList = new ArrayList<>(mUserAutos.get(i).getMaintenanceRecordingInfos());

                                for (int j = 0; j < maintenanceRecordingInfoList.size(); j++) {

                                    ServiceRecordingInfoGarage recordingInfoGarage = new ServiceRecordingInfoGarage(maintenanceRecordingInfoList.get(j), licensePlate);
                                    mRecordingInfoList.add(recordingInfoGarage);

                                }
                            }
                        }
                    }
                    // The list is rebuilt on every load, so with no cars the pager is hidden.
                    if (mRecordingInfoList != null) {
                        mView.showRecordingInfo(mRecordingInfoList);
                    }
                }, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    private void getMaintenanceRecordInfo(String id) {
        RepositoryProvider
                .provideMaintenanceRepository()
                .getMaintenanceRecordingInfo(id)
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_maintenance_recording_info))
                .map(MaintenanceRecordingInfoDto::new)
                .subscribe(mView::openMaintenanceRecordingInfoScreen,
                        error -> {
                            // A record that no longer exists reloads the list, so the stale page
                            // disappears, and shows a toast; any other error goes to the general
                            // handler, which here gets no connection-error view.
                            if (error instanceof ApiErrorException && ((ApiErrorException) error).getErrorCode() == RxDecor.MAINTENANCE_RECORD_DOES_NOT_EXIST_ERROR) {
                                requestRecordingInfo();
                                mErrorView.showToastErrorMessage(R.string.error_maintenance_record_does_not_exist);
                            } else {
                                RxDecor.errorWithReturnOption(mErrorView).call(error);
                            }
                        });
    }

    public void getUserInfo() {
        RepositoryProvider.provideUserRepository()
                .getUserInfo()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_user_info))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .subscribe(this::showProfileGarage, RxDecor.errorWithReturnOption(mErrorView));
    }

    private void showProfileGarage(GetUserInfoResponse userInfoResponse) {
        // The result goes back to the view, which decides between the garage screen and phone
        // input by sign-in state.
        mView.openProfileGarageScreen(userInfoResponse.getName(), userInfoResponse.isStaff());
    }

    private String formatBonuses(String bonuses) {
        if (bonuses == null) {
            // Null bonuses are shown as "0 бонусных баллов".
            bonuses = "0";
        }
        int bonusesInt;
        try {
            // Float parsing accepts values like "3.7"; the suffix is chosen from the truncated 3,
            // but the original string "3.7" is kept in front of it. Unparseable text counts as 0.
            bonusesInt = (int) Float.parseFloat(bonuses);
        } catch (NumberFormatException e) {
            bonusesInt = 0;
        }
        // Three noun forms, chosen by the last digit and the last two digits of the count.
        String[] titles = new String[]{" бонусный балл", " бонусных балла", " бонусных баллов"};
        // abs keeps negative counts on the same rule: -21 % 10 is -1, which becomes 1.
        int cases = Math.abs(bonusesInt % 10);
        // 11..14 always take the genitive plural form
        int lastTwoDigits = Math.abs(bonusesInt % 100);
        boolean isTeen = lastTwoDigits >= 11 && lastTwoDigits <= 14;
        // Examples: 21 gives cases 1 and last two digits 21, so the first form; 3 the second form;
        // 12 has cases 2 but is in 11..14, so the third form; 0 and 5 fall to the third form too.
        if (cases == 1 && !isTeen) {
            bonuses += titles[0];
        } else if (cases >= 2 && cases < 5 && !isTeen) {
            bonuses += titles[1];
        } else {
            bonuses += titles[2];
        }
        return bonuses;
    }

    public void saveBonuses(String bonuses) {
        mBonuses = bonuses;
    }

    public void saveName(String name) {
        mName = name;
    }

}
