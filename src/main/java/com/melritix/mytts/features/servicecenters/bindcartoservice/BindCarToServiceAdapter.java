/*
 * Grid adapter for the cars offered for binding. It starts empty, and changeDataSet swaps in a new
 * list and refreshes every item. Each holder gets the click listener so taps reach the presenter.
 */
package com.melritix.mytts.features.servicecenters.bindcartoservice;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Car;

import java.util.Collections;
import java.util.List;

public class BindCarToServiceAdapter extends RecyclerView.Adapter<BindCarToServiceHolder> {
	private BindCarToServiceClickListener mClickListener;
	/**
	 * Starts as an empty list so getItemCount returns 0 before showCars supplies data.
	 */
	private List<Car> mCars = Collections.emptyList();

	public BindCarToServiceAdapter (BindCarToServiceClickListener presenter) {
		mClickListener = presenter;
	}

	@NonNull
	@Override
	public BindCarToServiceHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
		return BindCarToServiceHolder.buildForParent(parent, mClickListener);
	}

	@Override
	public void onBindViewHolder (@NonNull BindCarToServiceHolder holder, int position) {
		holder.bindView(mCars.get(position));
	}

	@Override
	public int getItemCount () {
		return mCars.size();
	}

	public void changeDataSet (List<Car> cars) {
		mCars = cars;
		notifyDataSetChanged();
	}

	/**
	 * Receives the car's vin together with whether it is already bound, so the receiver can decide
	 * whether to ask for confirmation.
	 */
	public interface BindCarToServiceClickListener {
		void onBindCarClick (String vin, boolean isCarBindedToServiceCenter);
	}
}
