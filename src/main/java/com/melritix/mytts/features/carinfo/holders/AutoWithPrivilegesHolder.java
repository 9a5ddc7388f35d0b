/*
 * Builds and binds one row of the privilege-car list. It inflates the row layout and fills in the
 * model and VIN text. It checks the radio button when the row's position equals the adapter's
 * selected position. A row click goes to the adapter's listener with the car and its position.
 * When the views are looked up, the VIN view is registered with UserX as sensitive.
 */
package com.melritix.mytts.features.carinfo.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.carinfo.adapters.AutoWithPrivilegesAdapter;
import com.melritix.mytts.models.garage.UserPrivilegesAuto;

import pro.userx.UserX;

public class AutoWithPrivilegesHolder extends RecyclerView.ViewHolder {

    private TextView mBrandTV;
    private TextView mVinTv;
    private RadioButton mSelectionRb;
    private final AutoWithPrivilegesAdapter.AutoWithPrivilegesClickListener mClickListener;

    public AutoWithPrivilegesHolder(View itemView, AutoWithPrivilegesAdapter.AutoWithPrivilegesClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static AutoWithPrivilegesHolder buildForParent(ViewGroup parent, AutoWithPrivilegesAdapter.AutoWithPrivilegesClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_auto_with_privileges_info, parent, false);
        return new AutoWithPrivilegesHolder(view, clickListener);
    }

    public void bindView(UserPrivilegesAuto auto, int position, int selectedPosition) {
        // A null or empty model or VIN clears that view's text.
        if (auto.getModel() != null && !auto.getModel().isEmpty()) mBrandTV.setText(auto.getModel());
        else mBrandTV.setText("");
        if (auto.getVin() != null && !auto.getVin().isEmpty()) mVinTv.setText(auto.getVin());
        else mVinTv.setText("");
        // Example: with selectedPosition 2, only the row bound at position 2 shows a checked radio
        // button, and all other rows are unchecked.
        mSelectionRb.setChecked(position == selectedPosition);
        // The lambda captures the car and position from this bind, so a click reports the index
        // the row had when it was last bound.
        itemView.setOnClickListener(v -> {
            // A click is forwarded only while the row view is not in the selected state.
            if(!itemView.isSelected())
                mClickListener.onAutoClick(auto, position);
        });
    }

    private void setupViews(View view) {
        mBrandTV = view.findViewById(R.id.tvBrand);
        mVinTv = view.findViewById(R.id.tvVin);
        mSelectionRb = view.findViewById(R.id.rbSelection);
        UserX.addSensitiveView(mVinTv);
    }
}
