/*
 * Handles a city tap for the body-repair flow by asking the body-repair repository for that city's
 * service centers, with the loading decorator bound to the view. It then either shows a toast when
 * the city has none or passes the list to the view for navigation. Request failures go to the
 * shared error handler on the error view.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.city;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.choosers.city.CityChoosingPresenter;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;

public class BodyRepairCityChooserPresenter extends CityChoosingPresenter<BodyRepairCityChooserView> {

    public BodyRepairCityChooserPresenter(BodyRepairCityChooserView view, ErrorView errorView,
                                          NetworkConnectionErrorView connectionErrorView) {
        super(view, errorView, connectionErrorView);
    }

    @Override
    public void onCityClick(City city) {
        RepositoryProvider.provideBodyRepairRepository().getBodyRepairServiceCentersByCity(city.getId())
                .compose(RxDecor.loading(mView))
                .subscribe(serviceCenterShortInfos -> {
                    // An empty result keeps the user on the city list instead of opening an empty
                    // chooser.
                    if (serviceCenterShortInfos.isEmpty()) {
                        mErrorView.showToastErrorMessage(R.string.body_repair_no_available_service_centers);
                    } else {
                        mView.openServiceCenterChooserScreen(serviceCenterShortInfos);
                    }
                }, RxDecor.error(mErrorView));
    }

}
