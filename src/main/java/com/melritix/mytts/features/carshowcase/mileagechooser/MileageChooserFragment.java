/*
 * Bottom sheet dialog where the user enters a mileage range in two fields. Buttons go through
 * MileageChooserPresenter, which calls back into this fragment's MileageChooserView methods. Those
 * methods report the result to the host activity, which must implement MileageChooserListener, and
 * then dismiss. Values passed to show are kept in fields and written into the inputs in onResume.
 * A global layout listener opens the sheet fully and makes dragging it down close it.
 */
package com.melritix.mytts.features.carshowcase.mileagechooser;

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

public class MileageChooserFragment extends BottomSheetDialogFragment implements MileageChooserView {

    private static final String KEY_MILEAGE_CHOOSER_CHOOSER = "key_mileage_chooser_chooser";

    private EditText mMileageFrom;
    private EditText mMileageTo;
    private MileageChooserPresenter mPresenter;
    /**
     * Start values for the two inputs, set by show and applied in onResume; null clears an input.
     */
    private String mValueMileageFrom;
    private String mValueMileageTo;

    /**
     * With a peek height of zero, the collapsed state means the sheet has been dragged out of
     * view, so the dialog is dismissed at that point.
     */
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
     * Runs on every layout pass while the view exists. The dialog comes from the default
     * BottomSheetDialogFragment.onCreateDialog, which makes the cast to BottomSheetDialog hold.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
            // Expanding first and then setting peek height to zero leaves the sheet with only two
            // positions, fully open or gone.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(0);
        }
    };

    public interface MileageChooserListener {
        void onCancelMileage();

        void onMileageChoose(String from, String to);
    }

    public static MileageChooserFragment create(Fragment targetFragment, int requestCode) {
        MileageChooserFragment fragment = new MileageChooserFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_mileage_chooser_new_design, container, false);
        if(getActivity() != null) {
            new KeyboardUtil(getActivity(), view);
        }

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
        // The presenter is created after onCreateView has set the button listeners. Those
        // listeners read mPresenter only when clicked, so by then it is set.
        mPresenter = new MileageChooserPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Overwrites any text typed before the fragment was paused with the values given to show.
        mMileageFrom.setText(mValueMileageFrom);
        mMileageTo.setText(mValueMileageTo);
    }

    @Override
    public void onDetach() {
        // Pairs with the forced keyboard in setupViews, so the keyboard does not stay open after
        // the sheet is gone.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Removes the same listener instance that onViewCreated added, so it no longer runs for a
        // destroyed view.
        if (getView() != null)
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        super.onDestroyView();
    }

    /**
     * show commits a fragment transaction that executes later, so the values stored right after it
     * are already in place when onResume runs.
     */
    public void show(FragmentManager fragmentManager, String mileageFrom, String mileageTo) {
        super.show(fragmentManager, MileageChooserFragment.class.getName());
        mValueMileageFrom = mileageFrom;
        mValueMileageTo = mileageTo;
    }

    /**
     * Clears any values left by an earlier show on this instance, so both inputs start empty.
     */
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager, MileageChooserFragment.class.getName());
        mValueMileageFrom = null;
        mValueMileageTo = null;
    }

    @Override
    public void closeViewWithResult() {
        // With no target fragment set, nothing is reported and the dialog stays open. Otherwise
        // RESULT_OK is sent with no data, then the dialog is dismissed.
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            dismiss();
        }
    }

    @Override
    public void setCancelMileage() {
        // The fields are cleared before the activity is told, so the listener sees an empty form.
        mMileageFrom.setText(null);
        mMileageTo.setText(null);
        ((MileageChooserListener) getActivity()).onCancelMileage();
        dismiss();

    }

    /**
     * All three branches report to the host activity and dismiss. They differ only in the order of
     * the two strings passed.
     */
    @Override
    public void setCurrentMileage() {

        // When both values are set, the smaller one is passed as the lower bound
        if (!mMileageFrom.getText().toString().isEmpty() && !mMileageTo.getText().toString().isEmpty()
                && (Long.valueOf(mMileageFrom.getText().toString())) <= (Long.valueOf(mMileageTo.getText().toString()))) {

            ((MileageChooserListener) getActivity()).onMileageChoose(mMileageFrom.getText().toString(), mMileageTo.getText().toString());
            dismiss();

        } else if (!mMileageFrom.getText().toString().isEmpty() && !mMileageTo.getText().toString().isEmpty()
                && (Long.valueOf(mMileageFrom.getText().toString())) >= (Long.valueOf(mMileageTo.getText().toString()))) {

            ((MileageChooserListener) getActivity()).onMileageChoose(mMileageTo.getText().toString(), mMileageFrom.getText().toString());
            // Example: from 50000 and to 10000 fails the first test and arrives here, reporting
            // 10000 as from and 50000 as to. Equal values are already taken by the first branch.
            dismiss();

        } else {
            ((MileageChooserListener) getActivity()).onMileageChoose(mMileageFrom.getText().toString(), mMileageTo.getText().toString());
            // Reached when at least one field is empty. The raw texts are passed in the order
            // typed, with an empty string for a blank field and no number parsing.
            dismiss();
        }
    }

    private void setupViews(View view) {
        mMileageFrom = view.findViewById(R.id.etMileageFrom);
        mMileageTo = view.findViewById(R.id.etMileageTo);
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard as soon as the views are set up, so the focused from field can take
        // input at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        mMileageFrom.requestFocus();

        view.findViewById(R.id.btnClose).setOnClickListener(view1 -> dismiss());
        // Cancel and OK go through the presenter, while Close dismisses directly without notifying
        // the activity.
        view.findViewById(R.id.btnCancel).setOnClickListener(view1 -> mPresenter.handleCancelMileage());
        view.findViewById(R.id.btnOk).setOnClickListener(view1 -> mPresenter.handleChooseMileage());
    }
}
