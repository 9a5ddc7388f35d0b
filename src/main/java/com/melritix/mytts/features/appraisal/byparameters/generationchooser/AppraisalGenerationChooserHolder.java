/*
 * Holds one generation row, inflated from R.layout.li_appraisal, and reports taps to the adapter's
 * shared listener.
 */
package com.melritix.mytts.features.appraisal.byparameters.generationchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AppraisalGeneration;

public class AppraisalGenerationChooserHolder extends RecyclerView.ViewHolder {

    private TextView mText;
    private AppraisalGenerationChooserAdapter.AppraisalGenerationChooserClickListener mClickListener;

    private AppraisalGenerationChooserHolder(View itemView, AppraisalGenerationChooserAdapter.AppraisalGenerationChooserClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * Inflates with the parent but does not attach it, as RecyclerView requires; the holder is
     * built only through this method.
     */
    public static AppraisalGenerationChooserHolder buildForParent(ViewGroup parent, AppraisalGenerationChooserAdapter.AppraisalGenerationChooserClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_appraisal, parent, false);
        return new AppraisalGenerationChooserHolder(view, clickListener);
    }

    public void bindView(AppraisalGeneration appraisalGeneration) {
        mText.setText(appraisalGeneration.getText());
        // The listener is reset on every bind, so a recycled row reports the generation it shows
        // now, not the one it showed first.
        itemView.setOnClickListener(view -> mClickListener.onAppraisalGenerationClick(appraisalGeneration));
    }

    private void setupViews(View v) {
        // The row layout's text view is the one with id tvCityName.
        mText = v.findViewById(R.id.tvCityName);
    }

}
