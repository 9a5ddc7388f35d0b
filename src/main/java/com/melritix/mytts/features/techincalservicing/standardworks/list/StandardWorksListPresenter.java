/*
 * Coordinates the standard works list screen. It stores the car, loads the car's works from the
 * maintenance repository, and turns results from the per-work screen into price-cell updates and
 * selection calls on the view. saveScreenInfo must be called first, because getStandardWorks reads
 * the car it stores. Positions arrive as strings; they are parsed to ints for price cells but
 * passed unchanged as selection keys.
 */
package com.melritix.mytts.features.techincalservicing.standardworks.list;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.GetWorkSpecificationResponse;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.HashMap;
import java.util.Map;

public class StandardWorksListPresenter implements NetworkConnectionErrorClickListener {
    private final StandardWorksListView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private String mStandardWork;
    private String mStandardOperationsFromCart;
    private Car mCarInfo;
    private HashMap<String, WorkSpecificationsResponse> mStandardWorkList;
    private HashMap<String, String> mStandardWorkWithoutPriceList;

    public StandardWorksListPresenter(StandardWorksListView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                                      NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {

    }

    /**
     * Only cars for which isCarIn1cDatabase is true are queried. The request is wrapped with the
     * network stub, the loading indicator and a lifecycle reload tied to R.id.get_standart_works,
     * and errors go to the error view. Otherwise the list is hidden and never loaded.
     */
    public void getStandardWorks() {
        if (mCarInfo.isCarIn1cDatabase()) {
            RepositoryProvider.provideMaintenanceRepository().getStandardWorks(mCarInfo.getId())
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_standart_works))
                    .subscribe(mView::showStandardWorksList, RxDecor.error(mErrorView));
        } else {
            mView.hideStandardWorkList();
        }
    }

    public void addStandardOperationsInfo(String position, final String standardWorksName) {
        // Clears the price cell for the item; position must be a numeric string, or parseInt
        // throws NumberFormatException.
        mView.setStandardWorkPrice("", Integer.parseInt(position));
    }

    // Saved keys carry a one-letter prefix in front of the item position
    public void addSavedStandardOperationsInfo(HashMap<String, WorkSpecificationsResponse> selectedWork) {
        // Null or empty maps are skipped. Each key such as "A3" reaches the view as "3", and the
        // view stores it again under "A3".
        if (selectedWork != null && !selectedWork.isEmpty()) {
            for (Map.Entry<String, WorkSpecificationsResponse> entry : selectedWork.entrySet()) {
                String key = entry.getKey();
                WorkSpecificationsResponse value = entry.getValue();
                mView.putSelectedWorks(key.substring(1), value);
            }
        }
    }

    public void addSavedStandardOperationsWithoutPriceInfo(HashMap<String, String> mSelectedWorkWithoutPrice) {
        // Same replay for priceless works: the entry "A5" with its name becomes
        // putSelectedWorks("5", name).
        if (mSelectedWorkWithoutPrice != null && !mSelectedWorkWithoutPrice.isEmpty()) {
            for (Map.Entry<String, String> entry : mSelectedWorkWithoutPrice.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                mView.putSelectedWorks(key.substring(1), value);
            }
        }
    }

    public void addStandardOperationsInfo(GetWorkSpecificationResponse standardWorks, String position, final WorkSpecificationsResponse selectedSpecification) {
        // Priced tiers come first: when a standard or econom specification exists, the cell shows
        // the total of the chosen selectedSpecification.
        if ((standardWorks.getStandardSpecification() != null && !standardWorks.getStandardSpecification().isEmpty()) || (standardWorks.getEconomSpecification() != null && !standardWorks.getEconomSpecification().isEmpty())) {
            mView.setStandardWorkPrice(Integer.toString(selectedSpecification.getTotal()), Integer.parseInt(position));
        }
        // Only when both tiers are missing or empty and a work specification exists does the cell
        // show the first work specification's total; for example, a work list whose first entry
        // totals 2000 gives "2000".
        if (((standardWorks.getStandardSpecification() == null || standardWorks.getStandardSpecification().isEmpty()) || standardWorks.getStandardSpecification().size() == 0) && ((standardWorks.getEconomSpecification() == null || standardWorks.getEconomSpecification().isEmpty()) || standardWorks.getEconomSpecification().size() == 0)
                && standardWorks.getWorkSpecification() != null && !standardWorks.getWorkSpecification().isEmpty() && standardWorks.getWorkSpecification().size() != 0) {
            mView.setWorkWithoutDetailsPrice(Integer.toString(standardWorks.getWorkSpecification().get(0).getTotal()), Integer.parseInt(position));
        }
        // The selection is recorded only for a non-empty position and only when at least one of
        // the three lists has entries. The price updates above parse position before this check.
        if (position != null && !position.isEmpty()) {
            if ((standardWorks.getEconomSpecification() != null && standardWorks.getEconomSpecification().size() != 0)
                    || (standardWorks.getStandardSpecification() != null && standardWorks.getStandardSpecification().size() != 0)
                    || (standardWorks.getWorkSpecification() != null && standardWorks.getWorkSpecification().size() != 0)) {
                mView.putSelectedWorks(position, selectedSpecification);
            }
        }
    }

    public void addOtherStandardOperationsFromCart(String position, final String standardOperations) {
        // Named works carry no price, so they are recorded through the string overload.
        mStandardOperationsFromCart = standardOperations;
        mView.putSelectedWorks(position, standardOperations);
    }

    public void saveScreenInfo(Car carInfo) {
        mCarInfo = carInfo;
        getStandardWorks();
    }

    public void handleOnNextButton() {
        // The view collects the selections itself when closing.
        mView.closeScreenWithResult();
    }
}
