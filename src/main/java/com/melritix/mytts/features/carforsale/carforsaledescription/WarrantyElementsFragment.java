/*
 * Shows a list of warranty strings in a bottom-sheet dialog and forwards the feedback, call and
 * chat taps to the host activity. The caller passes the list through show. The fragment keeps the
 * list across recreation through the saved-state bundle, and onViewCreated hands it to a
 * WarrantyElementsAdapter in a vertical RecyclerView. A global-layout listener forces the sheet
 * fully open with zero peek height, and a sheet callback dismisses the dialog once it reaches the
 * collapsed state, so dragging the sheet down closes it instead of leaving a strip. Each action
 * button dismisses the sheet before it notifies the host.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.features.carforsale.carforsaledescription.adapters.WarrantyElementsAdapter;

import java.util.ArrayList;
import java.util.List;

public class WarrantyElementsFragment extends BottomSheetDialogFragment {

    /**
     * Bundle key under which the list survives configuration changes and process recreation.
     */
    private static final String KEY_WARRANTY_ELEMENTS = "warranty_elements";

    /**
     * Set in onAttach from the host activity; the click handlers in setupViews call it after
     * dismissing.
     */
    private WarrantyElementsCallback mHostCallback;
    private RecyclerView mWarrantyElementsRv;
    private List<String> mWarrantyElements;

    /**
     * With a peek height of 0, a collapsed sheet has nothing on screen, so reaching
     * STATE_COLLAPSED is treated as the user closing it and becomes a dismiss.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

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
     * Runs on each layout pass of the content view, after the dialog has placed the view inside
     * its design_bottom_sheet container; a lookup that finds no dialog or container is skipped by
     * the null checks below.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();

        if (dialog != null) {
            final FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                // Expanding first keeps the sheet fully open when it is shown; the zero peek
                // height then means a drag down goes straight to collapsed, which the callback
                // above turns into a dismiss.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the list saved by onSaveInstanceState; show is not called again after
            // recreation, so this bundle is where the list comes from then.
            mWarrantyElements = savedInstanceState.getStringArrayList(KEY_WARRANTY_ELEMENTS);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWarrantyElements != null) {
            // putStringArrayList needs an ArrayList, so whatever List was given to show is copied
            // into one.
            outState.putStringArrayList(KEY_WARRANTY_ELEMENTS, new ArrayList<>(mWarrantyElements));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_car_for_sale_warranty_info, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same listener instance is removed again in onDestroyView.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        setupViews(view);
        // Relies on setupViews having found the RecyclerView first.
        showWarrantyElements();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host has to be this activity because mHostCallback is filled by casting it; any
        // other host fails here at attach time instead of on the first button tap.
        if (!(context instanceof CarForSaleDescriptionActivity)) {
            throw new IllegalArgumentException(context + " must implement WarrantyElementsCallback");
        }

        mHostCallback = (CarForSaleDescriptionActivity) requireActivity();
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // Removed before super.onDestroyView, while the view is still reachable through
            // getView.
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

        super.onDestroyView();
    }

    private void showWarrantyElements() {
        WarrantyElementsAdapter adapter = new WarrantyElementsAdapter(requireContext(), mWarrantyElements);
        mWarrantyElementsRv.setAdapter(adapter);
    }

    /**
     * Entry point for callers; the fragment is tagged with its class name.
     */
    public void show(FragmentManager fm, List<String> warrantyElements) {
        super.show(fm, WarrantyElementsFragment.class.getName());
        // Assigning after super.show still works because show commits the fragment transaction
        // asynchronously, so onViewCreated reads the list only after this line has run.
        mWarrantyElements = warrantyElements;
    }

    private void setupViews(View view) {
        mWarrantyElementsRv = view.findViewById(R.id.rvWarrantyElements);
        mWarrantyElementsRv.setLayoutManager(new LinearLayoutManager(requireContext()));

        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvBtnAlright).setOnClickListener(v -> dismiss());
        // The sheet is dismissed before the host callback runs, so whatever the host does next
        // starts with this sheet already closing.
        view.findViewById(R.id.tvBtnFeedback).setOnClickListener(v -> {
            dismiss();
            mHostCallback.onRequestFeedbackClick();
        });
        view.findViewById(R.id.ivCall).setOnClickListener(v -> {
            dismiss();
            mHostCallback.onCallDialogOptionClick();
        });
        view.findViewById(R.id.ivChat).setOnClickListener(v -> {
            dismiss();
            mHostCallback.onChatClick();
        });
    }

    /**
     * Implemented by the hosting activity; each method matches one button in the sheet.
     */
    public interface WarrantyElementsCallback {

        void onRequestFeedbackClick();

        void onCallDialogOptionClick();

        void onChatClick();
    }
}
