/*
 * Binds one archived car to a grid cell, loading its photo with Picasso and showing its
 * brand-and-model text. The menu button opens a yes/no dialog, and confirming sends the bound VIN
 * and the holder's current adapter position to the listener. Because holders are recycled, the VIN
 * and the dialog message come from the latest bind rather than being fixed when the holder is
 * created.
 */
package com.melritix.mytts.features.carsarchive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.Car;

public class CarsArchiveHolder extends RecyclerView.ViewHolder {

    private final CarsArchiveAdapter.CarArchiveClickListener mClickListener;

    private ImageView mCarImage;
    private TextView mCarModel;
    private AlertDialog mDialog;
    /**
     * Overwritten on each bind and read only when Yes is tapped, so it names the car currently
     * shown.
     */
    private String mVin;

    public CarsArchiveHolder(@NonNull View itemView, CarsArchiveAdapter.CarArchiveClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static CarsArchiveHolder buildForParent(ViewGroup parent, CarsArchiveAdapter.CarArchiveClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_archive_car, parent, false);
        return new CarsArchiveHolder(itemView, clickListener);
    }

    public void bindView(Car car) {
        Picasso.get().load(car.getImageUrl()).into(mCarImage);
        mVin = car.getVehicleIdentificationNumber();
        mCarModel.setText(car.getBrandWithModel());
    }

    private void showDialog() {
        // Built once per holder and reused for later clicks.
        if (mDialog == null) {
            // The position is looked up when Yes is tapped, not when the dialog is built, so it
            // reflects any moves since then.
            mDialog = new AlertDialog.Builder(itemView.getContext(), R.style.AppTheme_Dialog)
                    .setTitle(R.string.cars_archive_remove_auto)
                    .setMessage(mCarModel.getText())
                    .setPositiveButton(R.string.button_yes, (dialog, which) -> mClickListener.onRemoveCarFromArchiveClick(mVin, getAdapterPosition()))
                    .setNegativeButton(R.string.button_no, null)
                    .create();
        }
        // The holder may have been rebound to another car since the dialog was built
        mDialog.setMessage(mCarModel.getText());
        mDialog.show();
    }

    private void setupViews(View itemView) {
        mCarImage = itemView.findViewById(R.id.ivAutoPhoto);
        mCarModel = itemView.findViewById(R.id.tvCarModel);
        itemView.findViewById(R.id.btnMenu).setOnClickListener(v -> showDialog());
    }
}
