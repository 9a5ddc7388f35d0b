/*
 * Binds a single text label per equipment row. buildForParent inflates the equipment row layout
 * against the RecyclerView parent without attaching it, and the constructor finds the label
 * TextView once. bindView only replaces the text, so a recycled holder carries no other state that
 * needs resetting.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class CarForSaleEquipmentHolder extends RecyclerView.ViewHolder {
    private TextView mEquipmentsLabelTv;

    public CarForSaleEquipmentHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static CarForSaleEquipmentHolder buildForParent(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_car_for_sale_equipments, parent, false);
        return new CarForSaleEquipmentHolder(view);
    }

    /**
     * Whatever label is passed is shown as is; nothing is trimmed or replaced.
     */
    public void bindView(String label) {
        mEquipmentsLabelTv.setText(label);
    }

    private void setupViews(View view) {
        mEquipmentsLabelTv = view.findViewById(R.id.tvEquipmentLabel);
    }
}
