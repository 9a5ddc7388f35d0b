/*
 * Callbacks the sort presenter uses to deliver a key or close.
 */
package com.melritix.mytts.features.carshowcase.sortchooser;

public interface SortChooserView {

    void closeViewWithResult();

    void showSortedList(String key);
}
