/*
 * Bottom sheet dialog where the user types a lower and an upper cost limit, then applies or clears
 * them. It opens with the keyboard forced up and focus on the lower field, and in onResume it
 * prefills both fields from the values passed to show. The OK and cancel buttons are routed
 * through CostLimitPresenter back into this fragment. Results go to the hosting activity, which
 * must implement CostLimitPickerListener, and the sheet dismisses itself after each one.
 */
package com.melritix.mytts.features.choosers.costlimitchooser;

import android.app.Activity;
import android.app.Dialog;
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
	private String mValueCostLimitFrom;
	private String mValueCostLimitTo;

	/**
	 * Dismisses the sheet once it collapses; with the peek height at zero, a collapse means the
	 * sheet was dragged out of view.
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
	 * Expands the sheet fully and zeroes its peek height so it never rests half open.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener
			= () -> {

		FrameLayout bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);

		if (bottomSheet != null) {

			BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
			behavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
			behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			behavior.setPeekHeight(0);
		}
	};

	public static CostLimitFragment create(Fragment targetFragment, int targetRequestCode) {
		CostLimitFragment fragment = new CostLimitFragment();
		fragment.setTargetFragment(targetFragment, targetRequestCode);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fmt_cost_limit_new_design, container, false);
		if (getActivity() != null) {
			new KeyboardUtil(getActivity(), view);
		}
		setupViews(view);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
		// Created after onCreateView, which is fine because the button lambdas set up there read
		// mPresenter only when clicked.
		mPresenter = new CostLimitPresenter(this);
	}


	@Override
	public void onResume() {
		super.onResume();

		// show stores these values right after calling super.show; the fragment transaction is
		// committed asynchronously, so they are already set when this runs.
		mCostLimitFrom.setText(mValueCostLimitFrom);
		mCostLimitTo.setText(mValueCostLimitTo);

	}

	@Override
	public void onDetach() {
		if (getActivity() != null) {
			// Keeps the soft keyboard hidden in the host window after the sheet goes, since
			// setupViews forced it open.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}

		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		if (getView() != null) {
			getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
		}
		super.onDestroyView();
	}

	public void show(FragmentManager fragmentManager, String costFrom, String costTo) {
		super.show(fragmentManager, CostLimitFragment.class.getName());
		mValueCostLimitFrom = costFrom;
		mValueCostLimitTo = costTo;
	}

	public void show(FragmentManager fragmentManager) {
		super.show(fragmentManager, CostLimitFragment.class.getName());
		// Clears the stored values so a reused instance opens with empty fields.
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
		// Clears the inputs, tells the host the limit was removed, then dismisses; the cast fails
		// if the activity does not implement CostLimitPickerListener.
		mCostLimitFrom.setText(null);
		mCostLimitTo.setText(null);
		((CostLimitPickerListener) getActivity()).onCancelCostLimit();
		dismiss();
	}

	@Override
	public void setCurrentCostLimit() {
		// When both fields hold numbers, the pair is sent in ascending order: from 500 and to 200
		// reaches onCostLimitChoose as ("200", "500"). Equal values match the first branch. If
		// either field is empty, both texts pass through unchanged. Long.valueOf throws on text
		// that is not a number or is out of the long range.
		if (!mCostLimitFrom.getText().toString().isEmpty() && !mCostLimitTo.getText().toString().isEmpty()
				&& Long.valueOf(mCostLimitFrom.getText().toString()) <= Long.valueOf(mCostLimitTo.getText().toString())) {
			((CostLimitPickerListener) getActivity()).onCostLimitChoose(mCostLimitFrom.getText().toString(), mCostLimitTo.getText().toString());
			dismiss();
		} else if (!mCostLimitFrom.getText().toString().isEmpty() && !mCostLimitTo.getText().toString().isEmpty()
				&& Long.valueOf(mCostLimitFrom.getText().toString()) >= Long.valueOf(mCostLimitTo.getText().toString())) {
			((CostLimitPickerListener) getActivity()).onCostLimitChoose(mCostLimitTo.getText().toString(), mCostLimitFrom.getText().toString());
			dismiss();
		} else{

			((CostLimitPickerListener) getActivity()).onCostLimitChoose(mCostLimitFrom.getText().toString(), mCostLimitTo.getText().toString());
			dismiss();
		}
	}




	private void setupViews(View view) {

		mCostLimitFrom = view.findViewById(R.id.etCostLimitFrom);
		mCostLimitTo = view.findViewById(R.id.etCostLimitTo);
		((InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		mCostLimitFrom.requestFocus();

		// Close dismisses without any callback, unlike cancel, which also reports the cleared
		// limit.
		view.findViewById(R.id.btnClose)
				.setOnClickListener(v -> dismiss());

		view.findViewById(R.id.btnCancel)
				.setOnClickListener(v -> mPresenter.handleCancelCostLimit());

		view.findViewById(R.id.btnOk)
				.setOnClickListener(v -> mPresenter.handleChooseCostLimit());
	}


	/**
	 * Implemented by the hosting activity, not by the target fragment set in create.
	 */
	public interface CostLimitPickerListener {

		void onCostLimitChoose(String from, String to);

		void onCancelCostLimit();
	}
}
