/*
 * Holds one row of the equipment list: a view inflated from li_car_equipment whose name text view
 * is found once at construction. bindView fills that text from the item and wires a tap on the
 * whole row to report that equipment to the listener the adapter passed in.
 */
package com.melritix.mytts.features.choosers.equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.CarEquipment;

public class CarEquipmentHolder extends RecyclerView.ViewHolder {

    private final CarEquipmentsAdapter.CarEquipmentClickListener mClickListener;

    private TextView mEquipmentName;

    public CarEquipmentHolder(View view, CarEquipmentsAdapter.CarEquipmentClickListener clickListener) {
        super(view);
        mClickListener = clickListener;
        setupViews(view);
    }

    public static CarEquipmentHolder buildForParent(ViewGroup parent, CarEquipmentsAdapter.CarEquipmentClickListener clickListener) {
        Context context = parent.getContext();
        View carEquipmentView = LayoutInflater.from(context).inflate(R.layout.li_car_equipment, parent, false);
        return new CarEquipmentHolder(carEquipmentView, clickListener);
    }

    public void bindView(final CarEquipment carEquipment) {
        mEquipmentName.setText(carEquipment.getName());
        // The click listener is set again on each bind, so a recycled row reports the item bound
        // last, not the one it first showed.
        itemView.setOnClickListener(view -> mClickListener.onEquipmentClick(carEquipment));
    }

    private void setupViews(View view) {
        mEquipmentName = view.findViewById(R.id.tvEquipmentName);
    }
}
