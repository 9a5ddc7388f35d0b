/*
 * Callbacks that the order presenter drives: one for each order group, plus loading and network
 * error stub control inherited from the two parent interfaces.
 */
package com.melritix.mytts.features.carordersinformation;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.CarOrderInformation;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface CarOrdersInformationView extends LoadingView, NetworkConnectionErrorView {

    void setNewCarListOrders(List<CarOrderInformation> newCarList);

    void setUsedCarListOrders(List<CarOrderInformation> usedCarList);
}
