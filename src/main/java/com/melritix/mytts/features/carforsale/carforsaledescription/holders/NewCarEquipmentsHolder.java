/*
 * Binds one equipment item as a name–value row. It reuses the characteristics row layout and its
 * label and value ids instead of a layout of its own. bindView copies the name and value of the
 * item at the given position into the two TextViews.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.EquipmentItem;

import java.util.List;

public class NewCarEquipmentsHolder extends RecyclerView.ViewHolder {
    private TextView mLabelTv;
    private TextView mValueTv;

    public NewCarEquipmentsHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static NewCarEquipmentsHolder buildForParent(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_car_for_sale_characteristics, parent, false);
        return new NewCarEquipmentsHolder(view);
    }

    /**
     * The position is used directly as a list index, so the adapter positions have to match the
     * list indexes one to one.
     */
    public void bindView(List<EquipmentItem> equipmentsItems, int position) {
        mLabelTv.setText(equipmentsItems.get(position).getName());
        mValueTv.setText(equipmentsItems.get(position).getValue());
    }

    private void setupViews(View view) {
        mLabelTv = view.findViewById(R.id.tvCharacteristicLabel);
        mValueTv = view.findViewById(R.id.tvCharacteristicValue);
    }
}
