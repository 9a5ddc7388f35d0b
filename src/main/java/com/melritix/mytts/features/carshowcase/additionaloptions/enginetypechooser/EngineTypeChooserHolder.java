/*
 * Holds one row of the chooser: an inflated item layout whose CheckedTextView shows an engine
 * type's name and its tick. Each bind sets the text and check state from the full and selected
 * lists. It also reattaches a click listener that reports the row's current adapter position to
 * the adapter's shared listener.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.enginetypechooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AdditionalOptionsEngineType;

import java.util.List;

public class EngineTypeChooserHolder extends RecyclerView.ViewHolder {

    private EngineTypeChooserAdapter.EngineTypeClickListener mEngineTypeClickListener;

    private CheckedTextView mText;

    public EngineTypeChooserHolder(View itemView, EngineTypeChooserAdapter.EngineTypeClickListener engineTypeClickListener) {
        super(itemView);
        this.mEngineTypeClickListener = engineTypeClickListener;
        setupViews(itemView);
    }

    public static EngineTypeChooserHolder buildForParent(ViewGroup parent, EngineTypeChooserAdapter.EngineTypeClickListener engineTypeClickListener) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.li_additional_options_new_design, parent, false);
        return new EngineTypeChooserHolder(view, engineTypeClickListener);
    }

    public void bindView(List<AdditionalOptionsEngineType> engineTypes, List<AdditionalOptionsEngineType> selectedEngineTypes){
        // The row's item is found by getAdapterPosition rather than by an index passed in, so it
        // follows wherever the row currently sits.
        mText.setText(engineTypes.get(getAdapterPosition()).getName());

        // The row is checked exactly when the selected list holds an equal element.
        if (selectedEngineTypes.contains(engineTypes.get(getAdapterPosition()))){
            mText.setChecked(true);
        }else {
            mText.setChecked(false);
        }

        itemView.setOnClickListener(v -> {
            int position = getAdapterPosition();
            // NO_POSITION means the row is no longer tied to an adapter item, for example while it
            // is being removed, so the tap is dropped instead of being passed on as -1.
            if (position != RecyclerView.NO_POSITION) {
                mEngineTypeClickListener.onEngineTypeClick(position);
            }
        });
    }

    private void setupViews(View view) {
        mText = view.findViewById(R.id.tvOptionsName);
    }
}
