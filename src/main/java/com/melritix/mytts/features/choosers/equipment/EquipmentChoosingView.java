/*
 * Screen contract for the equipment chooser: besides loading and network stub handling, it shows
 * the loaded list and closes with the picked equipment.
 */
package com.melritix.mytts.features.choosers.equipment;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.CarEquipment;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface EquipmentChoosingView extends LoadingView, NetworkConnectionErrorView {
    void showEquipments(List<CarEquipment> carEquipments);

    void closeScreen(CarEquipment carEquipment);
}
