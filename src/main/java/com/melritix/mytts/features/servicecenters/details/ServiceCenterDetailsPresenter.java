/*
 * Drives the service center details screen. It loads the centers at a given address from the local
 * database, places a map marker and hands the list to the view. As the pager's click listener it
 * opens the call dialog. On a bind tap it filters the user's cars to those the center accepts,
 * then shows a toast, a confirmation dialog or a selection screen depending on how many remain. As
 * the call dialog's listener it requests a callback or dials, closing the dialog in both cases.
 */
package com.melritix.mytts.features.servicecenters.details;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.garage.adapters.holders.GarageCallDialogHolder;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.ServiceBrandsList;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseService;
import com.melritix.mytts.utils.rx.RxDecor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Actions;

public class ServiceCenterDetailsPresenter implements ServiceCenterDetailsPagerAdapter.ServiceCenterDetailsClickListener, GarageCallDialogHolder.GarageCallDialogClickListener {

    private final ServiceCenterDetailsView mView;
    private final ErrorView mErrorView;
    private final DatabaseService mDatabase;

    public ServiceCenterDetailsPresenter(ServiceCenterDetailsView view, ErrorView errorView, DatabaseService database) {
        mView = view;
        mErrorView = errorView;
        mDatabase = database;
    }

    /**
     * Only the first center in each emitted list gets a map marker, and this happens before the
     * list is passed to showServiceCenters.
     */
    public void dispatchCreate(long cityId, String serviceAddress) {
        mDatabase.getServiceCentersByAddress(cityId, serviceAddress)
                .doOnNext(centers -> {
                    if (centers.isEmpty()) {
                        return;
                    }
                    ServiceCenter serviceCenter = centers.get(0);
                    mView.addMapMarker(serviceCenter.getLatitude(), serviceCenter.getLongitude());
                })
                .subscribe(mView::showServiceCenters, RxDecor.error(mErrorView));
    }

    @Override
    public void onPhoneNumberClick(String serviceId, String serviceName, String serviceNumber) {
        mView.showPhoneDialog(serviceId, serviceName, serviceNumber);
    }

    @Override
    public void onServiceCenterBindClick(String serviceCenterUid, long serviceCenterBrandId, boolean isGarant, List<ServiceBrandsList> brandsList) {

        // A center with a brand list is matched against every non-zero brand id in that list; a
        // center without a list falls back to its single brand id. With isGarant true, every car
        // passes the filter in either branch.
        if (brandsList != null && !brandsList.isEmpty()) {

            List<Long> carBrands = new ArrayList<>();
            for (ServiceBrandsList brands : brandsList) {
                // Entries with id 0 are left out, so for ids 3, 0 and 7 a car passes when its
                // brand id is 3 or 7.
                if (brands.getId() != 0) {
                    carBrands.add(brands.getId());
                }
            }

            RepositoryProvider.provideCarsRepository().getUserCars()
                    .flatMap(Observable::from)
                    .filter(car -> carBrands.contains(car.getBrandId()) || isGarant)
                    .toList()
                    .doOnNext(cars -> {

                        // No match shows a toast. Exactly one match asks the user to confirm
                        // binding that car by its VIN, and more than one opens the screen where
                        // the user picks a car.
                        if (cars.isEmpty()) {

                            mView.showToastMessage(R.string.service_centers_details_empty_cars_list);

                        } else if (cars.size() == 1) {

                            mView.showBindToServiceCenterConfirmationDialog(serviceCenterUid, cars.get(0).getVehicleIdentificationNumber());

                        } else {

                            mView.openServiceCenterBindingScreen(serviceCenterUid, (ArrayList<Car>) cars);
                        }
                    })
                    .compose(RxDecor.loading(mView))
                    .subscribe(Actions.empty(), RxDecor.error(mErrorView));
        } else {
            RepositoryProvider.provideCarsRepository().getUserCars()
                    .flatMap(Observable::from)
                    .filter(car -> car.getBrandId() == serviceCenterBrandId || isGarant)
                    .toList()
                    .doOnNext(cars -> {

                        if (cars.isEmpty()) {

                            mView.showToastMessage(R.string.service_centers_details_empty_cars_list);

                        } else if (cars.size() == 1) {

                            mView.showBindToServiceCenterConfirmationDialog(serviceCenterUid, cars.get(0).getVehicleIdentificationNumber());

                        } else {

                            mView.openServiceCenterBindingScreen(serviceCenterUid, (ArrayList<Car>) cars);
                        }
                    })
                    .compose(RxDecor.loading(mView))
                    .subscribe(Actions.empty(), RxDecor.error(mErrorView));
        }
    }

    public void handleCarSuccessfulBindToServiceCenter() {
        mView.showCarSuccessfulBindMessage();
    }

    @Override
    public void onCallBackClick(String serviceId) {
        handleCallBackToMeClick(serviceId);
        mView.closeCallDialog();
    }

    @Override
    public void onCallClick(String serviceNumber) {
        mView.callPhoneNumber(serviceNumber);
        mView.closeCallDialog();
    }

    /**
     * On success the view shows the same message as handleCarSuccessfulBindToServiceCenter.
     */
    public void bindCarToServiceCenter(String serviceCenterUid, String carVin) {
        RepositoryProvider.provideCarsRepository().bindCarToServiceCenter(serviceCenterUid, carVin)
                .subscribe(response -> mView.showCarSuccessfulBindMessage(), RxDecor.error(mErrorView));
    }

    private void handleCallBackToMeClick(String serviceId) {
        RepositoryProvider.provideUserRepository()
                .callback(serviceId, "")
                .compose(RxDecor.loading(mView))
                .subscribe(baseBody -> mView.showSuccessCallBackView(), RxDecor.error(mErrorView));
    }
}
