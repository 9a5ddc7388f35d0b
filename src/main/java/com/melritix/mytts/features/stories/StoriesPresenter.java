/*
 * Holds the story screen's state and turns view events into StoriesView calls. That state is the
 * user's cars, the stories, the starting position and the user's name and phone. The activity
 * seeds it through the save methods before calling dispatchCreate. dispatchCreate first asks the
 * view to push the name and phone, then has it build the pages. getUserCars and sendGarantFeedback
 * pass repository calls through loading, lifecycle-reload and network-stub decorators. A car
 * reload replaces the list and runs dispatchCreate again. The presenter is also the network stub's
 * repeat listener, which retries the car load.
 */
package com.melritix.mytts.features.stories;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.garage.GarageStory;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

import java.util.ArrayList;
import java.util.List;

public class StoriesPresenter implements NetworkConnectionErrorClickListener {

    private StoriesView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mNetworkConnectionErrorView;

    /**
     * Starts empty, but saveUserCars may store whatever the extras held, including null, which is
     * why the service-record case checks for null.
     */
    private List<Car> mUserCars = new ArrayList<>();
    private List<GarageStory> mStories;
    private int mStartingPosition = 0;
    /**
     * A null or empty phone marks the user as unregistered for garant feedback, while the name
     * defaults to an empty string.
     */
    private String mUserPhone;
    private String mUserName = "";

    public StoriesPresenter(StoriesView view, LifecycleHandler lifecycleHandler,
                            ErrorView errorView, NetworkConnectionErrorView networkConnectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mNetworkConnectionErrorView = networkConnectionErrorView;
    }

    public void dispatchCreate() {
        // Name and phone are requested before the pages are built, so a garant feedback button
        // already sees them.
        mView.getUserNameAndPhone();
        mView.setupStories(mStories, mStartingPosition);
    }

    @Override
    public void onRepeatClicked() {
        getUserCars();
    }

    public void onBtnClick(String btnAction, String deepLinkId) {
        // A null action and any unrecognised action string both do nothing.
        if (btnAction == null) {
            return;
        }

        switch (btnAction) {
            case "catalog_new_auto":
                mView.openNewAutoFilterScreen();
                break;
            case "catalog_used_auto":
                mView.openUsedAutoFilterScreen();
                break;
            case "action_list":
                mView.openActionList();
                break;
            case "action":
                // Without a deep-link id, the "action" button falls back to the full list.
                if (deepLinkId != null) {
                    mView.openDetailedActionScreen(deepLinkId);
                } else {
                    mView.openActionList();
                }
                break;
            case "service_record":
                // A null or empty car list shows the add-car dialog instead of opening the service
                // record.
                if (mUserCars != null && !mUserCars.isEmpty()) {
                    mView.openServiceRecordScreen(mUserCars);
                } else {
                    mView.showAddCarDialog();
                }
                break;
            case "car_appraisal":
                mView.openAppraisalScreen(mUserCars);
                break;
            case "garant_feedback":
                if (mUserPhone == null || mUserPhone.isEmpty()) {
                    mView.showUnregisteredUserFeedbackScreen();
                } else {
                    mView.showSendFeedbackDialog(mUserName, mUserPhone);
                }
                break;
            default:
                break;
        }
    }

    public void handleOnPageSelected(int position) {
        // Restarts the bar whenever page 0 is selected, including when slideToNextStory wraps from
        // the last story back to the first.
        if (mStories != null && position == 0) {
            mView.restartProgressBar();
        }
    }

    public void getUserCars() {
        RepositoryProvider.provideCarsRepository().getUserCars()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_user_auto))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(res -> {
                    // A null result is stored as an empty list, so "service_record" then shows the
                    // add-car dialog.
                    mUserCars = (res == null ? new ArrayList<>() : res);
                    dispatchCreate();
                }, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    public void sendGarantFeedback(String name, String number) {
        // The dialog's number is expected without a country code; "+7 " is put in front of it
        // before server-side formatting.
        String formattedNumber = PhoneFormatterUtils.getFormattedForServerSidePhoneNumber("+7 " + number);
        RepositoryProvider.provideCarsRepository()
                .callGarantFeedback(name, formattedNumber)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.action_feedback_call))
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .subscribe(res -> {
                    // On success the view opens the success screen; errors go to the error view,
                    // with the network stub as the retry option.
                    mView.showSuccessfulFeedbackScreen();
                }, RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView));
    }

    public void saveStories(List<GarageStory> stories) {
        mStories = stories;
    }

    public void saveUserCars(List<Car> userCars) {
        mUserCars = userCars;
    }

    public void saveStartingPosition(int position) {
        mStartingPosition = position;
    }

    public void saveUserNameAndPhone(String userName, String phone) {
        mUserName = userName;
        mUserPhone = phone;
    }
}
