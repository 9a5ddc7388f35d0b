/*
 * Holds a group's title and child items; unlike the library's class, it is not Parcelable.
 */
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/** Stand-in for thoughtbot's expandablerecyclerview ExpandableGroup: a titled list of child items. */
public class ExpandableGroup<T> {

    private final String mTitle;
    private final List<T> mItems;

    public ExpandableGroup(String title, List<T> items) {
        mTitle = title;
        mItems = items;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<T> getItems() {
        return mItems;
    }

    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
