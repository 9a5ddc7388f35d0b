/*
 * Builds and binds one row of the year list. It inflates the shared appraisal row layout, shows
 * the year as text and reports a tap on the whole row to the listener with that row's year.
 */
package com.melritix.mytts.features.appraisal.byparameters.yearchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.appraisal.byparameters.yearchooser.AppraisalYearChooserAdapter.AppraisalYearChooserClickListener;
import com.melritix.mytts.models.AppraisalYear;

public class AppraisalYearChooserHolder extends RecyclerView.ViewHolder {

    private TextView mText;

    private AppraisalYearChooserClickListener mClickListener;

    private AppraisalYearChooserHolder(View itemView, AppraisalYearChooserClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static AppraisalYearChooserHolder buildForParent(ViewGroup parent, AppraisalYearChooserClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_appraisal, parent, false);
        return new AppraisalYearChooserHolder(view, clickListener);
    }

    public void bindView(AppraisalYear year) {
        // The %s format turns whatever getYear returns into text. A null year would show as the
        // word null.
        mText.setText(String.format("%s", year.getYear()));
        // The click listener is set again on every bind. A recycled holder must report the year it
        // shows now, not the year it was first bound to.
        itemView.setOnClickListener(view -> mClickListener.onAppraisalYearClick(year));
    }

    private void setupViews(View view) {
        mText = view.findViewById(R.id.tvCityName);
    }
}
