/*
 * Declares what the standard works list screen must offer its presenter. The parent interfaces
 * supply the loading indicator and network stub. It adds showing and hiding the list, price
 * updates for a list item by its int position, and tracking selections by string position. The two
 * putSelectedWorks overloads separate works chosen with a priced specification from works known
 * only by name.
 */
package com.melritix.mytts.features.techincalservicing.standardworks.list;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface StandardWorksListView extends LoadingView, NetworkConnectionErrorView {
    void saveStandardOperations(String standardOperations);

    void showStandardWorksList(List<GetStandardWorksResponse> standardWorks);

    void openStandardOperationsScreen(String uidStandardWork, String standardWorksName, final int selectedItemPosition);

    void setStandardOperationsNormalState();

    void setStandardWorkPrice(String total, int selectedItemPosition);

    void setEconomWorkPrice(String total, int selectedItemPosition);

    void setWorkWithoutDetailsPrice(String total, int selectedItemPosition);

    void putSelectedWorks(String position, WorkSpecificationsResponse works);

    /**
     * Removes the position from every kind of selection.
     */
    void deleteSelectedWorks(String position);

    void closeScreenWithResult();

    void setStandardOperations(String standardOperations);

    void hideStandardWorkList();

    void putSelectedWorks(String position, String selectedStandardWorkName);
}
