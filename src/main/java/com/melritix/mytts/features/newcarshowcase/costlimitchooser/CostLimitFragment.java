/*
 * Bottom sheet where the user types a lower and an upper cost bound, then applies or clears them.
 * Its buttons call CostLimitPresenter, which calls back setCurrentCostLimit or setCancelCostLimit.
 * Those report to the host activity through CostLimitPickerListener and then dismiss. Values
 * passed to show are written into the fields in onResume, and a layout listener keeps the sheet
 * fully expanded so that dragging it down closes it.
 */
package com.melritix.mytts.features.newcarshowcase.costlimitchooser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.utils.KeyboardUtil;

public class CostLimitFragment extends BottomSheetDialogFragment implements CostLimitView {

    private static final String KEY_COST_LIMIT_CHOOSER = "key_cost_limit_chooser";
    private EditText mCostLimitFrom;
    private EditText mCostLimitTo;
    /**
     * Pre-fill values for the two fields, set by show and written into them in onResume; null
     * leaves a field empty.
     */
    private String mValueCostLimitFrom;
    private String mValueCostLimitTo;
    private CostLimitPresenter mPresenter;

    public static CostLimitFragment create(Fragment target, int reqCode) {
        CostLimitFragment fragment = new CostLimitFragment();
        // Stores the target and request code that closeViewWithResult uses to report back through
        // the target's onActivityResult.
        fragment.setTargetFragment(target, reqCode);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fmt_cost_limit_new_design, container, false);
        if (getActivity() != null) {
            new KeyboardUtil(getActivity(), root);
        }
        setupViews(root);
        return root;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sheet is expanded from a layout listener because it needs the dialog's
        // design_bottom_sheet view, looked up on each layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // The button lambdas from onCreateView read mPresenter at click time, so it only has to
        // exist before the first click.
        mPresenter = new CostLimitPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // show stores its values after super.show, whose transaction commits asynchronously, so
        // they are set by the time this runs; they are also re-applied on every resume.
        mCostLimitFrom.setText(mValueCostLimitFrom);
        mCostLimitTo.setText(mValueCostLimitTo);
    }

    @Override
    public void onDetach() {
        if (getActivity() != null) {
            // Undoes the keyboard forced open in setupViews by asking the host window to keep the
            // soft keyboard hidden.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            // Removes the layout listener added in onViewCreated.
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    public void show(FragmentManager manager, String from, String to) {
        super.show(manager, CostLimitFragment.class.getName());
        mValueCostLimitFrom = from;
        mValueCostLimitTo = to;
    }

    public void show(FragmentManager manager) {
        super.show(manager, CostLimitFragment.class.getName());
        // Clearing both makes the sheet open with empty inputs even after an earlier show with
        // values.
        mValueCostLimitFrom = null;
        mValueCostLimitTo = null;
    }

    @Override
    public void closeViewWithResult() {
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismiss();
        }
    }

    @Override
    public void setCancelCostLimit() {
        // Clears both inputs and tells the host activity that the limit was removed.
        mCostLimitFrom.setText(null);
        mCostLimitTo.setText(null);
        CostLimitPickerListener listener = ((CostLimitPickerListener) getActivity());
        listener.onCancelCostLimit();
        dismiss();
    }

    @Override
    public void setCurrentCostLimit() {
        // Example: from 500 and to 300 fail this test and reach the next branch, which passes them
        // swapped as 300 and 500, so when both are filled the listener gets the smaller bound
        // first; equal values take this branch. If either field is empty, the else branch passes
        // both strings as typed.
        if (!mCostLimitFrom.getText().toString().isEmpty() &&
                !mCostLimitTo.getText().toString().isEmpty() &&
                Long.valueOf(mCostLimitFrom.getText().toString()) <= Long.valueOf(mCostLimitTo.getText().toString())) {
            CostLimitPickerListener listener = ((CostLimitPickerListener) getActivity());
            listener.onCostLimitChoose(mCostLimitFrom.getText().toString(),
                    mCostLimitTo.getText().toString());
            dismiss();
        } else if (!mCostLimitFrom.getText().toString().isEmpty() &&
                !mCostLimitTo.getText().toString().isEmpty() &&
                Long.valueOf(mCostLimitFrom.getText().toString()) >= Long.valueOf(mCostLimitTo.getText().toString())) {
            CostLimitPickerListener listener = ((CostLimitPickerListener) getActivity());
            listener.onCostLimitChoose(mCostLimitTo.getText().toString(),
                    mCostLimitFrom.getText().toString());
            dismiss();
        } else {
            CostLimitPickerListener listener = ((CostLimitPickerListener) getActivity());
            listener.onCostLimitChoose(mCostLimitFrom.getText().toString(),
                    mCostLimitTo.getText().toString());
            dismiss();
        }
    }

    private void setupViews(View v) {
        mCostLimitFrom = v.findViewById(R.id.etCostLimitFrom);
        mCostLimitTo = v.findViewById(R.id.etCostLimitTo);

        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open and focuses the lower bound so the user can type at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        mCostLimitFrom.requestFocus();

        v.findViewById(R.id.btnClose).setOnClickListener(v1 -> dismiss());
        v.findViewById(R.id.btnCancel).setOnClickListener(v1 -> mPresenter.handleCancelCostLimit());
        v.findViewById(R.id.btnOk).setOnClickListener(v1 -> mPresenter.handleChooseCostLimit());
    }

    /**
     * On each layout pass, looks up the sheet container, attaches the collapse callback, expands
     * it and sets peek height 0, so there is no partly shown resting state.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                bottomSheetBehavior.setPeekHeight(0);
            }
        }
    };

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // With peek height 0, collapsing means the sheet was dragged out of sight, so the
            // dialog is dismissed instead of left hidden.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * The host activity must implement this; setCancelCostLimit and setCurrentCostLimit cast
     * getActivity() to it.
     */
    public interface CostLimitPickerListener {
        void onCostLimitChoose(String from, String to);

        void onCancelCostLimit();
    }
}
