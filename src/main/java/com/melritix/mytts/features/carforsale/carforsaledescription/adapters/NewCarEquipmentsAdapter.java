/*
 * Binds a list of EquipmentItem objects to rows, one NewCarEquipmentsHolder per position. The
 * holder gets the whole list together with the position and reads its own entry.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.carforsale.carforsaledescription.holders.NewCarEquipmentsHolder;
import com.melritix.mytts.models.EquipmentItem;

import java.util.List;

public class NewCarEquipmentsAdapter extends RecyclerView.Adapter<NewCarEquipmentsHolder> {

    private List<EquipmentItem> mEquipmentItems;

    public NewCarEquipmentsAdapter(List<EquipmentItem> equipmentItems) {
        mEquipmentItems = equipmentItems;
    }

    @NonNull
    @Override
    public NewCarEquipmentsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return NewCarEquipmentsHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull NewCarEquipmentsHolder holder, int position) {
        if (mEquipmentItems != null) {
            // Binding is skipped while the list is null.
            holder.bindView(mEquipmentItems, position);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor; the list is held by
        // reference, so changes the caller makes show up after the caller's next notify call.
        return mEquipmentItems.size();
    }
}
