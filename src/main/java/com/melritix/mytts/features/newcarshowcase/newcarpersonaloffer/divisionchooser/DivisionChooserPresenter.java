/*
 * Passes the showrooms of the saved list's first entry to the view and relays showroom taps back
 * to it; saveSelectedScreenData must come before dispatchCreate.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.divisionchooser;

import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.divisionchooser.adapter.DivisionChooserAdapter;
import com.melritix.mytts.models.NewShowroom;
import com.melritix.mytts.models.NewShowroomListInside;

import java.util.List;

public class DivisionChooserPresenter implements DivisionChooserAdapter.DivisionChooserClickListener {

    private final DivisionChooserView mView;

    private List<NewShowroomListInside> mNewShowroomList;

    private NewShowroom mNewShowroom;

    public DivisionChooserPresenter(DivisionChooserView view) {
        mView = view;
    }

    public void dispatchCreate() {
        if (mNewShowroomList == null || mNewShowroomList.isEmpty()) {
            return;
        }

        // Only the entry at index 0 is read; its showroom list goes to the view as is, and any
        // later entries are not shown.
        mView.showDivisionList(mNewShowroomList.get(0).getShowroom());
    }

    @Override
    public void onDivisionClick(NewShowroom newShowroom) {
        mView.handleOnDivisionClick(newShowroom);
    }

    public void saveSelectedScreenData(List<NewShowroomListInside> newShowroomList) {
        mNewShowroomList = newShowroomList;
    }
}
