/*
 * Turns a tapped sort label into its key through the shared label-to-key map and passes that key
 * to the view; a label with no entry in the map does nothing.
 */
package com.melritix.mytts.features.carshowcase.sortchooser;

import java.util.HashMap;

public class SortChooserPresenter {

    private final SortChooserView mView;
    private final HashMap<String, String> mSortList;
    private String mKey;

    public SortChooserPresenter(SortChooserView view, HashMap<String, String> sortList) {
        mView = view;
        mSortList = sortList;
    }

    public void onSortChose(String name) {
        mKey = mSortList.get(name);
        if (mKey != null) mView.showSortedList(mKey);
    }
}
