/*
 * Shows a bottom sheet with three buttons; each sends a status code to the target fragment and
 * closes the sheet. After layout, a global layout listener expands the sheet fully, sets its peek
 * height to zero and installs a callback that dismisses on collapse, so dragging it down closes it
 * instead of leaving it at the peek height. The target fragment given to create must implement
 * BillStatusChooserListener, or the cast fails when a button is tapped.
 */
package com.melritix.mytts.features.bills.billstatuschooser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;

public class BillStatusChooserDialogFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fmt_bill_status_chooser, null);
        bindView(view);
        // The listener needs the dialog's sheet container, which is only ready once the view has
        // been laid out.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        return view;
    }

    /**
     * The OK button sends 1, the "not" button sends 2 and the reset button sends 3. A target
     * fragment must be set, because each click casts getTargetFragment and calls it.
     */
    private void bindView(View view) {
        view.findViewById(R.id.statusOkBtn).setOnClickListener(v -> {
            ((BillStatusChooserListener) getTargetFragment()).onBillStatusChoose(1);
            dismiss();
        });

        view.findViewById(R.id.statusNotBtn).setOnClickListener(v -> {
            ((BillStatusChooserListener) getTargetFragment()).onBillStatusChoose(2);
            dismiss();
        });

        view.findViewById(R.id.resetBtn).setOnClickListener(v -> {
            ((BillStatusChooserListener) getTargetFragment()).onBillStatusChoose(3);
            dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        // Removes mOnGlobalLayoutListener, which onCreateView registers on the view tree.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

        super.onDestroyView();
    }

    /**
     * With a zero peek height, the collapsed state has nothing visible, so it is treated as a
     * request to close.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    //Do nothing
                }
            };

    /**
     * Runs on every global layout, so expansion and the callback are applied again each time. The
     * cast holds because BottomSheetDialogFragment creates a BottomSheetDialog, and
     * design_bottom_sheet is the Material library's container id inside it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // Set after expanding so the sheet opens full height and can only go on to collapse,
            // which the callback turns into dismiss.
            behavior.setPeekHeight(0);
        }
    };

    /**
     * The request code is stored with the target fragment; this class doesn't read it.
     */
    public static BillStatusChooserDialogFragment create(Fragment targetFragment, int requestCode) {
        BillStatusChooserDialogFragment fragment = new BillStatusChooserDialogFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    public void show(FragmentManager fm) {
        super.show(fm, BillStatusChooserDialogFragment.class.getName());
    }

    public interface BillStatusChooserListener {
        void onBillStatusChoose(int billStatus);
    }
}
