/*
 * Contract the presenter uses to drive the service-centre screen: loading and network-stub states
 * come from the parent interfaces, plus opening filters and showing the groups with their
 * address-keyed bound cars.
 */
package com.melritix.mytts.features.servicecenters.common;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;
import java.util.Map;

/**
 * Интерфейс экрана сервис центров
 */
public interface ServiceCentersView extends LoadingView, NetworkConnectionErrorView {


    void openFilterScreen();

    /**
     * Заполнение списка с/т
     */
    void showServiceCenters(List<ServiceCentersGroup> serviceCentersGroups,
                            Map<String, List<BindedCar>> bindedCars);
}
