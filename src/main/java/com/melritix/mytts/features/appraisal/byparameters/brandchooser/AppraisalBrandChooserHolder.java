/*
 * Inflates one li_appraisal row and shows a brand name in it. A click anywhere on the row is
 * reported to the listener that the adapter passes in through buildForParent.
 */
package com.melritix.mytts.features.appraisal.byparameters.brandchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AppraisalBrand;

public class AppraisalBrandChooserHolder extends RecyclerView.ViewHolder {

    private TextView mText;

    private AppraisalBrandChooserAdapter.AppraisalBrandChooserClickListener mAppraisalBrandClickListener;

    private AppraisalBrandChooserHolder(View view, AppraisalBrandChooserAdapter.AppraisalBrandChooserClickListener appraisalBrandClickListener) {
        super(view);
        mAppraisalBrandClickListener = appraisalBrandClickListener;
        setupViews(view);
    }

    public static AppraisalBrandChooserHolder buildForParent(ViewGroup parent, AppraisalBrandChooserAdapter.AppraisalBrandChooserClickListener appraisalBrandClickListener) {
        // Inflates with attachToRoot false: the RecyclerView adds the item view itself, and the
        // parent only supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_appraisal, parent, false);
        return new AppraisalBrandChooserHolder(view, appraisalBrandClickListener);
    }

    public void bindView(AppraisalBrand appraisalBrand) {
        mText.setText(appraisalBrand.getBrand());
        // The click listener is set again on every bind. This way a recycled holder reports the
        // brand it currently shows, not the one it showed before.
        itemView.setOnClickListener(v -> mAppraisalBrandClickListener.onAppraisalBrandClick(appraisalBrand));
    }

    private void setupViews(View view) {
        // The brand name goes into the view with id tvCityName from the row layout.
        mText = view.findViewById(R.id.tvCityName);
    }
}
