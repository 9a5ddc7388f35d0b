/*
 * Shows a bottom sheet dialog with close, cancel and a third button that reports to a
 * ViewPollDialogListener. After layout, the sheet opens fully with a peek height of zero, and a
 * state callback dismisses the dialog when the sheet collapses, so dragging it down closes it. The
 * listener comes from show(manager, callback) or, if that was never called, from the parent
 * fragment, and each button ends with dismiss().
 */
package com.melritix.mytts.features.garagenew.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;

/**
 * Гараж-диалог по опросу.
 */

public class GaragePollDialogFragment extends BottomSheetDialogFragment {

    /**
     * Null until show(manager, callback) runs, and it stays null when the framework recreates the
     * fragment by itself.
     */
    private ViewPollDialogListener mCallback;

    /**
     * With a peek height of zero, a collapsed sheet has nothing left on screen, so a collapse is
     * treated as closing the dialog.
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
            //empty override
        }
    };

    /**
     * Runs on each global layout pass of the content view. The sheet container with the Material
     * id design_bottom_sheet belongs to the dialog window, so it is looked up here rather than in
     * onCreateView.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener
            = () -> {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                // The sheet is expanded first and the peek height then set to zero, so there is no
                // partly visible resting state between open and dismissed.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                behavior.setPeekHeight(0);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_view_poll_dialog, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here because the view exists only from this point; onDestroyView removes it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        setupViews(view);
    }

    @Override
    public void onDestroyView() {
        // getView() is read before super.onDestroyView(), while the fragment still holds its view.
        if (getView() != null)
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        super.onDestroyView();
    }

    public void show(@NonNull FragmentManager manager, @NonNull ViewPollDialogListener callback) {
        // The class name serves as the fragment tag. show() commits a transaction that runs later,
        // so mCallback is set before the view and its click handlers exist.
        super.show(manager, GaragePollDialogFragment.class.getName());
        mCallback = callback;
    }

    /**
     * Устанавливает view
     *
     * @param view - view
     */
    private void setupViews(View view) {
        // Close and cancel only dismiss the dialog; the listener is not told.
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());

        // mCallback is only set by show(manager, callback); a dialog that the system recreated
        // reports to the fragment that hosts it instead.
        view.findViewById(R.id.tvBtnViewPoll).setOnClickListener(v -> {
            if (mCallback == null && getParentFragment() instanceof ViewPollDialogListener) {
                mCallback = (ViewPollDialogListener) getParentFragment();
            }
            if (mCallback != null) {
                mCallback.onViewPollDialogClick();
            }
            dismiss();
        });
    }

    public interface ViewPollDialogListener {

        void onViewPollDialogClick();
    }
}
