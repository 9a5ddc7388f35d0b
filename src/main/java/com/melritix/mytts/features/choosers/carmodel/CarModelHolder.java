/*
 * Shows one model row by setting the model name and passes a tap on the row to the listener, which
 * pairs the model with the chosen brand.
 */
package com.melritix.mytts.features.choosers.carmodel;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.CarModel;

public class CarModelHolder extends RecyclerView.ViewHolder {

    private TextView mModelName;
    private final CarModelsAdapter.CarModelsClickListener mClickListener;

    public CarModelHolder(View itemView, CarModelsAdapter.CarModelsClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public void bindView(final CarModel model) {
        mModelName.setText(model.getName());

        // The listener is set again on each bind so the captured model always matches what the
        // recycled row shows.
        itemView.setOnClickListener(v -> mClickListener.onModelChosen(model));
    }

    private void setupViews(View itemView) {
        mModelName = itemView.findViewById(R.id.tvModelName);
    }
}
