package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * Stand-in for thoughtbot's expandablecheckrecyclerview CheckableChildViewHolder: a child row that
 * names its check mark; the app's plain expandable adapter handles the row's taps itself.
 */
public abstract class CheckableChildViewHolder extends ChildViewHolder {

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
    }

    public abstract Checkable getCheckable();
}
