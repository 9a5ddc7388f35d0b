/*
 * Lists the calls the country presenter makes back into its screen.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.countrychooser;

import com.melritix.mytts.models.AdditionalOptions;

import java.util.List;

public interface CountryChooserView {

    void setAdapter(List<String> countries, AdditionalOptions selectedAdditionalOptions);

    void closeScreen(AdditionalOptions selectedAdditionalOptions);

    void clearSelectedCountries();
}
