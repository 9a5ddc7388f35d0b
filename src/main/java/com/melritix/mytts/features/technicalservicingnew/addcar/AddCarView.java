/*
 * Contract the add-car fragment implements: loading and network-stub display from its parent
 * interfaces, plus receiving an added car.
 */
package com.melritix.mytts.features.technicalservicingnew.addcar;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface AddCarView extends LoadingView, NetworkConnectionErrorView {

    void addCarToUserCarList(Car car);
}
