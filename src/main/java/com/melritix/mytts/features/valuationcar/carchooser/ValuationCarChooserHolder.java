/*
 * Inflates and binds one car row. buildForParent inflates the row layout without attaching it to
 * the parent, and bindView fills the text with brand and model and forwards taps to the shared
 * listener.
 */
package com.melritix.mytts.features.valuationcar.carchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Car;

public class ValuationCarChooserHolder extends RecyclerView.ViewHolder {

    private final ValuationCarChooserAdapter.CarClickListener mClickListener;

    private TextView mCar;

    public ValuationCarChooserHolder(View itemView, ValuationCarChooserAdapter.CarClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static ValuationCarChooserHolder buildForParent(ViewGroup parent, ValuationCarChooserAdapter.CarClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_valuation_car_chooser, parent, false);
        return new ValuationCarChooserHolder(view, clickListener);
    }

    public void bindView(final Car car) {
        // Brand and model fill the two arguments of the format string, in that order.
        mCar.setText(itemView.getContext().getString(R.string.valuation_car_show_car_brand_and_model, car.getBrand(), car.getModel()));

        // Set on every bind because holders are recycled; the lambda captures the car of this
        // bind, so a reused row reports the car it currently shows.
        itemView.setOnClickListener(view -> mClickListener.onCarClick(car));
    }

    private void setupViews(View view) {
        mCar = view.findViewById(R.id.tvCarBrandModel);
    }
}
