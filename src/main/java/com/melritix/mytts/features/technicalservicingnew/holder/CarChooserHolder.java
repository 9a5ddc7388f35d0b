/*
 * Binds one car row in the car chooser, showing brand and model, the service-centre address and a
 * radio button. The button is checked when the car's id equals the chosen car's id; otherwise it
 * follows whether this row's position equals selectedPosition. Tapping a row that is not selected
 * reports its bound position to the adapter's listener.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.adapter.CarChooserAdapter;
import com.melritix.mytts.models.Car;

public class CarChooserHolder extends RecyclerView.ViewHolder {
    private final CarChooserAdapter.CarChooserClickListener mClickListener;

    private TextView mBrandTv;
    private TextView mTechServiceCenterTv;
    private RadioButton mSelectionRb;

    public CarChooserHolder(View itemView, CarChooserAdapter.CarChooserClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static CarChooserHolder buildForParent(ViewGroup parent, CarChooserAdapter.CarChooserClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tech_service_car_chooser, parent, false);
        return new CarChooserHolder(view, clickListener);
    }

    public void bindView(Car car, int position, int selectedPosition, Car chosenCar) {
        mBrandTv.setText(String.format("%s %s", car.getBrand(), car.getModel()));
        mTechServiceCenterTv.setText(car.getServiceCenter().getFullAddress());

        // A matching id wins over position. For example, if the chosen car has id 7 and this row's
        // car has id 7 at position 2, the row is checked even when selectedPosition is 0. A null
        // id on either car falls back to the position test.
        if (chosenCar != null && chosenCar.getId() != null && car.getId() != null && chosenCar.getId().equals(car.getId())) {
            mSelectionRb.setChecked(true);
        } else {
            mSelectionRb.setChecked(position == selectedPosition);
        }

        // The lambda captures position as bound. The guard tests itemView.isSelected(), not the
        // radio button's checked state.
        itemView.setOnClickListener(view -> {
            if (!itemView.isSelected()) {
                mClickListener.onUserCarClick(position);
            }
        });
    }

    private void setupViews(View view) {
        mBrandTv = view.findViewById(R.id.tvBrand);
        mTechServiceCenterTv = view.findViewById(R.id.tvTechServiceCenter);

        mSelectionRb = view.findViewById(R.id.rbSelection);
    }
}
