/*
 * Calls the engine-type presenter makes on its screen: show the list with its selection, close
 * with the result, or clear the choices.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.enginetypechooser;

import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public interface EngineTypeChooserView {
    void setAdapter(List<String> engineTypes, NewAdditionalOptions selectedAdditionalOptions);
    void closeScreen(NewAdditionalOptions selectedAdditionalOptions);
    void clearSelectedEngineTypes();
}
