/*
 * Binds an expandable group header whose text shows the group title plus its chosen option, and
 * rotates an arrow icon on expand and collapse. The library calls expand and collapse on this
 * holder. Each call replaces the arrow's animation with a half turn.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;
import com.melritix.mytts.R;

public class ValuationCarHolderGroup extends GroupViewHolder {

    private TextView tvValuationCarHeader;
    private ImageView mArrowImage;
    private ValuationCarHolderChoosenItems mValuationCarHolderChoosenItems;

    public ValuationCarHolderGroup(View itemView) {
        super(itemView);

        this.mValuationCarHolderChoosenItems = new ValuationCarHolderChoosenItems();
        tvValuationCarHeader = itemView.findViewById(R.id.tv_expandable_recycler_view_header);
        mArrowImage = itemView.findViewById(R.id.ic_arrow_right);
    }

    public void bind(ValuationCarRecyclerGroup valuationCarRecyclerGroup) {
        // Appends ": " and the choice only when one exists. A title "Drive" with choice "Front"
        // reads "Drive: Front"; with no choice it reads just "Drive".
        String title = valuationCarRecyclerGroup.getTitle() + (valuationCarRecyclerGroup.getChoosenItem() != null ? ": " + valuationCarRecyclerGroup.getChoosenItem() : "");
        tvValuationCarHeader.setText(title);
        mValuationCarHolderChoosenItems.setConditioner(valuationCarRecyclerGroup.getChoosenItem());
    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    private void animateExpand() {
        RotateAnimation rotate =
                new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mArrowImage.setAnimation(rotate);
    }

    private void animateCollapse() {
        RotateAnimation rotate =
                new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        mArrowImage.setAnimation(rotate);
    }
}
