/*
 * The calls the presenter uses to drive the gearbox screen: build the list, close with the chosen
 * options, or clear the selection.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.gearboxchooser;

import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsGearBoxType;

import java.util.List;

public interface GearBoxChooserView {
    void setAdapter(List<AdditionalOptionsGearBoxType> gearBoxes, AdditionalOptions selectedAdditionalOptions);
    void closeScreen(AdditionalOptions selectedAdditionalOptions);
    void clearSelectedGearBoxes();
}
