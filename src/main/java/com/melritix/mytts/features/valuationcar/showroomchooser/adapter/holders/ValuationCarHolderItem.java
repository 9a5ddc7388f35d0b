/*
 * Child row holder that shows one option's name in a CheckedTextView and also gives that view to
 * the check-aware base holder as its Checkable.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders;

import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import com.thoughtbot.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.melritix.mytts.R;

public class ValuationCarHolderItem extends CheckableChildViewHolder {

    private CheckedTextView tvValuationCarItem;

    public ValuationCarHolderItem(View itemView) {
        super(itemView);

        tvValuationCarItem = itemView.findViewById(R.id.tv_expandable_recycler_view_item);
    }

    public void bind(ValuationCarRecyclerItem valuationCarRecyclerItem) {
        tvValuationCarItem.setText(valuationCarRecyclerItem.name);
    }

    @Override
    public Checkable getCheckable() {
        // The base holder uses this view for checked state, so the text and the check mark live on
        // one widget.
        return tvValuationCarItem;
    }
}
