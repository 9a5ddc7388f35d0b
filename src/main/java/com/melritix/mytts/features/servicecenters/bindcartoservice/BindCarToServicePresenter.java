/*
 * Presenter for the bind-car screen. dispatchCreate stores the service center uid and passes the
 * car list to the view. Car taps arrive through the adapter's listener interface and lead either
 * to a confirmation dialog or straight to the bind request.
 */
package com.melritix.mytts.features.servicecenters.bindcartoservice;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;

import java.util.List;

public class BindCarToServicePresenter implements BindCarToServiceAdapter.BindCarToServiceClickListener {
	private final BindCarToServiceView mView;
	private final ErrorView mErrorView;
	private String mServiceCenterUid;

	public BindCarToServicePresenter (BindCarToServiceView view, ErrorView errorView) {
		mView = view;
		mErrorView = errorView;
	}

	public void dispatchCreate (String serviceCenterUid, List<Car> cars) {
		mServiceCenterUid = serviceCenterUid;
		mView.showCars(cars);
	}

	@Override
	public void onBindCarClick (String vin, boolean isCarBindedToServiceCenter) {
		// A car already bound goes through the confirmation dialog first. For example, a true flag
		// shows the dialog, while false binds immediately.
		if (isCarBindedToServiceCenter)
			mView.showBindToServiceCenterConfirmationDialog(vin);
		else
			bindCarToServiceCenter(vin);
	}

	/**
	 * Public so the dialog's yes button can call it. It uses the uid stored by dispatchCreate,
	 * shows loading while the request runs, closes the screen on success and sends errors to the
	 * error view.
	 */
	public void bindCarToServiceCenter (String vin) {
		RepositoryProvider.provideCarsRepository().bindCarToServiceCenter(mServiceCenterUid, vin)
				.compose(RxDecor.loading(mView))
				.subscribe(body -> mView.closeScreenWithSuccessResult(),
						RxDecor.error(mErrorView));
	}

}
