/*
 * Screen contract that the tire description presenter drives. It inherits loading and
 * connection-error display, and adds calls to render the description, cart state, like state,
 * sharing and the pickup store list.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tiredescription;

import androidx.annotation.StringRes;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.TireDescription;
import com.melritix.mytts.models.TiresStore;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TireDescriptionView extends LoadingView, NetworkConnectionErrorView {
    /**
     * isCartActive is true when the cart holds any tire, not only the one shown.
     */
    void showTireDescription(TireDescription tireDescription, Boolean isCartActive);
    void showSuccessAddingInCartMessage();
    void showTiresCityInCartError();
    void setLike(boolean like);
    void enableCartBtn();
    void disableCartBtn();
    void setAddedInCartText(@StringRes int text);
    void openCartScreen();
    void setCartCount(String count);
    void shareUrl(String url);
    void openPickUpInformationFragment(List<TiresStore> tiresStores);
}
