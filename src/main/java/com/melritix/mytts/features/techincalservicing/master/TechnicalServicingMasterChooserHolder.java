/*
 * Binds one master row: buildForParent inflates the row layout and wraps it with the shared click
 * listener, and bindView shows the master's name and makes a tap on it report that master.
 */
package com.melritix.mytts.features.techincalservicing.master;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Master;

public class TechnicalServicingMasterChooserHolder extends RecyclerView.ViewHolder {

    private TechnicalServicingMasterChooserAdapter.TechnicalServicingMasterClickListener mClickListener;
    private TextView mText;

    public TechnicalServicingMasterChooserHolder(View itemView, TechnicalServicingMasterChooserAdapter.TechnicalServicingMasterClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static TechnicalServicingMasterChooserHolder buildForParent(ViewGroup parent, TechnicalServicingMasterChooserAdapter.TechnicalServicingMasterClickListener clickListener) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.li_technical_servicing_master_chooser, parent,
                        false);
        return new TechnicalServicingMasterChooserHolder(itemView, clickListener);
    }

    public void bindView(Master master) {
        mText.setText(master.getName());
        // The listener is set again on every bind because holders are reused for other positions;
        // the lambda captures the master of the current binding, so a tap reports the row now on
        // screen.
        mText.setOnClickListener(v -> mClickListener.onMasterClick(master));
    }

    private void setupViews(View itemView) {
        mText = itemView.findViewById(R.id.tvMaster);
    }
}
