/*
 * Screen operations the bind-car presenter calls: show the car list, confirm binding an already
 * bound car, and close with success. Loading methods come from LoadingView.
 */
package com.melritix.mytts.features.servicecenters.bindcartoservice;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;

import java.util.List;

public interface BindCarToServiceView extends LoadingView {
	void showCars(List<Car> cars);

	void closeScreenWithSuccessResult();

	void showBindToServiceCenterConfirmationDialog(String vin);
}
