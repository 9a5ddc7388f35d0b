/*
 * Calls the chooser presenter makes on its dialog: showing the city list, the centres filtered by
 * city or the reset list, error toasts, and opening the request for the chosen centre.
 */
package com.melritix.mytts.features.garagenew.profilepolis;

import com.melritix.mytts.models.CityOkis;

import java.util.List;

public interface ProfilePolisCityChooserDialogView {

    void showErrorToast(int messageId);

    void showOkisVariants(List<CityOkis> okisCities);

    void showFilteredByCityOkisVariants(List<CityOkis> filteredOkisList);

    void onResetClick(List<CityOkis> okisList);

    void openProfilePolisRequestDialog(String autoUid, CityOkis selectedCentre);
}
