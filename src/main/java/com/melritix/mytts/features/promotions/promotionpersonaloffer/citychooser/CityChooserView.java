/*
 * Contract the city list presenter uses to render distinct city names and to report the tapped
 * city together with the chosen brand, if there is one.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.citychooser;

import androidx.annotation.NonNull;

import java.util.List;

public interface CityChooserView {
    
    void showCityList(@NonNull List<String> cityList);

    void handleOnCityClick(@NonNull String cityName, String chosenServiceBrand);
    
}
