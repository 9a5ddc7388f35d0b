/*
 * Feeds a fixed list of car equipments into a RecyclerView: each new row is built by
 * CarEquipmentHolder with the adapter's click listener, and each bind hands the item at that
 * position to its holder.
 */
package com.melritix.mytts.features.choosers.equipment;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.CarEquipment;

import java.util.Collections;
import java.util.List;

public class CarEquipmentsAdapter extends RecyclerView.Adapter<CarEquipmentHolder> {

    private CarEquipmentClickListener mClickListener;
    /**
     * The empty-list default is always replaced by the constructor argument; a null list passed in
     * throws at the first getItemCount call.
     */
    private List<CarEquipment> mCarEquipments = Collections.emptyList();

    public CarEquipmentsAdapter(CarEquipmentClickListener clickListener, List<CarEquipment> carEquipments) {
        mClickListener = clickListener;
        mCarEquipments = carEquipments;
    }

    @Override
    public CarEquipmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarEquipmentHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(CarEquipmentHolder holder, int position) {
        holder.bindView(mCarEquipments.get(position));
    }

    @Override
    public int getItemCount() {
        return mCarEquipments.size();
    }

    public interface CarEquipmentClickListener {
        void onEquipmentClick(CarEquipment carEquipment);
    }
}
