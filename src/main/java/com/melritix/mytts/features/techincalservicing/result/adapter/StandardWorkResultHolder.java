/*
 * Row holder for work specifications: buildForParent inflates the row layout, the constructor
 * keeps its TextView, and bindView writes the work name into it.
 */
package com.melritix.mytts.features.techincalservicing.result.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

public class StandardWorkResultHolder extends RecyclerView.ViewHolder {
    private TextView mText;

    public static StandardWorkResultHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.li_standard_work_list_text_new_design, parent, false);

        return new StandardWorkResultHolder(view);
    }

    public StandardWorkResultHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public void bindView(WorkSpecificationsResponse workSpecificationsResponse) {
        mText.setText(workSpecificationsResponse.getWorkName());
    }

    private void setupViews(View view) {
        // The layout's root view must itself be a TextView, or this cast throws
        // ClassCastException.
        mText = (TextView) view;
    }
}
