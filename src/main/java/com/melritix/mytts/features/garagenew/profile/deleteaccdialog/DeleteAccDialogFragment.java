/*
 * Shows a bottom sheet with close, cancel and delete-account buttons that opens fully expanded and
 * closes itself once dragged down to the collapsed state. A global-layout listener, added in
 * onViewCreated and removed in onDestroyView, finds the sheet's behavior, expands it, sets zero
 * peek height and attaches the state callback. The caller hands over a DeleteAccDialogCallback
 * through the show overload. The delete button reports to that callback, or to a parent fragment
 * that implements it, and then dismisses the sheet; close and cancel only dismiss.
 */
package com.melritix.mytts.features.garagenew.profile.deleteaccdialog;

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

public class DeleteAccDialogFragment extends BottomSheetDialogFragment {

    private DeleteAccDialogFragment.DeleteAccDialogCallback mCallback;

    /**
     * With the peek height forced to zero, the collapsed state means the sheet has been dragged
     * fully out of view, so that state dismisses the dialog.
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
     * Runs on each global layout pass of the content view, and each pass applies the expanded
     * state and zero peek height again.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();

        if (dialog != null) {
            // design_bottom_sheet is the id of the container that the Material BottomSheetDialog
            // wraps the content in, so the behavior is looked up on that container and not on this
            // fragment's view.
            final FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                final BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottomSheet);
                mBehavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                // Expanding before setting the peek height to 0 keeps the sheet open on screen,
                // while any later collapse goes to zero height and triggers the dismiss callback.
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                mBehavior.setPeekHeight(0);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_delete_acc, container, false);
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
        setupViews(view);
    }

    @Override
    public void onDestroyView() {
        // The listener was added to this same view's observer in onViewCreated, so it is removed
        // here before the view is torn down.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }

        super.onDestroyView();
    }

    /**
     * The fragment is tagged with its class name. mCallback is assigned after show, which is
     * enough because it is read only when the delete button is tapped.
     */
    public void show(@NonNull FragmentManager manager, @NonNull DeleteAccDialogCallback callback) {
        show(manager, DeleteAccDialogFragment.class.getName());
        this.mCallback = callback;
    }

    private void setupViews(View view) {
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvBtnDeleteAcc).setOnClickListener(v -> {
            // mCallback is only set through this class's show overload; a sheet that the system
            // recreated reports to the fragment that hosts it instead.
            if (mCallback == null && getParentFragment() instanceof DeleteAccDialogCallback) {
                mCallback = (DeleteAccDialogCallback) getParentFragment();
            }
            if (mCallback != null) {
                mCallback.onDeleteAccClick();
            }
            // The sheet closes after a delete tap even when no callback could be found.
            dismiss();
        });
    }

    public interface DeleteAccDialogCallback {

        void onDeleteAccClick();

    }
}
