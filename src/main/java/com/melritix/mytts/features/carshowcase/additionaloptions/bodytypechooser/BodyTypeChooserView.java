/*
 * Callbacks the body-type presenter uses to build the list, clear the checked types and return the
 * final selection.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.bodytypechooser;

import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsBodyType;

import java.util.List;

public interface BodyTypeChooserView {
    void setAdapter(List<AdditionalOptionsBodyType> bodyTypes, AdditionalOptions selectedAdditionalOptions);

    void closeScreen(AdditionalOptions selectedAdditionalOptions);

    void clearSelectedBodyTypes();
}
