/*
 * Contract that StoriesPresenter drives on the story screen, on top of the loading and
 * network-error views. getUserNameAndPhone is a request that the implementing activity answers by
 * calling saveUserNameAndPhone on the presenter.
 */
package com.melritix.mytts.features.stories;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.garage.GarageStory;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface StoriesView extends LoadingView, NetworkConnectionErrorView {

    /**
     * startingItem is the index of the story shown first.
     */
    void setupStories(List<GarageStory> garageStories, int startingItem);

    void openNewAutoFilterScreen();

    void openUsedAutoFilterScreen();

    void openActionList();

    void openDetailedActionScreen(String deepLinkId);

    void openServiceRecordScreen(List<Car> userCars);

    void showAddCarDialog();

    void openAppraisalScreen(List<Car> userCars);

    void showSendFeedbackDialog(String userName, String userPhone);

    void showUnregisteredUserFeedbackScreen();

    void getUserNameAndPhone();

    void showSuccessfulFeedbackScreen();

    /**
     * Called when page 0 is selected, to time the first story again.
     */
    void restartProgressBar();
}
