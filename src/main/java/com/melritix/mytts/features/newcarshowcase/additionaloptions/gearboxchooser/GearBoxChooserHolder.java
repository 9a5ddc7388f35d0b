/*
 * Holds one checkable gear-box row that shows the type's name and forwards taps, by adapter
 * position, to the adapter's listener.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.gearboxchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AdditionalOptionsGearBoxType;

import java.util.List;

public class GearBoxChooserHolder extends RecyclerView.ViewHolder {
    private CheckedTextView mText;
    private GearBoxChooserAdapter.GearBoxClickListener mGearBoxClickListener;

    public GearBoxChooserHolder(View itemView, GearBoxChooserAdapter.GearBoxClickListener gearBoxClickListener) {
        super(itemView);
        mGearBoxClickListener = gearBoxClickListener;
        setupViews(itemView);
    }

    public static GearBoxChooserHolder buildForParent(ViewGroup parent, GearBoxChooserAdapter.GearBoxClickListener gearBoxClickListener) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_additional_options_new_design, parent, false);
        return new GearBoxChooserHolder(v, gearBoxClickListener);
    }

    /**
     * Looks up this row's gear box in the full list through getAdapterPosition, shows its name,
     * and checks the row when the selected list contains that object, a test based on its equals.
     * The click listener is replaced on each bind and reads the position when the tap happens. It
     * ignores NO_POSITION, which RecyclerView returns while the row is not at a current adapter
     * position.
     */
    public void bindView(List<AdditionalOptionsGearBoxType> gearBoxes, List<AdditionalOptionsGearBoxType> selectedGearBoxes) {
        mText.setText(gearBoxes.get(getAdapterPosition()).getName());
        if (selectedGearBoxes.contains(gearBoxes.get(getAdapterPosition()))) {
            mText.setChecked(true);
        } else {
            mText.setChecked(false);
        }
        itemView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mGearBoxClickListener.onGearBoxClick(position);
            }
        });
    }

    private void setupViews(View v) {
        mText = v.findViewById(R.id.tvOptionsName);
    }
}
