/*
 * Shows a bottom sheet with a promotion-not-available description and an add-car button. show
 * supplies an optional brand name and a promotion id, which onSaveInstanceState/onCreate carry
 * across recreation. onViewCreated picks the description by whether the brand name is null and
 * wires the button, which forwards the promotion id to the hosting activity through
 * PromotionsHostCallback and then dismisses. The sheet opens expanded and closes on collapse
 * through a global-layout listener and a sheet callback.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.PromotionsHostCallback;

public class PromotionNotAvailableFragment extends BottomSheetDialogFragment {

    private TextView mPromotionNotAvailableTv;
    private Button mBtnAddAuto;
    /**
     * Assigned in onViewCreated before the click listener is set, so a tap always finds it.
     */
    private PromotionsHostCallback mHostCallback;
    private String mBrandsName;
    private String mPromotionId;
    private static final String KEY_BRANDS_NAME = "brands_name";
    private static final String KEY_PROMOTION_ID = "promotion_id";

    /**
     * Re-applies on every layout pass: it finds the sheet container in the BottomSheetDialog,
     * attaches the dismiss-on-collapse callback, expands the sheet and sets the peek height to 0.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(com.melritix.mytts.R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(this.mBottomSheetBehaviorCallback);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        }
    };
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Records the caller as target fragment with the request code; the brand name and promotion id
     * arrive later through show.
     */
    public static PromotionNotAvailableFragment create(Fragment targetFragment, int REQUEST_CODE) {
        PromotionNotAvailableFragment dialog = new PromotionNotAvailableFragment();
        dialog.setTargetFragment(targetFragment, REQUEST_CODE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment gets a bundle. On a first creation show has already assigned
        // both fields, because the show transaction runs after show returns.
        if (savedInstanceState != null) {
            mBrandsName = savedInstanceState.getString(KEY_BRANDS_NAME);
            mPromotionId = savedInstanceState.getString(KEY_PROMOTION_ID);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_BRANDS_NAME, mBrandsName);
        outState.putString(KEY_PROMOTION_ID, mPromotionId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_promotion_not_available, container, false);
        setupViews(view);
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // The hosting activity must implement PromotionsHostCallback, or this cast throws
        // ClassCastException when the view is created.
        mHostCallback = ((PromotionsHostCallback) requireActivity());
        // The brand name is passed twice as format arguments; a null brand name selects a separate
        // text that takes no arguments.
        if (mBrandsName != null) {
            mPromotionNotAvailableTv.setText(getString(R.string.promotions_promotion_is_not_available_description_maintenance_services, mBrandsName, mBrandsName));
        } else {
            mPromotionNotAvailableTv.setText(getString(R.string.promotions_promotion_is_not_available_description_maintenance_services_null));
        }

        mBtnAddAuto = view.findViewById(R.id.btnAddCar);
        // The promotion id goes to the host as stored, null included, and the sheet dismisses
        // itself after that call returns.
        mBtnAddAuto.setOnClickListener(v -> {
            mHostCallback.handleOnAddCarClick(mPromotionId);
            dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        // Removes the listener from the same view it was added to, so the closing view stops
        // re-running the sheet setup.
        if (getView() != null) {
            getView()
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

        super.onDestroyView();
    }

    /**
     * Not an override of DialogFragment.show; the fragment tag is PromotionDisclaimerFragment's
     * class name, the same tag the disclaimer sheet uses.
     */
    public void show(FragmentManager manager, String brandsName, String promotionId) {
        super.show(manager, PromotionDisclaimerFragment.class.getName());
        // Fields are assigned after the show transaction is committed but before the view is
        // created, which is when they are read; a recreated sheet restores them from saved state.
        mBrandsName = brandsName;
        mPromotionId = promotionId;
    }

    /**
     * Only the description view is bound here; the add-car button is looked up in onViewCreated.
     */
    private void setupViews(View view) {
        mPromotionNotAvailableTv = view.findViewById(R.id.tvPromotionNotAvailableDescription);
    }

}
