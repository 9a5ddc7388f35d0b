package com.melritix.mytts.features.cart;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.TireCart;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

/**
 * What the cart presenter asks of the cart screen: the tyres to show, a row removed or changed,
 * and the empty cart.
 */
public interface CartView extends LoadingView, NetworkConnectionErrorView {

    void showTires(List<TireCart> tires);

    void removeTire(TireCart tireCart, int position);

    void updateTire(TireCart tireCart, int position);

    void showEmptyStub();
}
