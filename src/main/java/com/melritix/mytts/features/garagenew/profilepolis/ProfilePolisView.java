/*
 * The calls ProfilePolisPresenter makes on its screen: rendering the stored name, car and policy
 * data, reporting failures by string resource, and opening follow-up dialogs. The loading and
 * network error roles come from the two inherited interfaces.
 */
package com.melritix.mytts.features.garagenew.profilepolis;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.CityOkis;
import com.melritix.mytts.models.CurrentPolis;
import com.melritix.mytts.models.OsagoData;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ProfilePolisView extends LoadingView, NetworkConnectionErrorView {

    void onCallClick(Car car);

    void showUserName(String userName);

    void showAutoInfo(Car car);

    void showPolisInfo(CurrentPolis polis, OsagoData osagoData);

    void showProlongationPolisInfo(CurrentPolis polis, OsagoData osagoData);

    /**
     * The presenter passes a prolongationType of 0 for a new policy request and 1 for extending
     * the current policy.
     */
    void openPolisRequestDialog(String autoUid, int prolongationType, String uidSubdivision);

    /**
     * res is a string resource id, such as the insufficient-data message.
     */
    void showSnackbar(int res);

    void showPolisConditions();

    void openCityChooserDialog(String id, List<CityOkis> okis);

}
