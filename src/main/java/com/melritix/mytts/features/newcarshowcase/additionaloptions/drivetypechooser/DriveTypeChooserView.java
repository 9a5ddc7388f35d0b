/*
 * Contract the drive-type presenter uses to show names against a selection, close the screen with
 * that selection, or clear it.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.drivetypechooser;

import com.melritix.mytts.models.NewAdditionalOptions;

import java.util.List;

public interface DriveTypeChooserView {
    void setAdapter(List<String> driveTypes, NewAdditionalOptions selectedAdditionalOptions);

    void closeScreen(NewAdditionalOptions selectedAdditionalOptions);

    void clearSelectedDriveTypes();
}
