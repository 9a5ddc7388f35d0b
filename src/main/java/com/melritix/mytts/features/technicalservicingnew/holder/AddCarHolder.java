/*
 * Row holder for the garage list's add-car stub: buildForParent inflates the stub layout without
 * attaching it, because RecyclerView attaches item views itself, and bindView makes the whole row
 * report taps to the adapter's listener.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.adapter.UserCarAdapter;

public class AddCarHolder  extends RecyclerView.ViewHolder {
    private UserCarAdapter.UserCarClickListener mClickListener;
    public AddCarHolder(View itemView, UserCarAdapter.UserCarClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
    }

    public static AddCarHolder buildForParent(ViewGroup parent, UserCarAdapter.UserCarClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_garage_empty_stub, parent, false);

        return new AddCarHolder(view, clickListener);
    }

    public void bindView() {
        // The listener is read at tap time, so a null listener given to the constructor only fails
        // when the row is tapped.
        itemView.setOnClickListener(v -> mClickListener.onAddCarClick());
    }

}
