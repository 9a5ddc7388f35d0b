/*
 * Callbacks the division presenter uses to display a list of showrooms and to report the one
 * tapped.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.divisionchooser;

import com.melritix.mytts.models.NewShowroom;

import java.util.List;

public interface DivisionChooserView {

    void showDivisionList(List<NewShowroom> mNewShowroomList);

    void handleOnDivisionClick(NewShowroom mNewShowroom);
}
