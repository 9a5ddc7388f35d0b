/*
 * Keeps the full brand list and the selected brands for the chooser screen and tells the view what
 * to show. The selected list is the same object the caller passed in; it is handed to every
 * adapter and returned on OK.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser;

import com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser.adapters.TireBrandChooserAdapter;

import java.util.ArrayList;
import java.util.List;

public class TireBrandChooserPresenter implements TireBrandChooserAdapter.BrandChooserClickListener {

    private final TireBrandChooserView mView;
    private List<String> mBrands;
    private List<String> mSelectedBrands;

    public TireBrandChooserPresenter(TireBrandChooserView view) {
        mView = view;
    }

    public void saveSelectedScreenData(List<String> selectedBrand) {
        mSelectedBrands = selectedBrand;

    }

    public void saveAllBrandsAndShow(List<String> brands) {
        this.mBrands = brands;
        mView.showBrands(mBrands, mSelectedBrands);
    }

    @Override
    public void onBrandChosen(String brand) {
    }

    public void onModelChosen() {

    }

    public void onBrandChosen() {

    }

    public void onClickCancel() {
        // The screen may be opened without preselected brands
        if (mSelectedBrands != null) {
            // Cleared in place, so everything holding this reference, including the adapter, sees
            // an empty selection.
            mSelectedBrands.clear();
        }
        mView.clearSelectedBrands();
    }

    public void onClickOk() {
        // May pass null when the screen opened without preselected brands.
        mView.closeScreen(mSelectedBrands);
    }

    public void searchByContent(String content) {
        if (mBrands != null) {
            List<String> brands = new ArrayList<>();

            for (String brand : mBrands) {
                // Case-insensitive substring match: "al" keeps "Royal" and "Alpha". The full list
                // is never changed, so each query filters from all brands.
                if (brand.toLowerCase().contains(content.toLowerCase())) {
                    brands.add(brand);
                }
            }
            mView.showBrands(brands, mSelectedBrands);
        }
    }
}
