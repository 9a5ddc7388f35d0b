/*
 * Row view for one pickup store. buildForParent inflates the row layout, the constructor looks up
 * its views once, and bindView fills them from a store. Each bind sets the address line, the
 * working hours, the availability day and the stock level, with stock shown in three bands by
 * amount.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tiredescription.pickupinformation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.TiresStore;

public class PickUpInformationHolder extends RecyclerView.ViewHolder {

    private TextView mStoreAddress;
    private TextView mAvailability;
    private TextView mAmount;
    private TextView mWorkingTime;
    private ConstraintLayout mWorkingTimeLt;

    public PickUpInformationHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    /**
     * Inflated without attaching to the parent, since RecyclerView attaches rows itself.
     */
    public static PickUpInformationHolder buildForParent(@NonNull ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_pickup_information, parent, false);
        return new PickUpInformationHolder(rootView);
    }

    /**
     * Views are recycled, so the address is cleared and the working-time block hidden when that data
     * is missing, rather than keeping text or visibility from an earlier store.
     */
    public void bindView(TiresStore store) {
        // A null store leaves the row's views exactly as they were.
        if (store != null) {
            if (store.getAddress() != null) {
                // When a name exists, the address and name are joined through a string pattern;
                // without a name, the address alone is shown.
                if (store.getName() != null) {
                    mStoreAddress.setText(itemView.getResources().getString
                            (R.string.tire_showcase_description_pickup_info_address_pattern, store.getAddress(), store.getName()));
                } else {
                    mStoreAddress.setText(store.getAddress());
                }
            } else {
                mStoreAddress.setText(null);
            }
            if (store.getWorkingTime() != null) {
                mWorkingTimeLt.setVisibility(View.VISIBLE);
                mWorkingTime.setText(store.getWorkingTime());
            } else {
                mWorkingTimeLt.setVisibility(View.GONE);
            }
            // Amounts below 4 read as available tomorrow with low stock, 4 to 8 as today with
            // enough stock, and above 8 as today with many. For example, 3, 6 and 9 give the three
            // cases.
            if (store.getAmount() < 4) {
                mAvailability.setText(itemView.getResources().getString
                        (R.string.tire_showcase_description_pickup_info_pickup_info_availability_tomorrow));
                mAmount.setText(itemView.getResources().getString
                        (R.string.tire_showcase_description_pickup_info_pickup_info_amount_low));
            } else {
                mAvailability.setText(itemView.getResources().getString
                        (R.string.tire_showcase_description_pickup_info_pickup_info_availability_today));
                if (store.getAmount() > 8) {
                    mAmount.setText(itemView.getResources().getString
                            (R.string.tire_showcase_description_pickup_info_pickup_info_amount_many));
                } else {
                    mAmount.setText(itemView.getResources().getString
                            (R.string.tire_showcase_description_pickup_info_pickup_info_amount_enough));
                }
            }
        }
    }

 /**
  * Looks up the row's text views and the working-time container once per holder, so each bind does
  * not search the layout again.
  */
 private void setupViews(@NonNull View rootView) {
     mStoreAddress = rootView.findViewById(R.id.storeAddress);
     mAvailability = rootView.findViewById(R.id.availabilityValue);
     mAmount = rootView.findViewById(R.id.amountValue);
     mWorkingTimeLt = rootView.findViewById(R.id.workingTimeLt);
     mWorkingTime = rootView.findViewById(R.id.workingTimeValue);
 }
}
