/*
 * Coordinates the appraisal host screen by turning clicks into calls on AppraisalAutoHostView that
 * open the matching screen. It remembers the car list and chosen index passed to saveScreenData,
 * and the appraisal item last opened through handleOnAppraisalDetailsClick. Later calls reuse
 * these: dispatchCreate and the garage click use the cars, and handleOnDeleteClick uses the item.
 * A single AppraisalGeneralModel is created on first request and shared with every caller.
 * Deletion goes through the appraisal repository, with network-error, loading and lifecycle
 * decorators applied before subscribing.
 */
package com.melritix.mytts.features.appraisal;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

public class AppraisalAutoHostPresenter implements NetworkConnectionErrorClickListener {

	private final AppraisalAutoHostView mView;
	private final LifecycleHandler mLifecycleHandler;
	private final ErrorView mErrorView;
	private final NetworkConnectionErrorView mConnectionErrorView;

	private AppraisalGeneralModel mAppraisalGeneralModel;
	private AppraisalListItem mSelectedAppraisalDetails;
	private List<Car> mCars;
	private int mChosenCarPosition;

	public AppraisalAutoHostPresenter(AppraisalAutoHostView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
			NetworkConnectionErrorView connectionErrorView) {
		mView = view;
		mLifecycleHandler = lifecycleHandler;
		mErrorView = errorView;
		mConnectionErrorView = connectionErrorView;
	}

	/**
	 * If saveScreenData stored a non-empty list, the home screen opens with those cars and the
	 * saved index. A null or empty list falls back to the no-argument variant.
	 */
	public void dispatchCreate() {
		if (mCars != null && !mCars.isEmpty()) {
			mView.openAppraisalHomeScreen(mCars, mChosenCarPosition);
		} else {
			mView.openAppraisalHomeScreen();
		}
	}

	/**
	 * Keeps the item so that a later handleOnDeleteClick knows which appraisal to delete.
	 */
	public void handleOnAppraisalDetailsClick(AppraisalListItem selectedAppraisalDetails) {
		mSelectedAppraisalDetails = selectedAppraisalDetails;
		mView.openAppraisalHistoryDetailsScreen(selectedAppraisalDetails);
	}

	/**
	 * Passes whatever saveScreenData stored, so the list is still null if that method was never
	 * called.
	 */
	public void handleOnAppraisalByGarageClick() {
		mView.openAppraisalByGarageScreen(mCars, mChosenCarPosition);
	}

	public void handleOnAppraisalByVinClick() {
		mView.openAppraisalByVinScreen();
	}

	public void handleOnAppraisalByParamsClick() {
		mView.openAppraisalByParamsScreen();
	}

	/**
	 * Created lazily on the first call and returned unchanged afterwards, so all callers share one
	 * model for the whole flow.
	 */
	public AppraisalGeneralModel getAppraisalGeneralModel() {
		if (mAppraisalGeneralModel == null) {
			mAppraisalGeneralModel = new AppraisalGeneralModel();
		}
		return mAppraisalGeneralModel;
	}

	public void handleOnClearClick() {
		mView.findFragmentAndClearData();
	}

	/**
	 * Deletes the item last passed to handleOnDeleteClick's counterpart,
	 * handleOnAppraisalDetailsClick.
	 */
	public void handleOnDeleteClick() {
		deleteAppraisal(mSelectedAppraisalDetails);
	}

	/**
	 * The item's string id is parsed to an int, so a non-numeric id throws NumberFormatException
	 * before any request is made. The decorators run in order: connection-error stub, then loading
	 * on the view, then the lifecycle handler keyed by R.id.delete_appraisal. Success notifies the
	 * view, and errors go to the error view.
	 */
	public void deleteAppraisal(AppraisalListItem selectedAppraisalDetails) {
		RepositoryProvider.provideAppraisalRepository()
				.deleteAppraisal(Integer.parseInt(selectedAppraisalDetails.getId()))
				.compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
				.compose(RxDecor.loading(mView))
				.compose(mLifecycleHandler.reload(R.id.delete_appraisal))
				.subscribe(body -> mView.onAppraisalDeleted(), RxDecor.errorWithReturnOption(mErrorView));
	}

	public void onCloseScreenClick() {
		mView.closeScreenWithSuccessResult();
	}

	/**
	 * Stores the list reference and index as given, for use by dispatchCreate and the garage
	 * click.
	 */
	public void saveScreenData(List<Car> cars, int chosenCarPosition) {
		mCars = cars;
		mChosenCarPosition = chosenCarPosition;
	}

	@Override
	public void onRepeatClicked() {
	}
}
