/*
 * Turns a chosen button label into a sort key through the fragment's map and passes it to the
 * view; labels without a key are ignored.
 */
package com.melritix.mytts.features.newcarshowcase.sortchooser;

import java.util.HashMap;

public class SortChooserPresenter {

    private final SortChooserView mView;
    private final HashMap<String, String> mSortList;
    private String mKey;

    public SortChooserPresenter(SortChooserView view, HashMap<String,String> list) {
        mView = view;
        mSortList = list;
    }

    public void onSortChose(String sort) {
        mKey = mSortList.get(sort);
        if (mKey != null)
            mView.showSortedList(mKey);
    }
}
