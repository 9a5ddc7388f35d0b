/*
 * Inflates and fills one modification row. The private constructor is reached only through
 * buildForParent, which inflates the layout without attaching it to the parent, as RecyclerView
 * expects. setupViews looks up the text views once so that every later bindView call can reuse
 * them.
 */
package com.melritix.mytts.features.appraisal.byparameters.secondstep.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.appraisal.modification.Modification;

public class AppraisalModificationHolder extends RecyclerView.ViewHolder {

    private TextView mEngineTypeNameTv;
    private TextView mGearBoxTypeNameTv;
    private TextView mDriveBoxTypeNameTv;
    private TextView mPowerCountTv;
    private TextView mVolumeCountTv;
    private TextView mBodyNameTv;
    private AppraisalModificationAdapter.AppraisalModificationClickListener mClickListener;

    private AppraisalModificationHolder(View itemView, AppraisalModificationAdapter.AppraisalModificationClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static AppraisalModificationHolder buildForParent(ViewGroup parent, AppraisalModificationAdapter.AppraisalModificationClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_appraisal_modifications, parent, false);
        return new AppraisalModificationHolder(view, clickListener);
    }

    public void bindView(Modification modification) {
        // Engine, gear, drive and body are dereferenced directly, so each must be non-null on
        // every Modification bound here.
        mEngineTypeNameTv.setText(modification.getEngine().getText());
        mGearBoxTypeNameTv.setText(modification.getGear().getText());
        mDriveBoxTypeNameTv.setText(modification.getDrive().getText());
        // The holder is recycled, so the field is reset to "-" first. Without this, a row with a
        // null volume would keep the previous row's value.
        mVolumeCountTv.setText("-");
        if (modification.getVolume() != null)
            mVolumeCountTv.setText(String.valueOf(modification.getVolume()));
        mPowerCountTv.setText(String.valueOf(modification.getPower()));
        mBodyNameTv.setText(modification.getBody().getText());
        // The listener is replaced on every bind, so a tap reports the modification currently
        // bound to this row and not one from an earlier position.
        itemView.setOnClickListener((x) -> mClickListener.onAppraisalModificationClick(modification));
    }

    private void setupViews(View view) {
        mEngineTypeNameTv = view.findViewById(R.id.tvEngineTypeName);
        mGearBoxTypeNameTv = view.findViewById(R.id.tvGearBoxTypeName);
        mDriveBoxTypeNameTv = view.findViewById(R.id.tvDriveBoxTypeName);
        mVolumeCountTv = view.findViewById(R.id.tvVolumeCount);
        mPowerCountTv = view.findViewById(R.id.tvPowerCount);
        mBodyNameTv = view.findViewById(R.id.tvBodyName);
    }
}
