/*
 * Supplies car rows for a spinner: the closed spinner and each drop-down row are inflated from two
 * different layouts and filled with a car name and license plate. The name falls back from
 * brand-with-model to brand to model, and a missing value hides its text view instead of showing
 * empty text. In the drop-down, the row at chosenCarPosition gets a highlight whose shape depends
 * on whether it is the first, last, middle or only entry.
 */
package com.melritix.mytts.features.techincalservicing.cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Car;

import java.util.List;

public class CarsSpinnerAdapter extends ArrayAdapter<Car> {

    /**
     * Same list handed to ArrayAdapter; rows read from it by position, so it must hold at least
     * position + 1 cars.
     */
    private final List<Car> mCarList;
    /**
     * Public and mutable; it is read only when drop-down rows are built, so a change shows the
     * next time the drop-down rows are rendered.
     */
    public int chosenCarPosition;
    /**
     * Color int used to fill the chosen drop-down row when it is neither the first nor the last
     * one.
     */
    private int mColor;

    public CarsSpinnerAdapter(Context context, int resource, int textViewResourceId, List<Car> carList, int chosenCarPosition, int color) {
        super(context, resource, textViewResourceId, carList);
        this.mCarList = carList;
        this.chosenCarPosition = chosenCarPosition;
        this.mColor = color;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call without reusing convertView, so visibility changes made
     * here never carry over to another car. Brand-with-model wins over brand, which wins over
     * model; with all three null the name view keeps its space in the layout but turns invisible.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View mySpinner = inflater.inflate(R.layout.li_cars_spinner, parent, false);
        TextView carName = mySpinner.findViewById(R.id.tvCarName);
        TextView carNumber = mySpinner.findViewById(R.id.tvCarLicensePlate);
        if (mCarList.get(position).getBrandWithModel() != null) {
            carName.setText(mCarList.get(position).getBrandWithModel());
        } else if (mCarList.get(position).getBrand() != null) {
            carName.setText(mCarList.get(position).getBrand());
        } else if (mCarList.get(position).getModel() != null) {
            carName.setText(mCarList.get(position).getModel());
        } else {
            carName.setVisibility(View.INVISIBLE);
        }
        if (mCarList.get(position).getLicensePlate() != null) {
            carNumber.setText(mCarList.get(position).getLicensePlate());
        } else {
            carNumber.setVisibility(View.INVISIBLE);
        }
        return mySpinner;
    }

    /**
     * Example: with three cars and chosenCarPosition 2, row 2 gets the bottom drawable; with
     * chosenCarPosition 1, row 1 gets the plain mColor fill. Rows other than the chosen one keep
     * the layout's own background.
     */
    public View getCustomDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View mySpinner = inflater.inflate(R.layout.li_cars_spinner_dropdown_item, parent, false);
        View container = mySpinner.findViewById(R.id.contentContainer);
        TextView carName = mySpinner.findViewById(R.id.tvCarName);
        TextView carNumber = mySpinner.findViewById(R.id.tvCarLicensePlate);

        // A single car always gets the one-item drawable, whatever position is chosen, because it
        // is both first and last.
        if (mCarList.size() == 1) {
            container.setBackground(ContextCompat.getDrawable(mySpinner.getContext(),R.drawable.bg_selected_only_one_item_spinner));
        } else if (position == chosenCarPosition) {
            if (position == 0) {
                container.setBackground(ContextCompat.getDrawable(mySpinner.getContext(),R.drawable.bg_selected_item_spinner_top));
            } else if (position == mCarList.size() - 1) {
                container.setBackground(ContextCompat.getDrawable(mySpinner.getContext(),R.drawable.bg_selected_item_spinner_bottom));
            } else {
                container.setBackgroundColor(mColor);
            }
        }

        // Same name and plate fallback as getCustomView.
        if (mCarList.get(position).getBrandWithModel() != null) {
            carName.setText(mCarList.get(position).getBrandWithModel());
        } else if (mCarList.get(position).getBrand() != null) {
            carName.setText(mCarList.get(position).getBrand());
        } else if (mCarList.get(position).getModel() != null) {
            carName.setText(mCarList.get(position).getModel());
        } else {
            carName.setVisibility(View.INVISIBLE);
        }
        if (mCarList.get(position).getLicensePlate() != null) {
            carNumber.setText(mCarList.get(position).getLicensePlate());
        } else {
            carNumber.setVisibility(View.INVISIBLE);
        }

        return mySpinner;
    }
}
