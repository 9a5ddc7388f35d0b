/*
 * Drives an expandable list in which each group holds options, and tapping a child records that
 * option as the group's choice. A child tap stores the option name on the group and copies it into
 * a shared ValuationCarHolderChoosenItems by matching the group's title against the first five
 * groups. The tapped group is then rebound and collapsed. Opening any group closes every other
 * open group. Callers read the collected choices through getValuationCarHolderChoosenItems.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.melritix.mytts.R;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarHolderChoosenItems;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarHolderGroup;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarHolderItem;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarRecyclerGroup;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarRecyclerItem;

import java.util.List;

public class ValuationCarAdapter extends ExpandableRecyclerViewAdapter<ValuationCarHolderGroup, ValuationCarHolderItem> {

    /**
     * Collects the picks across all groups. It is created once per adapter and the getter returns
     * it by reference, so later taps show up in an object a caller already holds.
     */
    private ValuationCarHolderChoosenItems mValuationCarHolderChoosenItems;

    public ValuationCarAdapter(List<? extends ExpandableGroup> groups) {
        super(groups);

        this.mValuationCarHolderChoosenItems = new ValuationCarHolderChoosenItems();
    }

    @Override
    public ValuationCarHolderGroup onCreateGroupViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ac_expandable_recycler_view_group, parent, false);

        return new ValuationCarHolderGroup(view);
    }

    @Override
    public ValuationCarHolderItem onCreateChildViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ac_expandable_recycler_view_item, parent, false);

        return new ValuationCarHolderItem(view);
    }

    @Override
    public void onBindChildViewHolder(ValuationCarHolderItem holder, int flatPosition, ExpandableGroup group, int childIndex) {

        // The cast assumes every child of every group is a ValuationCarRecyclerItem; childIndex
        // indexes the group's own items, not the flat list.
        ValuationCarRecyclerItem valuationCarRecyclerItem = (ValuationCarRecyclerItem) group.getItems().get(childIndex);
        holder.bind(valuationCarRecyclerItem);

        // The listener is replaced on each bind, so a recycled holder acts for the group and item
        // it was last bound to.
        holder.itemView.setOnClickListener(view -> {
            if (group instanceof ValuationCarRecyclerGroup) {
                ((ValuationCarRecyclerGroup) group).setChoosenItem(valuationCarRecyclerItem.name);

                // The slot is picked by title, not identity: index 0 fills body type, then
                // conditioner, drive, gear box and interior. The size checks keep get() in range
                // for lists shorter than five. Groups past index 4 record only their own choice.
                // If two groups share a title, one tap can fill both slots.
                if (getGroups().size() > 0 && group.getTitle().equals(getGroups().get(0).getTitle())) {
                    mValuationCarHolderChoosenItems.setBodyType(valuationCarRecyclerItem.name);
                }
                if (getGroups().size() > 1 && group.getTitle().equals(getGroups().get(1).getTitle())) {
                    mValuationCarHolderChoosenItems.setConditioner(valuationCarRecyclerItem.name);
                }
                if (getGroups().size() > 2 && group.getTitle().equals(getGroups().get(2).getTitle())) {
                    mValuationCarHolderChoosenItems.setDrive(valuationCarRecyclerItem.name);
                }
                if (getGroups().size() > 3 && group.getTitle().equals(getGroups().get(3).getTitle())) {
                    mValuationCarHolderChoosenItems.setGearBox(valuationCarRecyclerItem.name);
                }
                if (getGroups().size() > 4 && group.getTitle().equals(getGroups().get(4).getTitle())) {
                    mValuationCarHolderChoosenItems.setInterior(valuationCarRecyclerItem.name);
                }

                // Rebinds the position equal to the group's index in the group list, so that row
                // redraws with the new choice.
                notifyItemChanged(expandableList.groups.indexOf(group));

                // Closes the group once an option is taken; nothing changes if it was already
                // closed.
                if (isGroupExpanded(group)) toggleGroup(group);
            }

        });
    }

    @Override
    public void onBindGroupViewHolder(ValuationCarHolderGroup holder, int flatPosition, ExpandableGroup group) {
        holder.bind((ValuationCarRecyclerGroup) group);
    }

    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        if (itemCount > 0) {
            // positionStart is the flat position of the first inserted child, so unflattening it
            // gives the group just opened. For example, with groups A, B, C and C opened, groupPos
            // is 2.
            int groupIndex = expandableList.getUnflattenedPosition(positionStart).groupPos;
            // This override takes over the callback, so the newly shown child rows are reported to
            // RecyclerView here.
            notifyItemRangeInserted(positionStart, itemCount);

            // keep only one group expanded at a time
            for (ExpandableGroup group : getGroups()) {
                // Compares by reference against the opened group. For example, if B was open when
                // C opened, B is toggled closed and the whole list is rebound.
                if (group != getGroups().get(groupIndex) && isGroupExpanded(group)) {
                    toggleGroup(group);
                    notifyDataSetChanged();
                }
            }
        }
    }

    public ValuationCarHolderChoosenItems getValuationCarHolderChoosenItems() {
        return mValuationCarHolderChoosenItems;
    }
}
