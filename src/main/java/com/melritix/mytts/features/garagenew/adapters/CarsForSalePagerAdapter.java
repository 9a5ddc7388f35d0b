/*
 * Supplies the two tabs of the cars-for-sale pager. Position 0 gets a tab built from the used
 * cars, and any other position gets a tab built from the new cars, each with the same favourites
 * list. The three lists are held by reference from construction and read whenever ViewPager2 asks
 * for a fragment. Later updates don't rebuild tabs: they find tabs already created in the host
 * fragment's child fragment manager and call them directly, so a tab not yet created misses the
 * update.
 */
package com.melritix.mytts.features.garagenew.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.melritix.mytts.features.garagenew.viewpagerfragments.CarsForSaleTabFragment;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.garage.MainScreenOffer;
import com.melritix.mytts.models.garage.NewCarForSale;
import com.melritix.mytts.models.garage.UsedCarForSale;

import java.util.List;

public class CarsForSalePagerAdapter extends FragmentStateAdapter {

    /**
     * Fixes the tab count at two and also bounds the loop in changeCarsForSaleData.
     */
    private static final int TABS_COUNT = 2;
    private final FragmentManager mFragmentManager;
    private List<NewCarForSale> mNewCarsForSale;
    private List<UsedCarForSale> mUsedCarsForSale;
    private List<ShowcaseFavoriteCars> mFavoriteCarsList;


    public CarsForSalePagerAdapter(@NonNull Fragment fragment, List<NewCarForSale> newCarForSale, List<UsedCarForSale> mUsedCarsForSale, List<ShowcaseFavoriteCars> favoriteCars) {
        super(fragment);
        // Kept because FragmentStateAdapter adds its pages to the host fragment's child fragment
        // manager, which is where the lookups below search.
        this.mFragmentManager = fragment.getChildFragmentManager();
        this.mNewCarsForSale = newCarForSale;
        this.mUsedCarsForSale = mUsedCarsForSale;
        this.mFavoriteCarsList = favoriteCars;
    }

    public void setData(List<MainScreenOffer> offers) {
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return CarsForSaleTabFragment.newInstance(0, mUsedCarsForSale, mFavoriteCarsList);
        }
        // Reached for position 1, or for any position other than 0.
        return CarsForSaleTabFragment.newInstance(mNewCarsForSale, mFavoriteCarsList);
    }

    @Override
    public int getItemCount() {
        return TABS_COUNT;
    }

    public void changeCarsForSaleData(List<Long> favoriteCars) {
        if (mFragmentManager != null && !mFragmentManager.isDestroyed()) {
            for (int i = 0; i < TABS_COUNT; i++) {
                // The tag "f" + i relies on FragmentStateAdapter tagging each page "f" plus its
                // item id, which equals the position here since getItemId isn't overridden; a
                // lookup that finds nothing fails the instanceof test and is skipped.
                final Fragment fragment = mFragmentManager.findFragmentByTag("f" + i);
                if (fragment instanceof CarsForSaleTabFragment) {
                    ((CarsForSaleTabFragment) fragment).changeCarsForSaleData(favoriteCars);
                }
            }
        }
    }

    public void setLike(Long id, int position, int viewPagerPage) {
        if (mFragmentManager != null && !mFragmentManager.isDestroyed()) {
            final Fragment fragment = mFragmentManager.findFragmentByTag("f" + viewPagerPage);
            if (fragment instanceof CarsForSaleTabFragment) {
                ((CarsForSaleTabFragment) fragment).setLike(id, position);
            }
        }
    }

    public void setDislike(Long id, int position, int viewPagerPage) {
        if (mFragmentManager != null && !mFragmentManager.isDestroyed()) {
            final Fragment fragment = mFragmentManager.findFragmentByTag("f" + viewPagerPage);
            if (fragment instanceof CarsForSaleTabFragment) {
                ((CarsForSaleTabFragment) fragment).setDislike(id, position);
            }
        }
    }

}
