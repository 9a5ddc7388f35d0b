/*
 * Holds one row of the gearbox chooser: an inflated item layout whose CheckedTextView shows a
 * gearbox name and its tick. Each bind sets the text and check state from the full and selected
 * lists, and reattaches a click listener that reports the row's current adapter position to the
 * adapter's shared listener.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.gearboxchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AdditionalOptionsGearBoxType;

import java.util.List;

public class GearBoxChooserHolder extends RecyclerView.ViewHolder {

    private GearBoxChooserAdapter.GearBoxClickListener mGearBoxClickListener;

    private CheckedTextView mText;

    public GearBoxChooserHolder(View itemView, GearBoxChooserAdapter.GearBoxClickListener gearBoxClickListener) {
        super(itemView);
        this.mGearBoxClickListener = gearBoxClickListener;
        setupViews(itemView);
    }

    public static GearBoxChooserHolder buildForParent(ViewGroup parent, GearBoxChooserAdapter.GearBoxClickListener gearBoxClickListener) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.li_additional_options_new_design, parent, false);
        return new GearBoxChooserHolder(view, gearBoxClickListener);
    }

    public void bindView(List<AdditionalOptionsGearBoxType> gearBoxes, List<AdditionalOptionsGearBoxType> selectedGearBoxes) {
        // The item is looked up by getAdapterPosition rather than a passed index, so it tracks the
        // row's present place in the list.
        mText.setText(gearBoxes.get(getAdapterPosition()).getName());

        // The row is checked exactly when the selected list holds an equal element.
        if (selectedGearBoxes.contains(gearBoxes.get(getAdapterPosition()))){
            mText.setChecked(true);
        }else {
            mText.setChecked(false);
        }
        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // NO_POSITION means the row no longer maps to an adapter item, so the tap is ignored
            // rather than passed on as -1.
            if (position != RecyclerView.NO_POSITION) {
                mGearBoxClickListener.onGearBoxClick(position);
            }
        });
    }

    private void setupViews(View view) {
        mText = view.findViewById(R.id.tvOptionsName);
    }
}
