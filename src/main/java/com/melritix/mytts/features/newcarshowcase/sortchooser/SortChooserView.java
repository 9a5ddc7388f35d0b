/*
 * Callbacks the sort presenter uses to report a choice or close.
 */
package com.melritix.mytts.features.newcarshowcase.sortchooser;

public interface SortChooserView {

    void closeViewWithResult();

    void showSortedList(String sortId);
}
