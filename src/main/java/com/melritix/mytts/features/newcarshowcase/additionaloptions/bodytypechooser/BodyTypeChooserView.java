/*
 * Operations the body-type chooser presenter drives: building the list, returning the selection to
 * the host and clearing checked body types.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.bodytypechooser;

import com.melritix.mytts.models.AdditionalOptionsBodyType;
import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public interface BodyTypeChooserView {

    void setAdapter(List<AdditionalOptionsBodyType> bodyTypes, NewAdditionalOptions selectedAdditionOptions);
    void closeScreen(NewAdditionalOptions selectedAdditionalOptions);
    void clearSelectedBodyTypes();
}
