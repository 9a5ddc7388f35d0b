/*
 * Holds one standard-work row: its name label, its price label and a selection mark, plus the two
 * adapter listeners that a tap is routed to. The adapter binds the name and a selected flag
 * through bindView, then sets the price text and the final mark state through
 * getStandardWorksPrice and selectWork.
 */
package com.melritix.mytts.features.techincalservicing.standardworks.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;

import java.util.List;

public class StandardWorksHolder extends RecyclerView.ViewHolder {
    private TextView mStandardWorksList;
    private TextView mStandardWorksPrice;
    private ImageView mSelectionMarkImage;
    private StandardWorksAdapter.StandardWorksClickListener mClickListener;
    private StandardWorksAdapter.BtnClearClickListener mBtnClearClickListener;

    public static StandardWorksHolder buildForParent(ViewGroup parent, final StandardWorksAdapter.StandardWorksClickListener clickListener,
                                                     StandardWorksAdapter.BtnClearClickListener clickClear) {
        // Inflates without attaching to the parent, because RecyclerView adds the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_standart_works_items_new, parent, false);
        return new StandardWorksHolder(view, clickListener, clickClear);
    }

    public StandardWorksHolder(View itemView, StandardWorksAdapter.StandardWorksClickListener clickListener,
                               StandardWorksAdapter.BtnClearClickListener clickClear) {
        super(itemView);
        mClickListener = clickListener;
        mBtnClearClickListener = clickClear;
        setupViews(itemView);
    }

    public void bindView(List<GetStandardWorksResponse> getStandardWorksResponse, boolean selected, boolean isClean) {
        // The mark is kept only when selected is true and isClean is false; selected and cleared
        // together, or neither, both leave the row unmarked.
        if (selected == isClean) {
            selected = false;
        }

        // The name is looked up by the holder's current adapter position, not by a position passed
        // in.
        mStandardWorksList.setText(getStandardWorksResponse.get(getAdapterPosition()).getNameStandardWork());
        selectWork(selected);
    }

    /**
     * Selecting shows the mark and makes a tap clear the row; deselecting hides the mark and
     * makes a tap open the work.
     */
    public void selectWork(boolean isSelected) {
        if (isSelected) {
            mSelectionMarkImage.setVisibility(View.VISIBLE);
            // Both listeners read getAdapterPosition at tap time, so they report where the row is
            // at that moment rather than where it was bound.
            itemView.setOnClickListener(view
                    -> mBtnClearClickListener.onBtnClearClick(getAdapterPosition()));
        } else {
            mSelectionMarkImage.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(view
                    -> mClickListener.onStandardWorksClick(getAdapterPosition()));
        }
    }

    private void setupViews(View view) {
        mStandardWorksList = view.findViewById(R.id.tvStandardWorksList);
        mStandardWorksPrice = view.findViewById(R.id.tvStandardWorksPrice);
        mSelectionMarkImage = view.findViewById(R.id.ivSelectionMark);
    }

    public TextView getStandardWorksPrice() {
        return mStandardWorksPrice;
    }

}
