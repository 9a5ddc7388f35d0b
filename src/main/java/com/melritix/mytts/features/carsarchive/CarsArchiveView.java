package com.melritix.mytts.features.carsarchive;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

/**
 * Screen contract the presenter drives: list updates, single-row removal and closing, plus loading
 * and network-error display inherited from the parent interfaces.
 */
public interface CarsArchiveView extends LoadingView, NetworkConnectionErrorView {
    void updateCars(List<Car> carResults);

    void removeCar(int position);

    void closeScreen();
}
