/*
 * Holds the car and favourite lists taken from the fragment arguments. When dispatchCreate runs,
 * it turns the favourites into car ids and hands the view a single list. The save methods must be
 * called before dispatchCreate, since it reads the lists only once.
 */
package com.melritix.mytts.features.garagenew.viewpagerfragments;

import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.UsedCarForSale;

import java.util.ArrayList;
import java.util.List;

public class CarsForSaleTabPresenter {

    private CarsForSaleTabView mView;
    private List<UsedCarForSale> mUsedCarsForSale;
    private List<NewCarForSale> mNewCarsForSale;
    private List<ShowcaseFavoriteCars> mFavoriteCars;
    /**
     * Filled only by setFavoriteCarIds and never cleared. The fragment calls dispatchCreate once
     * on each new presenter.
     */
    private final List<Long> mFavoriteCarIds = new ArrayList<>();

    public CarsForSaleTabPresenter(CarsForSaleTabView view) {
        mView = view;
    }

    /**
     * A null or empty list counts as absent. For example, if the used list is empty and the new
     * list holds 3 cars, setNewCarsForSale is called. If both are absent, the view is not touched.
     */
    public void dispatchCreate() {
        setFavoriteCarIds();
        if (mUsedCarsForSale != null && !mUsedCarsForSale.isEmpty()) {
            mView.setUsedCarsForSale(mUsedCarsForSale, mFavoriteCars, mFavoriteCarIds);
        } else if (mNewCarsForSale != null && !mNewCarsForSale.isEmpty()) {
            mView.setNewCarsForSale(mNewCarsForSale, mFavoriteCars, mFavoriteCarIds);
        }
    }

    /**
     * Ids follow the order of mFavoriteCars. For example, favourites with car ids 5 and 9 give [5,
     * 9]. A null favourites list leaves the ids empty.
     */
    private void setFavoriteCarIds() {
        if (mFavoriteCars != null) {
            for (int i = 0; i < mFavoriteCars.size(); i++) {
                mFavoriteCarIds.add(mFavoriteCars.get(i).getCarId());
            }
        }
    }

    public List<UsedCarForSale> getUsedCarsForSale() {
        return mUsedCarsForSale;
    }

    public void saveFavoriteCars(List<ShowcaseFavoriteCars> favoriteCars) {
        mFavoriteCars = favoriteCars;
    }

    public void saveNewCarsForSale(List<NewCarForSale> newCarsForSale) {
        mNewCarsForSale = newCarsForSale;
    }

    public void saveUsedCarsForSale(List<UsedCarForSale> usedCarsForSale) {
        mUsedCarsForSale = usedCarsForSale;
    }

    /**
     * Writes the same field as saveUsedCarsForSale.
     */
    public void setUsedCarsForSale(List<UsedCarForSale> usedCarsForSale) {
        mUsedCarsForSale = usedCarsForSale;
    }
}
