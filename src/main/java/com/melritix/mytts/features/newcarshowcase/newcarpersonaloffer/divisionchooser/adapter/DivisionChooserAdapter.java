/*
 * Shows showrooms in a RecyclerView, one text row per showroom, labelled with its address. The
 * adapter hands its click listener to every holder it creates, and each bound holder passes the
 * tapped showroom back to that listener.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.divisionchooser.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.NewShowroom;

import java.util.List;

public class DivisionChooserAdapter extends RecyclerView.Adapter<DivisionChooserHolder> {

    /**
     * Read on every bind and on every item count, so its size sets the number of rows and each
     * position must be a valid index into it.
     */
    private List<NewShowroom> mNewShowroom;
    private DivisionChooserClickListener mClickListener;

    public DivisionChooserAdapter(List<NewShowroom> newShowroom, DivisionChooserClickListener clickListener) {
        mNewShowroom = newShowroom;
        mClickListener = clickListener;
    }

    @Override
    public DivisionChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return DivisionChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(DivisionChooserHolder holder, int position) {
        holder.bindView(mNewShowroom.get(position));
    }

    @Override
    public int getItemCount() {
        return mNewShowroom.size();
    }

    /**
     * Receives the showroom of the row the user tapped.
     */
    public interface DivisionChooserClickListener {
        void onDivisionClick(NewShowroom newShowroom);
    }
}
