/*
 * Shows an app-update prompt as a bottom sheet that opens fully expanded and closes itself rather
 * than settling collapsed. Once the view exists, a global layout listener finds the sheet,
 * registers the state callback, expands it and sets a zero peek height. That listener is removed
 * when the view is destroyed. show stores the callback and update info, which the update button
 * hands back before the dialog closes.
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
import com.melritix.mytts.models.garage.UpdateInfo;

public class AppUpdateDialogFragment extends BottomSheetDialogFragment {
    /**
     * With peek height zero, reaching the collapsed state means the sheet was dragged down, and
     * that is treated as closing.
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
     * Runs on each layout pass until it is removed in onDestroyView. The null checks cover passes
     * before the dialog or its design_bottom_sheet frame is available.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        }
    };
    private AppUpdateDialogListener mCallback;
    private UpdateInfo mUpdateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_app_update_dialog, container, false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        setupViews(view);
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    public void show(FragmentManager fragmentManager, AppUpdateDialogListener callback, UpdateInfo updateInfo) {
        super.show(fragmentManager, GaragePollDialogFragment.class.getName());
        // The fields are set after super.show, which commits the fragment transaction without
        // running it at once. They are read only when the update button is clicked.
        this.mCallback = callback;
        this.mUpdateInfo = updateInfo;
    }

    private void setupViews(View view) {
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        // The callback is invoked only when update info was supplied, and the sheet closes either
        // way.
        view.findViewById(R.id.tvUpdateApp).setOnClickListener(v -> {
            if (mUpdateInfo != null) {
                mCallback.onAppUpdateClick(mUpdateInfo);
            }
            dismiss();
        });
    }

    public interface AppUpdateDialogListener {
        void onAppUpdateClick(UpdateInfo updateInfo);
    }
}
