/*
 * Screen operations driven by the host presenter: opening each appraisal screen, clearing data,
 * reacting to a deletion and closing with success. It also inherits the loading, network-error and
 * car-loading view contracts.
 */
package com.melritix.mytts.features.appraisal;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;
import com.melritix.mytts.utils.carloading.CarLoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface AppraisalAutoHostView extends LoadingView, NetworkConnectionErrorView, CarLoadingView {

	void findFragmentAndClearData();

	void setupToolbar(CharSequence title);

	/**
	 * Receives the presenter's saved list and index; the list may be null if nothing was saved
	 * yet.
	 */
	void openAppraisalByGarageScreen(List<Car> cars, int chosenCarPosition);

	void openAppraisalByVinScreen();

	void openAppraisalByParamsScreen();

	void openAppraisalHistoryDetailsScreen(AppraisalListItem selectedAppraisalDetails);

	void onAppraisalDeleted();

	/**
	 * Shows default screen (App start screen)
	 */
	void openAppraisalHomeScreen();

	/**
	 * Used when the presenter already holds a non-empty car list, together with the chosen index.
	 */
	void openAppraisalHomeScreen(List<Car> cars, int chosenCarPosition);

	void showNetworkErrorStub();

	void hideNetworkErrorStub();

	void closeScreenWithSuccessResult();
}
