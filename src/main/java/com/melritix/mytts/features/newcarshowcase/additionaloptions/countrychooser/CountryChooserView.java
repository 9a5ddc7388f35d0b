/*
 * Contract the country presenter uses to drive its screen: show names against a selection, finish
 * with that selection, or clear it.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.countrychooser;

import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public interface CountryChooserView {
    void setAdapter(List<String> countries, NewAdditionalOptions selectedAdditionalOptions);

    void closeScreen(NewAdditionalOptions selectedAdditionalOptions);

    void clearSelectedCountries();
}
