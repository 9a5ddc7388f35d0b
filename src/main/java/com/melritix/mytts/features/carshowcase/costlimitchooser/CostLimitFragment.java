/*
 * A bottom sheet dialog with two number fields for a lower and an upper cost bound. The host calls
 * create and then one of the show overloads, which store the prefill values that onResume copies
 * into the fields. Button clicks go through CostLimitPresenter, which calls back into
 * setCancelCostLimit or setCurrentCostLimit here. Those methods report to the hosting activity
 * through CostLimitPickerListener and then dismiss. A global layout listener, registered in
 * onViewCreated and removed in onDestroyView, keeps the sheet expanded and dismisses it when it
 * collapses.
 */
package com.melritix.mytts.features.carshowcase.costlimitchooser;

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
  private CostLimitPresenter mPresenter;
  /**
   * Prefill values for the two fields, copied into them on every onResume; null leaves a field
   * empty.
   */
  private String mValueCostLimitFrom;
  private String mValueCostLimitTo;

  /**
   * Stores the target fragment and request code that closeViewWithResult later uses to deliver
   * RESULT_OK; the sheet still has to be shown with one of the show methods.
   */
  public static CostLimitFragment create(Fragment targetFragment, int requestCode) {
    CostLimitFragment costLimitFragment = new CostLimitFragment();
    costLimitFragment.setTargetFragment(targetFragment, requestCode);
    return costLimitFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View dialogView = inflater.inflate(R.layout.fmt_cost_limit_new_design, container, false);
    if (getActivity() != null) {
      new KeyboardUtil(getActivity(), dialogView);
    }
    setupViews(dialogView);

    return dialogView;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The presenter is created here, after onCreateView has wired the buttons; the click lambdas
    // read mPresenter only when tapped, so it is set by then.
    mPresenter = new CostLimitPresenter(this);
    view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on each resume, so the fields are reset to the prefill values whenever the sheet
    // returns to the foreground, overwriting anything typed before.
    mCostLimitFrom.setText(mValueCostLimitFrom);
    mCostLimitTo.setText(mValueCostLimitTo);
  }

  @Override
  public void onDetach() {
    // Hide the keyboard once the sheet is gone
    if (getActivity() != null) {
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    super.onDetach();
  }

  @Override
  public void onDestroyView() {
    if (getView() != null) {
      // Removes the listener registered in onViewCreated.
      getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }
    super.onDestroyView();
  }

  public void show(FragmentManager fragmentManager, String valueCostLimitFrom, String valueCostLimitTo) {
    // DialogFragment.show commits its transaction asynchronously, so the fields assigned after it
    // are in place before onResume reads them.
    super.show(fragmentManager, CostLimitFragment.class.getName());
    mValueCostLimitFrom = valueCostLimitFrom;
    mValueCostLimitTo = valueCostLimitTo;
  }

  public void show(FragmentManager fragmentManager) {
    super.show(fragmentManager, CostLimitFragment.class.getName());
    // Clearing both values makes onResume leave the fields empty instead of showing an earlier
    // range.
    mValueCostLimitFrom = null;
    mValueCostLimitTo = null;
  }

  @Override
  public void closeViewWithResult() {
    // Without a target fragment nothing is delivered and the sheet stays open.
    if (getTargetFragment() != null) {
      // The result carries no Intent data; the receiver gets only the request code and RESULT_OK.
      getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
      dismiss();
    }
  }

  @Override
  public void setCancelCostLimit() {
    // Clears the fields before notifying the host; the hosting activity must implement
    // CostLimitPickerListener, or the cast below throws ClassCastException.
    mCostLimitFrom.setText(null);
    mCostLimitTo.setText(null);
    ((CostLimitPickerListener) getActivity()).onCancelCostLimit();
    dismiss();
  }

  @Override
  public void setCurrentCostLimit() {
    // Both fields filled with from not above to, for example 100 and 500 or 300 and 300: the host
    // gets them as typed.
    if (!mCostLimitFrom.getText().toString().isEmpty() && !mCostLimitTo.getText().toString().isEmpty() && Long
        .valueOf(mCostLimitFrom.getText().toString()) <= Long.valueOf(mCostLimitTo.getText().toString())) {
      ((CostLimitPickerListener) getActivity()).onCostLimitChoose(mCostLimitFrom.getText().toString(),
          mCostLimitTo.getText().toString());
      dismiss();
    } else {
      // Reached with both fields filled only when from exceeds to, so from 500 and to 100 are sent
      // swapped as (100, 500); if either field is empty, the else branch passes both strings
      // unchanged, empty ones included.
      if (!mCostLimitFrom.getText().toString().isEmpty() && !mCostLimitTo.getText().toString().isEmpty() && Long
          .valueOf(mCostLimitFrom.getText().toString()) >= Long.valueOf(mCostLimitTo.getText().toString())) {
        ((CostLimitPickerListener) getActivity()).onCostLimitChoose(mCostLimitTo.getText().toString(),
            mCostLimitFrom.getText().toString());
        dismiss();
      } else {
        ((CostLimitPickerListener) getActivity()).onCostLimitChoose(mCostLimitFrom.getText().toString(),
            mCostLimitTo.getText().toString());
        dismiss();
      }
    }
  }

  private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
      new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
          // With peek height set to 0 the collapsed state leaves nothing visible, so dragging the
          // sheet down to collapse dismisses the dialog instead.
          if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            dismiss();
          }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
      };

  /**
   * We need this to set behavior's peek height.
   */
  private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
    // Runs on every layout pass of the sheet's view; design_bottom_sheet is the container that
    // BottomSheetDialog wraps the content in, and the cast holds because
    // BottomSheetDialogFragment's onCreateDialog returns a BottomSheetDialog.
    FrameLayout bottomSheet =
        ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);

    if (bottomSheet != null) {
      BottomSheetBehavior bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet);
      bottomSheetBehaviour.setBottomSheetCallback(mBottomSheetBehaviorCallback);
      // The expanded state is forced and the callback registered again on each pass, so any
      // relayout leaves the sheet fully open.
      bottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
      bottomSheetBehaviour.setPeekHeight(0);
    }
  };

  private void setupViews(View view) {
    mCostLimitFrom = view.findViewById(R.id.etCostLimitFrom);
    mCostLimitTo = view.findViewById(R.id.etCostLimitTo);
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_FORCED opens the soft keyboard while the view is built, and focus goes to the
    // lower-bound field so typing starts there.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    mCostLimitFrom.requestFocus();
    // Close only dismisses, so the host gets neither CostLimitPickerListener callback; Cancel and
    // OK go through the presenter.
    view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
    view.findViewById(R.id.btnCancel).setOnClickListener(v -> mPresenter.handleCancelCostLimit());
    view.findViewById(R.id.btnOk).setOnClickListener(v -> mPresenter.handleChooseCostLimit());
  }

  /**
   * Must be implemented by the activity hosting the sheet, since setCancelCostLimit and
   * setCurrentCostLimit cast getActivity() to it.
   */
  public interface CostLimitPickerListener {
    void onCostLimitChoose(String valueCostLimitFrom, String valueCostLimitTo);

    void onCancelCostLimit();
  }
}
