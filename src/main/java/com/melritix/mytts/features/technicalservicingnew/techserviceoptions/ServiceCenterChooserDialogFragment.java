/*
 * Lets the user pick a service center from a list in a bottom sheet and reports the pick to a
 * callback. The caller passes the list, the current choice and, optionally, its own callback
 * through show(), and onViewCreated later uses them to build the adapter. A list item click stores
 * the center and moves the adapter's selection. The Alright button reports the center only if such
 * a click happened, and the call button forwards to the callback and closes the sheet.
 */
package com.melritix.mytts.features.technicalservicingnew.techserviceoptions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.features.technicalservicingnew.adapter.ServiceCenterChooserAdapter;
import com.melritix.mytts.models.ServiceCenter;

import java.util.List;

public class ServiceCenterChooserDialogFragment extends BottomSheetDialogFragment implements ServiceCenterChooserAdapter.ServiceCenterChooserClickListener {

    private ServiceCenterChooserAdapter mServiceCenterAdapter;
    private List<ServiceCenter> mServiceCenters;

    private ServiceCenter mChosenServiceCenter;
    private int mChosenServiceCenterPosition = 0;
    private ServiceCenterChooserDialogCallback mHostCallback;

    private RecyclerView mServiceCenterRv;

    private boolean isServiceCenterSelectedFromList = false;

    /**
     * With a peek height of zero, collapsing hides the sheet, so dragging it down to collapsed
     * closes the dialog.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Runs on each layout pass of the view. It finds the sheet inside the dialog and opens it
     * fully rather than at peek height. It also sets the peek height to zero, so the collapse
     * callback above works as swipe-to-close.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            final FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                final BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and callback come only through show() and are not saved, so a copy the system
        // restores after recreation has neither; it goes away, as its host's screen intends.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_tech_service_service_center_chooser, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        setupViews(view);
        showServiceCenters();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This runs after show() has returned, so when the host is a TechnicalServiceHostActivity,
        // the activity becomes the callback in place of one passed to show().
        if (context instanceof TechnicalServiceHostActivity) {
            mHostCallback = (TechnicalServiceHostActivity) requireActivity();
        }
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // The listener is removed together with the view it was added to.
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

        super.onDestroyView();
    }

    // Callback from a service center list item
    @Override
    public void onServiceCenterClick(ServiceCenter serviceCenter, int position) {
        // The flag marks a real choice from the list, as opposed to the preselected center passed
        // to show().
        isServiceCenterSelectedFromList = true;
        mChosenServiceCenter = serviceCenter;

        if (mServiceCenterAdapter != null) {
            mServiceCenterAdapter.setSelection(position);
        }
    }

    private void showServiceCenters() {
        // The adapter gets this fragment as its click listener, plus the current choice, which
        // show() set before the view was created.
        mServiceCenterAdapter = new ServiceCenterChooserAdapter(mServiceCenters, this, mChosenServiceCenter);
        mServiceCenterRv.setAdapter(mServiceCenterAdapter);
    }

    public void show(FragmentManager fragmentManager, List<ServiceCenter> serviceCenters, ServiceCenter chosenServiceCenter) {
        // super.show commits the transaction without running it at once, so the fields set after
        // it are in place before onViewCreated reads them.
        super.show(fragmentManager, ServiceCenterChooserDialogFragment.class.getName());
        mServiceCenters = serviceCenters;
        mChosenServiceCenter = chosenServiceCenter;
        // Reset so the preselected center alone does not count as a choice.
        isServiceCenterSelectedFromList = false;
    }

    // Used when the caller provides its own callback
    public void show(FragmentManager fragmentManager, List<ServiceCenter> serviceCenters, ServiceCenterChooserDialogCallback callback, ServiceCenter chosenServiceCenter) {
        super.show(fragmentManager, ServiceCenterChooserDialogFragment.class.getName());
        mServiceCenters = serviceCenters;
        mChosenServiceCenter = chosenServiceCenter;
        isServiceCenterSelectedFromList = false;

        mHostCallback = callback;
    }

    private void setupViews(View view) {
        mServiceCenterRv = view.findViewById(R.id.rvServiceCenters);
        mServiceCenterRv.setLayoutManager(new LinearLayoutManager(requireContext()));

        view.findViewById(R.id.ivCall).setOnClickListener(callBtn -> {
            mHostCallback.onCallClick();
            dismiss();
        });

        view.findViewById(R.id.btnClose).setOnClickListener(closeBtn -> dismiss());

        view.findViewById(R.id.tvBtnAlright).setOnClickListener(alrightBtn -> {
            // Example: the sheet opens with center A; tapping B and then Alright reports B, while
            // tapping Alright without touching the list only closes the sheet.
            if (isServiceCenterSelectedFromList) {
                // Service center selected from list
                mHostCallback.onServiceCenterClick(mChosenServiceCenter);
            }

            dismiss();
        });
    }

    /**
     * Implemented by the host or given to show(). It receives the call request and the center
     * picked from the list.
     */
    public interface ServiceCenterChooserDialogCallback {
        void onCallClick();
        void onServiceCenterClick(ServiceCenter serviceCenter);
    }

}
