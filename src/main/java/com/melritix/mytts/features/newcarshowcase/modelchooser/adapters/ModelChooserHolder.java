/*
 * Inflates and binds one checkable row of the model chooser. bindView sets the name and check
 * state from the adapter's lists and installs a click handler that reports the row's current
 * adapter position to the adapter's listener.
 */
package com.melritix.mytts.features.newcarshowcase.modelchooser.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.ShowcaseModel;

import java.util.List;

public class ModelChooserHolder extends RecyclerView.ViewHolder {

    private AppCompatCheckedTextView mModelName;

    private ModelChooserAdapter.ModelClickListener mCheckClickListener;

    public ModelChooserHolder(View itemView, ModelChooserAdapter.ModelClickListener checkClickListener) {
        super(itemView);
        this.mCheckClickListener = checkClickListener;
        setupViews(itemView);
    }

    public static ModelChooserHolder buildForParent(ViewGroup parent, ModelChooserAdapter.ModelClickListener clickCheck){
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to its parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_additional_options_new_design, parent, false);
        return new ModelChooserHolder(view, clickCheck);
    }

    public void bindView(List<ShowcaseModel> models, List<ShowcaseModel> selectedModels){
        // The index comes from getAdapterPosition rather than a passed position, so the holder
        // must already be attached to the adapter when this runs.
        mModelName.setText(models.get(getAdapterPosition()).getName());

        if(selectedModels.contains(models.get(getAdapterPosition())))
            mModelName.setChecked(true);
        else
            mModelName.setChecked(false);

        itemView.setOnClickListener(view -> {
            // Reading the position at click time, not bind time, keeps it right after rows move;
            // NO_POSITION means the row is being removed or layout is pending, so the click is
            // dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                mCheckClickListener.onModelClick(position);
            }
        });
    }

    private void setupViews(View view) {
        mModelName = view.findViewById(R.id.tvOptionsName);
    }
}
