/*
 * One title/value row inside a table block. bindView fills both texts, sets the bottom margin by
 * whether the row is the last one visible, and on the first row of a block with more than one item
 * shows an arrow and sends taps to TableItemClickListener. The owning adapter passes itself as
 * that listener through buildForParent and implements it to expand or collapse the block.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates.tabledelegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.response.newpromotion.custom.NewPromotionTitleItem;
import com.melritix.mytts.utils.ViewUtils;

public class TableInsideItemHolder extends RecyclerView.ViewHolder {

    private TextView mTitleTv, mTextTv;
    private ImageView mArrow;
    /**
     * Set once at construction; the adapter that created the holder.
     */
    private TableItemClickListener mClickListener;

    public TableInsideItemHolder(View itemView, TableItemClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }

    public static TableInsideItemHolder buildForParent(ViewGroup parent, TableItemClickListener tableItemClickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_promotion_table_inside_item, parent, false);
        return new TableInsideItemHolder(view, tableItemClickListener);
    }

    /**
     * isExpandAnimation tells the arrow whether the block currently shows more than one row;
     * isOneItem depends on the list size, not on how many rows are visible.
     */
    public void bindView(NewPromotionTitleItem newPromotionTitleItem, boolean isExpandAnimation, boolean isLastElement, boolean isOneItem) {
        mTitleTv.setText(newPromotionTitleItem.getTitle());
        mTextTv.setText(newPromotionTitleItem.getValue());

        // Margins are set on every bind because a reused holder may move between last and non-last
        // positions.
        changeMargins(isLastElement);

        // Only the first row of a multi-row block gets a click listener. The listener is
        // cleared in the else branch, so a recycled holder does not keep one from an earlier bind.
        if (getAdapterPosition() == 0 && !isOneItem) {
            // The adapter toggles its state and redraws, which rebinds this row with the new
            // expanded flag.
            itemView.setOnClickListener(view -> mClickListener.onTableItemClick());
            // Runs on each bind of row 0, so the arrow follows the block's current expanded state.
            ViewUtils.animateRotate(mArrow, isExpandAnimation);
            mArrow.setVisibility(View.VISIBLE);
        } else {
            itemView.setOnClickListener(null);
            mArrow.setVisibility(View.GONE);
        }
    }

    private void changeMargins(boolean isLastElement) {
        if (isLastElement) {
            // The last visible row keeps a 12dp bottom margin to close the block; 16dp sides and
            // 12dp top are the same in both branches.
            ViewUtils.setMargins(mTextTv, ViewUtils.dpToPx(16), ViewUtils.dpToPx(12),  ViewUtils.dpToPx(16), ViewUtils.dpToPx(12));
        } else {
            // Earlier rows get no bottom margin, so each row's 12dp top margin alone spaces them.
            ViewUtils.setMargins(mTextTv, ViewUtils.dpToPx(16), ViewUtils.dpToPx(12),  ViewUtils.dpToPx(16), ViewUtils.dpToPx(0));
        }
    }

    private void setupViews(View view) {
        mTitleTv = view.findViewById(R.id.tvTitle);
        mTextTv = view.findViewById(R.id.tvText);
        mArrow = view.findViewById(R.id.iv_arrow);
    }

    /**
     * Implemented by TableInsideItemAdapter, which passes itself in through buildForParent.
     */
    public interface TableItemClickListener {
        void onTableItemClick();
    }
}
