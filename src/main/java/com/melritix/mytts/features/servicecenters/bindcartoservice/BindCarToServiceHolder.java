/*
 * Grid cell holder for a car that can be bound. It inflates the car grid row and shows the car
 * image via Picasso and the brand-with-model text. A tap reports the car's vin and bound flag to
 * the listener.
 */
package com.melritix.mytts.features.servicecenters.bindcartoservice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.Car;

public class BindCarToServiceHolder extends RecyclerView.ViewHolder {
	private final BindCarToServiceAdapter.BindCarToServiceClickListener mClickListener;
	private ImageView mCarImage;
	private TextView mCarModel;

	public BindCarToServiceHolder (View view, BindCarToServiceAdapter.BindCarToServiceClickListener clickListener) {
		super(view);
		mClickListener = clickListener;
		setupViews(view);
	}

	public static BindCarToServiceHolder buildForParent (ViewGroup parent, BindCarToServiceAdapter.BindCarToServiceClickListener clickListener) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_car_grid, parent, false);
		return new BindCarToServiceHolder(itemView, clickListener);
	}

	public void bindView (Car car) {
		Picasso.get().load(car.getImageUrl()).into(mCarImage);
		mCarModel.setText(car.getBrandWithModel());
		// The click listener is replaced on every bind. A recycled row therefore reports the car
		// it currently shows, not one it showed earlier.
		itemView.setOnClickListener(v ->
				mClickListener.onBindCarClick(car.getVehicleIdentificationNumber(), car.isCarBindedToServiceCenter()));
	}

	private void setupViews (View view) {
		mCarImage = view.findViewById(R.id.ivAutoPhoto);
		mCarModel = view.findViewById(R.id.tvCarModel);
	}
}
