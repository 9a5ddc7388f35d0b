/*
 * Fills in a call dialog whose view is already inflated. buildForParent wraps the given root and
 * looks up the title and the two buttons. bindView sets the title and routes the call and
 * call-back taps to the listener, with the values it was given.
 */
package com.melritix.mytts.features.garage.adapters.holders;

import android.view.View;
import android.widget.TextView;

import com.melritix.mytts.R;

public class GarageCallDialogHolder {

    private GarageCallDialogClickListener mClickListener;

    private TextView mDialogTitle;
    private TextView mCallButton;
    private TextView mCallBackButton;

    private GarageCallDialogHolder(View view, GarageCallDialogClickListener garageClickListener) {
        mClickListener = garageClickListener;
        setupViews(view);
    }

    public static GarageCallDialogHolder buildForParent(View root, GarageCallDialogClickListener garageClickListener) {
        return new GarageCallDialogHolder(root, garageClickListener);
    }

    /**
     * Each call replaces both button listeners, so the phone and id captured by the last bind are
     * the ones reported.
     */
    public void bindView(String dialogTitle, String serviceCenterPhone, String serviceCenterId) {
        mDialogTitle.setText(dialogTitle);
        mCallButton.setOnClickListener(view -> mClickListener.onCallClick(serviceCenterPhone));
        mCallBackButton.setOnClickListener(view -> mClickListener.onCallBackClick(serviceCenterId));
    }

    private void setupViews(View view) {
        mDialogTitle = view.findViewById(R.id.tvTitle);
        mCallButton = view.findViewById(R.id.btnCall);
        mCallBackButton = view.findViewById(R.id.btnCallBackToMe);
    }

    public interface GarageCallDialogClickListener {
        void onCallClick(String serviceCenterPhone);

        void onCallBackClick(String serviceCenterId);
    }
}
