/*
 * Holds one checkable text row for the tire model list. It inflates the row layout and finds the
 * text view once. On each bind it shows the model name at the holder's current adapter position,
 * checks the row when that name is in the selected list, and forwards taps to the adapter's
 * listener.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import java.util.List;

public class TireModelChooserHolder extends RecyclerView.ViewHolder {
    private AppCompatCheckedTextView mModelName;
    private TireModelChooserAdapter.ModelClickListener mCheckClickListener;

    public TireModelChooserHolder(@NonNull View itemView, TireModelChooserAdapter.ModelClickListener clickCheck) {
        super(itemView);
        mCheckClickListener = clickCheck;
        setupViews(itemView);
    }

    public static TireModelChooserHolder buildForParent(@NonNull final ViewGroup parent, TireModelChooserAdapter.ModelClickListener clickCheck) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_additional_options_new_design, parent, false);
        return new TireModelChooserHolder(view, clickCheck);
    }

    /**
     * The row index comes from getAdapterPosition() rather than a passed-in position, so the
     * caller only supplies the two lists.
     */
    public void bindView(List<String> tiresModels, List<String> selectedModels) {
        mModelName.setText(tiresModels.get(getAdapterPosition()));

        // The checked state is set in both branches because a recycled row may still carry the
        // state of a model it showed earlier.
        if(selectedModels.contains(tiresModels.get(getAdapterPosition()))) {
            mModelName.setChecked(true);
        } else {
            mModelName.setChecked(false);
        }

        // The position is read when the click happens, not when binding, so the listener gets the
        // row's index at tap time.
        itemView.setOnClickListener(view -> {
            mCheckClickListener.onModelClick(getAdapterPosition());
        });
    }

    private void setupViews(@NonNull View itemView) {
        mModelName = itemView.findViewById(R.id.tvOptionsName);
    }
}
