/*
 * One city row: buildForParent inflates li_appraisal, bindView shows the city name in tvCityName,
 * and a tap on the row reports the bound city to the listener.
 */
package com.melritix.mytts.features.appraisal.citychooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;

public class AppraisalCityChooserHolder extends RecyclerView.ViewHolder {

    private AppraisalCityChooserAdapter.AppraisalCityChooserClickListener mClickListener;
    private TextView mText;

    /**
     * Private, so buildForParent is the only way to create a holder.
     */
    private AppraisalCityChooserHolder(@NonNull View itemView, AppraisalCityChooserAdapter.AppraisalCityChooserClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }


    public static AppraisalCityChooserHolder buildForParent(ViewGroup parent, AppraisalCityChooserAdapter.AppraisalCityChooserClickListener clickListener) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_appraisal, parent, false);
        return new AppraisalCityChooserHolder(v, clickListener);
    }

    public void bindView(AppraisalCity appraisalCity) {
        mText.setText(appraisalCity.getName());
        // The listener is replaced on each bind, so a recycled row reports the city it now shows
        // rather than its earlier one.
        itemView.setOnClickListener(v -> mClickListener.onCityClick(appraisalCity));
    }

    private void setupViews(View v) {
        mText = v.findViewById(R.id.tvCityName);
    }
}
