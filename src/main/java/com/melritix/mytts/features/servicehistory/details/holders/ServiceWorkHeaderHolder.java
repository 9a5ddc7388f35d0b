/*
 * Shows a single title row in a RecyclerView. buildForParent inflates the header layout without
 * attaching it, the constructor looks up the title view once, and bindView fills it from a string
 * resource each time the row is bound.
 */
package com.melritix.mytts.features.servicehistory.details.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class ServiceWorkHeaderHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;

    public ServiceWorkHeaderHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static ServiceWorkHeaderHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service_work_header, parent, false);
        return new ServiceWorkHeaderHolder(view);
    }

    /**
     * The id must name a string resource; getString throws for an unknown id.
     */
    public void bindView(@StringRes int titleRes) {
        mTitle.setText(itemView.getContext().getString(titleRes));
    }

    private void setupViews(View view) {
        mTitle = view.findViewById(R.id.tvTitle);
    }

}
