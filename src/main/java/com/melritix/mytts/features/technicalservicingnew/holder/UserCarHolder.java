/*
 * Shows one row of the car selection list. Position 1 shows the car's service center with the
 * service icon; every other position shows the brand, model and license plate with the car icon.
 * Both branches set both icons' visibility, the tooltip and both labels, so a recycled row keeps
 * nothing of the other layout. Taps call a different listener method in each branch and pass
 * chosenPosition rather than the row's own position.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.adapter.UserCarAdapter;
import com.melritix.mytts.models.Car;

public class UserCarHolder extends RecyclerView.ViewHolder {

    private UserCarAdapter.UserCarClickListener mClickListener;

    private TextView mTooltipTv;
    private TextView mMainLabelTv;
    private TextView mSecondaryLabelTv;
    private ImageView mIconUserCarIv;
    private ImageView mIconTechServiceIv;

    public UserCarHolder(View itemView, UserCarAdapter.UserCarClickListener listener) {
        super(itemView);
        mClickListener = listener;
        setupViews(itemView);
    }

    public static UserCarHolder buildForParent(ViewGroup parent, UserCarAdapter.UserCarClickListener listener) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tech_servise_user_car, parent, false);
        return new UserCarHolder(itemView, listener);
    }

    public void bindView(Car userCar, int listPosition, int chosenPosition) {
        if (listPosition == 1) {
            // INVISIBLE keeps the hidden icon's space, so both branches lay out the row the same
            // way.
            mIconUserCarIv.setVisibility(View.INVISIBLE);
            mIconTechServiceIv.setVisibility(View.VISIBLE);
            mTooltipTv.setText(R.string.promotion_service_center);
            // At position 1 the car's service center must be non-null, because its name and
            // address are read directly.
            mMainLabelTv.setText(userCar.getServiceCenter().getName());
            mSecondaryLabelTv.setText(userCar.getServiceCenter().getAddress());
            // chosenPosition is captured when the row is bound, so a later change to it reaches
            // this listener only after a rebind.
            itemView.setOnClickListener(v -> mClickListener.onServiceCenterClick(chosenPosition));
        } else {
            mIconUserCarIv.setVisibility(View.VISIBLE);
            mIconTechServiceIv.setVisibility(View.INVISIBLE);
            mTooltipTv.setText(R.string.valuation_car_car_choose);
            // A null brand or model prints as the word "null" through String.format.
            mMainLabelTv.setText(String.format("%s %s", userCar.getBrand(), userCar.getModel()));
            mSecondaryLabelTv.setText(userCar.getLicensePlate());
            itemView.setOnClickListener(v -> mClickListener.onUserCarClick(chosenPosition));
        }
    }

    /**
     * Package-private and called once from the constructor; the findViewById results are cached so
     * that binds do no view lookups.
     */
    void setupViews(View itemView) {
        mTooltipTv = itemView.findViewById(R.id.tvTooltip);
        mMainLabelTv = itemView.findViewById(R.id.tvMainLabel);
        mSecondaryLabelTv = itemView.findViewById(R.id.tvSecondaryLabel);
        mIconUserCarIv = itemView.findViewById(R.id.ivIcon);
        mIconTechServiceIv = itemView.findViewById(R.id.ivIconTechService);
    }
}
