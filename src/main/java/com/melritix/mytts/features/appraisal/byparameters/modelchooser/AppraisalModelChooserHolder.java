/*
 * Row holder for the model list. It inflates one item row, keeps its text view and, on each bind,
 * shows the model name and sends a tap anywhere on the row to the shared click listener with that
 * row's model.
 */
package com.melritix.mytts.features.appraisal.byparameters.modelchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AppraisalModel;

public class AppraisalModelChooserHolder extends RecyclerView.ViewHolder {

    private TextView mText;

    private AppraisalModelChooserAdapter.AppraisalModelChooserClickListener mClickListener;

    private AppraisalModelChooserHolder(View itemView, AppraisalModelChooserAdapter.AppraisalModelChooserClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }

    public static AppraisalModelChooserHolder buildForParent(ViewGroup parent, AppraisalModelChooserAdapter.AppraisalModelChooserClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_appraisal, parent, false);

        return new AppraisalModelChooserHolder(view, clickListener);
    }

    public void bindView(AppraisalModel model) {
        mText.setText(model.getModel());
        // The click listener is replaced on every bind, so a recycled row reports the model it
        // shows now, not one it showed earlier.
        itemView.setOnClickListener(view -> mClickListener.onModelClick(model));
    }

    private void setupViews(View view){
        mText = view.findViewById(R.id.tvCityName);
    }
}
