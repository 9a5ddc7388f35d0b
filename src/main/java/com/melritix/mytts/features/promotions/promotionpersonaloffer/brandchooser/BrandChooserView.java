/*
 * Contract the brand list presenter uses to render the names and to report the chosen brand.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.brandchooser;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public interface BrandChooserView {
    
    void showBrandNames(@NonNull ArrayList<String> promotionBrandNames);

    void handleOnBrandClick(@NonNull String chosenBrand);
    
}
