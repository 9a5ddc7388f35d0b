/*
 * Displays one row of a master selection list. buildForParent inflates the row and hands it the
 * adapter's listener, and the constructor looks up the views once. bindView then fills the row for
 * its position and reports clicks back through that listener. Position 0 is reserved for an "any
 * master" entry whose text comes from a string resource instead of the Master's name.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.adapter.MasterChooserAdapter;
import com.melritix.mytts.models.Master;

public class MasterChooserHolder extends RecyclerView.ViewHolder {

    /**
     * Callback from the adapter that every bind of this holder shares; a click forwards the bound
     * Master and its list position.
     */
    private final MasterChooserAdapter.MastersClickListener mClickListener;

    private TextView mMasterNameTv;
    private ImageView mMasterPhotoIv;
    private RadioButton mSelectionRb;

    public MasterChooserHolder(View itemView, MasterChooserAdapter.MastersClickListener listener) {
        super(itemView);
        mClickListener = listener;
        setupViews(itemView);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    public static MasterChooserHolder buildForParent(ViewGroup parent, MasterChooserAdapter.MastersClickListener listener) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_tech_service_master_chooser, parent, false);
        return new MasterChooserHolder(itemView, listener);
    }

    /**
     * The name view is cleared when a row has no usable name, so a recycled holder does not keep
     * the previous row's text when the name is null or empty.
     */
    public void bindView(Master master, int listPosition, int chosenPosition) {
        if (listPosition == 0) {
            mMasterNameTv.setText(R.string.technical_servicing_master_chooser_any_master_new_design);
        } else {
            if (master.getName() != null && !master.getName().isEmpty()) {
                mMasterNameTv.setText(master.getName());
            } else {
                mMasterNameTv.setText("");
            }
        }

        // Set on every bind so a recycled row never keeps a stale check; for example,
        // chosenPosition 2 checks only the row bound at position 2.
        mSelectionRb.setChecked(listPosition == chosenPosition);

        // Each bind replaces the previous listener with one that captures this bind's master and
        // position; a selected item view ignores taps.
        itemView.setOnClickListener(v -> {
            if (!itemView.isSelected()) {
                mClickListener.onMasterClick(master, listPosition);
            }
        });
    }

    private void setupViews(View itemView) {
        mMasterNameTv = itemView.findViewById(R.id.tvMasterName);
        mMasterPhotoIv = itemView.findViewById(R.id.ivMasterPhoto);
        mSelectionRb = itemView.findViewById(R.id.rbSelection);
    }
}
