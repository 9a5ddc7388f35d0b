/*
 * Holds a single row view for an operation's name. buildForParent inflates the row and the
 * constructor caches it as a TextView, then bindView writes the name into it.
 */
package com.melritix.mytts.adapters.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.MaintenanceOperation;

public class MaintenanceOperationsHolder extends RecyclerView.ViewHolder {

    private TextView mText;

    public MaintenanceOperationsHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static MaintenanceOperationsHolder buildForParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.li_subhead_text_new_design, parent, false);
        return new MaintenanceOperationsHolder(v);
    }

    public void bindView(MaintenanceOperation maintenanceOperation) {
        mText.setText(maintenanceOperation.getOperationName());
    }

    private void setupViews(View view) {
        // The inflated layout's root view must be a TextView, or this cast throws
        // ClassCastException.
        mText = (TextView) view;
    }
}
