/*
 * Array adapter that renders Car entries for the garage spinner, with one layout for the collapsed
 * row and another for the drop-down rows. Each row is built by inflating a fresh view and filling
 * the name and plate text from the car. The drop-down also highlights the chosen row using
 * chosenCarPosition, which the fragment updates on every selection.
 */
package com.melritix.mytts.features.appraisal.bygarage.firststep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Car;

import java.util.List;

public class AppraisalCarSpinnerAdapter extends ArrayAdapter<Car> {

	private final List<Car> mCarList;
	/**
	 * Public so that the fragment's selection listener can update it; only the drop-down rendering
	 * reads it.
	 */
	public int chosenCarPosition;
	/**
	 * Resolved theme color, used as a plain background for a chosen row that is neither first nor
	 * last.
	 */
	private int mColor;

	public AppraisalCarSpinnerAdapter(@NonNull Context context, @LayoutRes int layoutRes, @LayoutRes int textViewResourceId, @NonNull List<Car> carList, int chosenCarPosition, int color) {
		super(context, layoutRes, textViewResourceId, carList);
		mCarList = carList;
		this.chosenCarPosition = chosenCarPosition;
		this.mColor = color;
	}

	@Override
	public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		return getCustomDropDownView(position, convertView, parent);
	}

	@Override
	public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	/**
	 * convertView is ignored, so a new view is inflated on every call.
	 */
	public View getCustomView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.li_car_spinner_appraisal, parent, false);
		TextView labelName = view.findViewById(R.id.tvCarName);
		TextView tvCarLicensePlate = view.findViewById(R.id.tvCarLicensePlate);

		// The name falls back from brand with model, to brand, to model. When all three are null
		// the label is made INVISIBLE, so it still takes up space. A missing plate is hidden the
		// same way.
		if (mCarList.get(position).getBrandWithModel() != null) {
			labelName.setText(mCarList.get(position).getBrandWithModel());
		} else if (mCarList.get(position).getBrand() != null) {
			labelName.setText(mCarList.get(position).getBrand());
		} else if (mCarList.get(position).getModel() != null) {
			labelName.setText(mCarList.get(position).getModel());
		} else {
			labelName.setVisibility(View.INVISIBLE);
		}
		
		if (mCarList.get(position).getLicensePlate() != null) {
			tvCarLicensePlate.setText(mCarList.get(position).getLicensePlate());
		} else {
			tvCarLicensePlate.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Uses the same text fallbacks as getCustomView and adds a background for the chosen row.
	 */
	public View getCustomDropDownView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.li_car_spinner_appraisal_dropdown_item, parent, false);
		View contentContainer = view.findViewById(R.id.contentContainer);
		TextView labelName = view.findViewById(R.id.tvCarName);
		TextView tvCarLicensePlate = view.findViewById(R.id.tvCarLicensePlate);

		// A single-item list always gets the only-one shape, whatever the selection. Otherwise
		// only the chosen row gets a background: the top shape at index 0, the bottom shape at the
		// last index, and the flat color in between. For example, with three cars, choosing 2
		// gives the bottom drawable and choosing 1 gives mColor. Rows that are not chosen keep the
		// layout's own background.
		if (mCarList.size() == 1) {
			contentContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.bg_selected_only_one_item_spinner));
		} else if (position == chosenCarPosition) {
			if (position == 0) {
				contentContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.bg_selected_item_spinner_top));
			} else if (position == mCarList.size() - 1) {
				contentContainer.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.bg_selected_item_spinner_bottom));
			} else {
				contentContainer.setBackgroundColor(mColor);
			}
		}

		if (mCarList.get(position).getBrandWithModel() != null) {
			labelName.setText(mCarList.get(position).getBrandWithModel());
		} else if (mCarList.get(position).getBrand() != null) {
			labelName.setText(mCarList.get(position).getBrand());
		} else if (mCarList.get(position).getModel() != null) {
			labelName.setText(mCarList.get(position).getModel());
		} else {
			labelName.setVisibility(View.INVISIBLE);
		}

		if (mCarList.get(position).getLicensePlate() != null) {
			tvCarLicensePlate.setText(mCarList.get(position).getLicensePlate());
		} else {
			tvCarLicensePlate.setVisibility(View.INVISIBLE);
		}

		return view;
	}
}
