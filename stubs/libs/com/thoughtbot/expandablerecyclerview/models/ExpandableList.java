package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/**
 * Stand-in for thoughtbot's expandablerecyclerview ExpandableList: the groups, which of them are
 * expanded, and the mapping between flat list positions and group/child positions.
 */
public class ExpandableList {

    /** A flat position as a group index and a child index (-1 for the group row itself). */
    public static class Position {
        public int groupPos;
        public int childPos = -1;
    }

    public List<? extends ExpandableGroup> groups;
    public boolean[] expanded;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        expanded = new boolean[groups.size()];
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += rows(i);
        }
        return count;
    }

    public Position getUnflattenedPosition(int flatPosition) {
        Position position = new Position();
        int left = flatPosition;
        while (left >= rows(position.groupPos)) {
            left -= rows(position.groupPos++);
        }
        position.childPos = left - 1;
        return position;
    }

    /** The flat position of a group's own row. */
    public int getFlatPosition(int groupIndex) {
        int flat = 0;
        for (int i = 0; i < groupIndex; i++) {
            flat += rows(i);
        }
        return flat;
    }

    private int rows(int groupIndex) {
        return 1 + (expanded[groupIndex] ? groups.get(groupIndex).getItemCount() : 0);
    }
}
