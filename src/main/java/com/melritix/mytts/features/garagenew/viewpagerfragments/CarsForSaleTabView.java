/*
 * Callbacks through which the presenter gives the fragment a single list of cars for sale,
 * together with the favourite cars and their car ids.
 */
package com.melritix.mytts.features.garagenew.viewpagerfragments;

import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.UsedCarForSale;

import java.util.List;

public interface CarsForSaleTabView {

    void setUsedCarsForSale(List<UsedCarForSale> usedCarsForSale, List<ShowcaseFavoriteCars> favoriteCars, List<Long> favoriteCarIds);

    void setNewCarsForSale(List<NewCarForSale> newCarsForSale, List<ShowcaseFavoriteCars> favoriteCars, List<Long> favoriteCarIds);
}
