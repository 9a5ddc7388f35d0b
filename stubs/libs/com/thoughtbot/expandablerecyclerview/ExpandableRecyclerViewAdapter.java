package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Stand-in for thoughtbot's expandablerecyclerview adapter (only 1.0 is served, built against the old
 * support library): one row per group, followed by its children while the group is expanded; a tap on
 * a group row expands or collapses it.
 */
@SuppressWarnings("unchecked")
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int GROUP = 2;
    private static final int CHILD = 1;

    protected ExpandableList expandableList;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CHILD) {
            return onCreateChildViewHolder(parent, viewType);
        }
        GVH holder = onCreateGroupViewHolder(parent, viewType);
        holder.setOnGroupClickListener(flatPosition ->
                toggle(expandableList.getUnflattenedPosition(flatPosition).groupPos));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableList.Position at = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.groups.get(at.groupPos);
        if (at.childPos < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, at.childPos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).childPos < 0 ? GROUP : CHILD;
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    /** Called once a group's children are shown, from the flat position of its first child. */
    public void onGroupExpanded(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /** Called once a group's children are hidden, from the flat position its first child had. */
    public void onGroupCollapsed(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /** Expands a collapsed group or collapses an expanded one; true when it is now expanded. */
    public boolean toggleGroup(ExpandableGroup group) {
        return toggle(expandableList.groups.indexOf(group));
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandableList.expanded[expandableList.groups.indexOf(group)];
    }

    public List<? extends ExpandableGroup> getGroups() {
        return expandableList.groups;
    }

    private boolean toggle(int groupIndex) {
        boolean expand = !expandableList.expanded[groupIndex];
        expandableList.expanded[groupIndex] = expand;
        int start = expandableList.getFlatPosition(groupIndex) + 1;
        int count = expandableList.groups.get(groupIndex).getItemCount();
        if (expand) {
            onGroupExpanded(start, count);
        } else {
            onGroupCollapsed(start, count);
        }
        return expand;
    }
}
