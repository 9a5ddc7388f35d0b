/*
 * Holds one checkable text row of the engine-type list and reports taps, by adapter position, to
 * the listener the adapter supplies.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.enginetypechooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import java.util.List;

public class EngineTypeChooserHolder extends RecyclerView.ViewHolder {
    private CheckedTextView mText;
    private EngineTypeChooserAdapter.EngineTypeClickListener mEngineTypeClickListener;

    public EngineTypeChooserHolder(View itemView, EngineTypeChooserAdapter.EngineTypeClickListener engineTypeClickListener) {
        super(itemView);
        mEngineTypeClickListener = engineTypeClickListener;
        setupViews(itemView);
    }

    public static EngineTypeChooserHolder buildForParent(ViewGroup parent, EngineTypeChooserAdapter.EngineTypeClickListener engineTypeClickListener) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_additional_options_new_design, parent, false);
        return new EngineTypeChooserHolder(v, engineTypeClickListener);
    }

    /**
     * Reads this row's string from the whole list by getAdapterPosition rather than by a passed
     * index, and checks the row when that string is in the selected list. The click listener is
     * set again on each bind and reads the position only at click time. It skips NO_POSITION,
     * which RecyclerView reports while the row has no current adapter position.
     */
    public void bindView(List<String> enginesTypes, List<String> selectedEngineTypes) {
        mText.setText(enginesTypes.get(getAdapterPosition()));
        if (selectedEngineTypes.contains(enginesTypes.get(getAdapterPosition()))) {
            mText.setChecked(true);
        } else {
            mText.setChecked(false);
        }
        itemView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mEngineTypeClickListener.onEngineTypeClick(position);
            }
        });
    }

    private void setupViews(View v) {
        mText = v.findViewById(R.id.tvOptionsName);
    }
}
