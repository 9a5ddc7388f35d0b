/*
 * The calls the presenter uses to drive the engine-type screen: build the list, close with the
 * chosen options, or clear the selection.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.enginetypechooser;

import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsEngineType;

import java.util.List;

public interface EngineTypeChooserView {
    void setAdapter(List<AdditionalOptionsEngineType> engineTypes, AdditionalOptions selectedAdditionalOptions);
    void closeScreen(AdditionalOptions selectedAdditionalOptions);
    void clearSelectedEngineTypes();
}
