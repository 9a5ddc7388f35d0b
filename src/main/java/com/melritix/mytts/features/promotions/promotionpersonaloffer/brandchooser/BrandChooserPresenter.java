/*
 * Holds the brand names for the brand list screen and passes calls between the view and the
 * adapter. The names must be stored through saveBrandNames before dispatchCreate renders them, and
 * row clicks are handed straight back to the view.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.brandchooser;

import androidx.annotation.NonNull;

import com.melritix.mytts.features.promotions.promotionpersonaloffer.brandchooser.adapter.BrandChooserAdapter;

import java.util.ArrayList;

public class BrandChooserPresenter implements BrandChooserAdapter.BrandChooserClickListener {

    private final BrandChooserView mView;

    private ArrayList<String> mPromotionBrandNames;

    public BrandChooserPresenter(@NonNull BrandChooserView view) {
        mView = view;
    }

    @Override
    public void onBrandClick(@NonNull String chosenBrand) {
        mView.handleOnBrandClick(chosenBrand);
    }

    public void dispatchCreate() {
        // A null or empty list is skipped, so showBrandNames is only called with at least one
        // name.
        if (mPromotionBrandNames != null && !mPromotionBrandNames.isEmpty()) {
            mView.showBrandNames(mPromotionBrandNames);
        }
    }

    public void saveBrandNames(ArrayList<String> promotionBrandNames) {
        mPromotionBrandNames = promotionBrandNames;
    }
    
}
