/*
 * Callbacks the tire description screen implements for the presenter, adding description, cart,
 * favourite, sharing, pickup-store and gallery actions to the inherited loading and network-stub
 * handling.
 */
package com.melritix.mytts.features.tireshowcase.butires.tiredescription;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.TireBuDescription;
import com.melritix.mytts.models.TiresStore;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TireDescriptionView extends LoadingView, NetworkConnectionErrorView {
    void showTireDescription(TireBuDescription tire);

    void showSuccessAddingInCartMessage();

    void setCartCount(String cartCount);

    void openCartScreen();

    /**
     * Takes a string resource id, not the text itself.
     */
    void setAddedInCartText(int text);

    void setLike(boolean isLike);

    void shareUrl(String shareUrl);

    void openPickUpInformationFragment(List<TiresStore> tiresStoreList);

    void showImageGallery(List<String> photos);
}
