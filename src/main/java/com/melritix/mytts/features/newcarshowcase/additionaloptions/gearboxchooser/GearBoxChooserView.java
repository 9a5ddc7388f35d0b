/*
 * Operations the gear-box presenter needs from its screen: show the gear boxes with the selection,
 * close with that selection, or clear the chosen boxes.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.gearboxchooser;

import com.melritix.mytts.models.AdditionalOptionsGearBoxType;
import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public interface GearBoxChooserView {

    void setAdapter(List<AdditionalOptionsGearBoxType> gearBoxes, NewAdditionalOptions selectedAdditionalOptions);

    void closeScreen(NewAdditionalOptions selectedAdditionalOptions);

    void clearSelectedGearBoxes();
}
