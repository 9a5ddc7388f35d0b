/*
 * Callbacks the master chooser presenter makes into its screen, on top of the loading and
 * network-error contracts: showing the last master, showing the list, and opening the time chooser
 * with the chosen master.
 */
package com.melritix.mytts.features.techincalservicing.master;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TechnicalServicingMasterChooserView extends LoadingView, NetworkConnectionErrorView {

    void openTechnicalServicingTimeChooserScreen(Master master, GetTechnicalServicingTimeVariantsResponse timeVariantsResponse);

    void setLastMaster(Master master);

    void setListMasters(List<Master> listMaster);
}
