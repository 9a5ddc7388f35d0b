/*
 * Wraps a call dialog's layout by finding its title and two button views once, then bindView fills
 * in the title and forwards button taps to the listener given at construction, passing the phone
 * number along for the call button.
 */
package com.melritix.mytts.utils.dialogs.holders;

import android.view.View;
import android.widget.TextView;

import com.melritix.mytts.R;

public class CallDialogHolder {
    private TextView mDialogTitle;
    private TextView mCallButton;
    private TextView mCallBackButton;
    private GarageCallDialogClickListener mClickListener;

    private CallDialogHolder(View parentView, GarageCallDialogClickListener clickListener) {
        mClickListener = clickListener;
        setupViews(parentView);
    }

    public static CallDialogHolder buildForParent(View view, GarageCallDialogClickListener listener) {
        return new CallDialogHolder(view, listener);
    }

    /**
     * Call after buildForParent. Each call replaces both click handlers, so taps use the latest
     * phone number. The listener is dereferenced on every tap, so it must be non-null.
     */
    public void bindView(String dialogTitle, final String phoneToCall) {
        mDialogTitle.setText(dialogTitle);

        mCallButton.setOnClickListener(v -> mClickListener.onCallClick(phoneToCall));
        mCallBackButton.setOnClickListener(v -> mClickListener.onCallBackClick());
    }

    private void setupViews(View parentView) {
        mDialogTitle = parentView.findViewById(R.id.tvTitle);
        mCallButton = parentView.findViewById(R.id.btnCall);
        mCallBackButton = parentView.findViewById(R.id.btnCallBackToMe);
    }

    public interface GarageCallDialogClickListener {
        void onCallClick(String phoneToCall);
        void onCallBackClick();
    }
}
