/*
 * Shows one phone entry in the garage list: either the car's service centre, with its address and
 * a brand-based title, or the general hot line when no centre with a brand is known. Both branches
 * send a tap to the garage click listener's onPhoneClick with a title, a number and a centre id.
 * Each bind hides the container that the other branch uses.
 */
package com.melritix.mytts.features.garage.adapters.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.models.ServiceCenter;

public class GarageServiceCenterPhoneHolder extends RecyclerView.ViewHolder {

    private TextView mPhoneTitle;
    private TextView mServiceCenterAddress;
    private TextView mServiceCenterPhoneNumber;
    private View mServiceCenterInfoContainer;
    private View mHotLineNumberContainer;

    private GarageCarClickListener mClickListener;

    public GarageServiceCenterPhoneHolder(View itemView, GarageCarClickListener clickListener) {
        super(itemView);

        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static GarageServiceCenterPhoneHolder buildForParent(ViewGroup parent, GarageCarClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service_center_phone, parent, false);
        return new GarageServiceCenterPhoneHolder(view, clickListener);
    }

    public void bindView(ServiceCenter serviceCenter) {
        Context context = itemView.getContext();
        // A brandId of 0 is read as no brand, so such a centre is shown as the hot line, the same
        // as a null centre.
        if (serviceCenter != null && serviceCenter.getBrandId() != 0) {
            mHotLineNumberContainer.setVisibility(View.GONE);
            mServiceCenterInfoContainer.setVisibility(View.VISIBLE);
            mServiceCenterAddress.setText(serviceCenter.getFullAddress());
            mPhoneTitle.setText(context.getString(R.string.garage_service_name_pattern, serviceCenter.getBrandName()));

            // The title is read from the view at tap time, so it is whatever the last bind wrote;
            // the numeric id is turned into text for the listener.
            mServiceCenterInfoContainer.setOnClickListener(view1 -> mClickListener.onPhoneClick(mPhoneTitle.getText().toString(), serviceCenter.getPhone(), String.valueOf(serviceCenter.getId())));
        } else {
            mServiceCenterInfoContainer.setVisibility(View.GONE);
            mHotLineNumberContainer.setVisibility(View.VISIBLE);
            mPhoneTitle.setText(R.string.call_hot_line);

            // The hot line has no centre, so an empty string is sent as the id.
            mHotLineNumberContainer.setOnClickListener(view1 ->
                    mClickListener.onPhoneClick(mPhoneTitle.getText().toString(), context.getString(R.string.hot_line_phone_not_formatted), ""));
        }
    }

    private void setupViews(View view) {
        mServiceCenterInfoContainer = view.findViewById(R.id.btnServiceInfo);
        mHotLineNumberContainer = view.findViewById(R.id.btnHotLineNumber);
        mPhoneTitle = view.findViewById(R.id.tvPhoneTitle);
        mServiceCenterAddress = view.findViewById(R.id.tvServiceAddress);
    }
}
