/*
 * Handles a city tap by asking the valuation repository for that city's showrooms. It then either
 * tells the user none exist or hands the list to the view.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.city;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.choosers.city.CityChoosingPresenter;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;

public class ValuationCarCityChooserPresenter extends CityChoosingPresenter<ValuationCarCityChooserView> {

    public ValuationCarCityChooserPresenter(ValuationCarCityChooserView view, ErrorView errorView, NetworkConnectionErrorView networkErrorView) {
        super(view, errorView, networkErrorView);
    }

    @Override
    public void onCityClick(City city) {
        // The request is decorated with loading state on the view. Failures go to the error view
        // through RxDecor.error instead of reaching the caller.
        RepositoryProvider.provideValuationCarRepository()
                .getShowroomByCity(city.getId())
                .compose(RxDecor.loading(mView))
                .subscribe(showroomByCityList -> {
                    // An empty list shows a toast instead of opening a screen with nothing to
                    // choose.
                    if (showroomByCityList.isEmpty()) {
                        mErrorView.showToastErrorMessage(R.string.body_repair_no_available_service_centers);
                    } else {
                        mView.openServiceCenterChooserScreen(showroomByCityList);
                    }
                }, RxDecor.error(mErrorView));

    }
}
