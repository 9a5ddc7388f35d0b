/*
 * Lists the calls the drive-type presenter makes back into its screen: rebuilding the list,
 * closing with the selection, and clearing it.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.drivetypechooser;

import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsDriveType;

import java.util.List;

public interface DriveTypeChooserView {

    void setAdapter(List<AdditionalOptionsDriveType> driveTypes, AdditionalOptions selectedAdditionalOptions);

    void closeScreen(AdditionalOptions selectedAdditionalOptions);

    void clearSelectedDriveTypes();
}
