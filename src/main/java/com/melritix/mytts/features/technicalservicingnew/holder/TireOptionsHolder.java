/*
 * Shows one tire service option, either a fitting or a transfer, with the radius as the title and
 * the name as the description. It reuses the options row layout but looks up only its title and
 * description views. Both bind variants call the same listener method, each placing its object in
 * its own argument and null in the other. The receiver therefore tells the kind apart by which
 * argument is non-null. The adapter position is read when the row is tapped, not captured at bind
 * time.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.adapter.TireOptionsAdapter;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;

public class TireOptionsHolder extends RecyclerView.ViewHolder {

    private final TireOptionsAdapter.TireOptionsListener mClickListener;

    private TextView mTittleTv;
    private TextView mDescriptionTv;
    private ConstraintLayout mContentContainer;

    public TireOptionsHolder(View itemView, TireOptionsAdapter.TireOptionsListener listener) {
        super(itemView);
        mClickListener = listener;
        setupViews(itemView);
    }

    public static TireOptionsHolder buildForParent(ViewGroup parent, TireOptionsAdapter.TireOptionsListener listener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tech_service_options, parent, false);
        return new TireOptionsHolder(itemView, listener);
    }

    public void bindView(TireFitting tireFitting) {
        mTittleTv.setText(tireFitting.getRadius());
        mDescriptionTv.setText(tireFitting.getName());
        // The fitting goes in the second argument, with null in the transfer slot.
        itemView.setOnClickListener(v -> mClickListener.onTireOptionClick(null, tireFitting, getAdapterPosition()));
    }

    public void bindView(TireTransfer tireTransferInfo) {
        mTittleTv.setText(tireTransferInfo.getRadius());
        mDescriptionTv.setText(tireTransferInfo.getName());
        // The transfer goes in the first argument, with null in the fitting slot.
        itemView.setOnClickListener(v -> mClickListener.onTireOptionClick(tireTransferInfo, null, getAdapterPosition()));
    }

    private void setupViews(View itemView) {
        mTittleTv = itemView.findViewById(R.id.tvTitle);
        mDescriptionTv = itemView.findViewById(R.id.tvDescription);
    }
}
