/*
 * Expandable group of options that also remembers the name of the option picked in it. The adapter
 * sets it on tap and the header holder reads it; null means nothing has been picked yet.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class ValuationCarRecyclerGroup extends ExpandableGroup<ValuationCarRecyclerItem> {

    private String choosenItem;

    public ValuationCarRecyclerGroup(String title, List<ValuationCarRecyclerItem> items) {
        super(title, items);
    }

    public String getChoosenItem() {
        return choosenItem;
    }

    public void setChoosenItem(String choosenItem) {
        this.choosenItem = choosenItem;
    }
}
