/*
 * Inflates one checkable row, shows a model's name with its checked state, and passes row taps to
 * the adapter's listener. bindView takes the model from the full list at the holder's adapter
 * position. The check mark comes from membership in the selected list. The tap handler reads the
 * position at tap time, not bind time, so it reports the row's current place.
 */
package com.melritix.mytts.features.carshowcase.modelchooser.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.ShowcaseModel;

import java.util.List;

public class ModelChooserHolder extends RecyclerView.ViewHolder {

    private ModelChooserAdapter.ModelClickListener mCheckClickListener;
    private AppCompatCheckedTextView mModelName;

    public ModelChooserHolder(View itemView, ModelChooserAdapter.ModelClickListener checkChangeListener) {
        super(itemView);
        mCheckClickListener = checkChangeListener;
        setupViews(itemView);
    }

    public static ModelChooserHolder buildForParent(ViewGroup parent, ModelChooserAdapter.ModelClickListener checkChangeListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_additional_options_new_design, parent, false);
        return new ModelChooserHolder(view, checkChangeListener);
    }

    public void bindView(List<ShowcaseModel> model, List<ShowcaseModel> selectedModels) {
        mModelName.setText(model.get(getAdapterPosition()).getName());
        // The check state is set explicitly in both branches. A recycled row would otherwise keep
        // the check mark of the model it showed before.
        if (selectedModels.contains(model.get(getAdapterPosition()))) {
            mModelName.setChecked(true);
        } else {
            mModelName.setChecked(false);
        }
        itemView.setOnClickListener(view -> {
            int position = getAdapterPosition();
            // NO_POSITION means the row is being removed or is not laid out yet, so the tap is
            // dropped instead of indexing the list with -1.
            if (position != RecyclerView.NO_POSITION) {
                mCheckClickListener.onModelClick(position);
            }
        });
    }

    private void setupViews(View view) {
        mModelName = view.findViewById(R.id.tvOptionsName);
    }
}
