/*
 * Shows the name of one maintenance operation in a list of works. bindView receives the whole
 * MaintenanceType and picks the operation at this holder's adapter position. The operation list
 * therefore needs an entry for every position the adapter binds.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.MaintenanceType;

public class TechServiceWorksHolder extends RecyclerView.ViewHolder {

    private TextView mDescriptionTv;

    public TechServiceWorksHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static TechServiceWorksHolder buildForParent(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tech_service_work, parent, false);
        return new TechServiceWorksHolder(itemView);
    }

    public void bindView(MaintenanceType type) {
        // The index comes from getAdapterPosition, not from a parameter; an index beyond the
        // operation list throws IndexOutOfBoundsException.
        mDescriptionTv.setText(type.getMaintenanceOperations().get(getAdapterPosition()).getOperationName());
    }

    private void setupViews(View itemView) {
        mDescriptionTv = itemView.findViewById(R.id.tvDescription);
    }
}
