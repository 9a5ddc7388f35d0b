/*
 * Lists what the presenter needs from the chooser screen: showing lists, the two result shapes,
 * title changes and search reset, plus the loading and network-error stub methods from its two
 * parent views.
 */
package com.melritix.mytts.features.choosers.carmodel;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.CarBrand;
import com.melritix.mytts.models.CarModel;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface CarChoosingView extends LoadingView, NetworkConnectionErrorView {

    void showBrands(List<CarBrand> brands);

    void showModels(List<CarModel> cars);

    void closeScreen(CarBrand brand);

    void closeScreen(CarBrand brand, CarModel model);

    void setScreenTitle(int stringId);

    void clearSearchQuery();
}
