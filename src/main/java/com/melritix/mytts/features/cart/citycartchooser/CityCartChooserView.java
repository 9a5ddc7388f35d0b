/*
 * Calls the presenter makes on the store-chooser screen, besides loading and network-stub
 * handling: sign-in check, phone prompt, store list, successful close.
 */
package com.melritix.mytts.features.cart.citycartchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.TiresStore;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface CityCartChooserView extends NetworkConnectionErrorView, LoadingView {

    boolean isSignedIn();

    void showPhoneInputDialog();

    void showStores(List<TiresStore> tiresStoreList);

    void closeWithSuccess();

}
