/*
 * Holds one showroom row, which shows the full address and reports taps to the shared listener
 * with the showroom bound last. The address view is looked up once at construction, so binding
 * only sets the text and the click handler.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.showroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.ShowroomByCity;

/**
 * View холдер для {@link ValuationCarShowroomAdapter}
 */
public class ValuationCarShowroomHolder extends RecyclerView.ViewHolder {
    private final ValuationCarShowroomAdapter.ShowroomClickListener mClickListener;
    private TextView mShowroomAddress;

    public ValuationCarShowroomHolder(View itemView,
                                      ValuationCarShowroomAdapter.ShowroomClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static ValuationCarShowroomHolder buildForParent(ViewGroup parent,
                                                            ValuationCarShowroomAdapter.ShowroomClickListener
                                                                    clickListener) {
        // Inflating against the parent gives the row its layout params. attachToRoot is false
        // because the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service_center,
                parent, false);
        return new ValuationCarShowroomHolder(view, clickListener);
    }

    public void bindView(final ShowroomByCity serviceCenter) {
        mShowroomAddress.setText(serviceCenter.getFullAddress());

        // Set again on every bind so a recycled row reports its current showroom, not the one it
        // showed before.
        itemView.setOnClickListener(v -> mClickListener.onServiceCenterClick(serviceCenter));
    }

    private void setupViews(View view) {
        mShowroomAddress = view.findViewById(R.id.tvServiceCenterAddress);
    }
}
