/*
 * Binds one row of a maintenance type's operation list, showing the operation's name. The row
 * picks its operation by its own adapter position, so the adapter's item order must match the
 * order of getMaintenanceOperations.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.MaintenanceOperation;
import com.melritix.mytts.models.MaintenanceType;

public class MaintenanceTypeHolder extends RecyclerView.ViewHolder {
    private TextView mDescriptionTv;

    public MaintenanceTypeHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static MaintenanceTypeHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tech_service_eco_description, parent, false);
        return new MaintenanceTypeHolder(view);
    }

    public void bindView(MaintenanceType maintenance) {
        // For example, a holder at adapter position 2 shows the third operation. bindView needs a
        // valid position, because getAdapterPosition returns NO_POSITION (-1) when the holder has
        // none.
        MaintenanceOperation maintenanceOperation = maintenance.getMaintenanceOperations().get(getAdapterPosition());
        mDescriptionTv.setText(maintenanceOperation.getOperationName());
    }

    private void setupViews(View view) {
        mDescriptionTv = view.findViewById(R.id.tvDescription);
    }
}
