/*
 * First step of the appraisal by garage: shows the user's cars in a spinner and lets them pick one
 * before moving to the second step. newInstance packs the car list and chosen index into the
 * fragment arguments. onViewCreated creates the presenter, hands it those arguments, wires the
 * views, and then lets the presenter push the spinner contents back through showCarsSpinner.
 * Spinner selections flow to the presenter, which writes the chosen car into the shared general
 * model. The toolbar, consultation and next-step navigation go through the hosting context, which
 * must implement AppraisalAutoHostCallback.
 */
package com.melritix.mytts.features.appraisal.bygarage.firststep;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.models.Car;

import java.util.ArrayList;
import java.util.List;

public class AppraisalByGarageFirstStepFragment extends AppraisalAutoBaseFragment
		implements AppraisalByGarageFirstStepView {

	/**
	 * Argument keys; readExtras requires both of them.
	 */
	private final static String EXTRA_CARS_LIST = "extra_car_list";
	private final static String EXTRA_CHOSEN_CAR_POSITION = "extra_chosen_car_position";

	private AppraisalAutoHostCallback mHostCallback;
	private AppraisalByGarageFirstStepPresenter mPresenter;
	/**
	 * Updated on every spinner selection.
	 */
	private int mChosenCarPosition;

	private ProgressBar mProgressBar;
	private TextView mProgressBarTitleTv;
	private CardView mConsultationBtn;
	private Button mConsultationBtnRed;
	private Spinner mSpinnerCars;
	private Button mButtonNext;

	/**
	 * The list is cast to ArrayList to store it as parcelables, so passing any other List
	 * implementation throws ClassCastException.
	 */
	public static AppraisalByGarageFirstStepFragment newInstance(List<Car> cars, int chosenCarPosition) {
		Bundle args = new Bundle();
		args.putParcelableArrayList(EXTRA_CARS_LIST, (ArrayList<Car>) cars);
		args.putInt(EXTRA_CHOSEN_CAR_POSITION, chosenCarPosition);
		AppraisalByGarageFirstStepFragment fragment = new AppraisalByGarageFirstStepFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fmt_garage_appraisal_first_step, container, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The order matters. The presenter must exist before readExtras stores the arguments in it,
	 * and setupViews must find the spinner before dispatchCreate can call showCarsSpinner.
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPresenter = new AppraisalByGarageFirstStepPresenter(this);
		readExtras();
		setupViews(view);
		mPresenter.dispatchCreate(getGeneralAppraisalModel());
	}

	/**
	 * A context that does not implement the callback fails here at attach time, rather than later
	 * on a click.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof AppraisalAutoHostCallback) {
			mHostCallback = (AppraisalAutoHostCallback) context;
		} else {
			throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mHostCallback != null) {
			mHostCallback = null;
		}
	}

	/**
	 * Resolves the theme attribute colorSelectedSpinnerLine to a color that the adapter uses for a
	 * highlighted middle row.
	 */
	@Override
	public void showCarsSpinner(List<Car> cars, int chosenCarPosition) {
		TypedValue typedValue = new TypedValue();
		Theme theme = requireContext().getTheme();
		theme.resolveAttribute(R.attr.colorSelectedSpinnerLine, typedValue, true);
		int color = typedValue.data;
		AppraisalCarSpinnerAdapter adapter = new AppraisalCarSpinnerAdapter(
				requireContext(),
				R.layout.li_car_spinner_appraisal,
				R.layout.li_car_spinner_appraisal_dropdown_item,
				cars,
				chosenCarPosition,
				color);
		mSpinnerCars.setAdapter(adapter);
		// The false disables the animation for this initial selection.
		mSpinnerCars.setSelection(chosenCarPosition, false);
		mSpinnerCars.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int chosenCarPosition, long l) {
				// Reads the position from the spinner itself, then updates the adapter so the
				// drop-down highlights the new row, and finally lets the presenter record the
				// chosen car.
				mChosenCarPosition = mSpinnerCars.getSelectedItemPosition();
				adapter.chosenCarPosition = mChosenCarPosition;
				mPresenter.setChosenCarInfo(mChosenCarPosition);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	/**
	 * The progress is fixed at 90 of a maximum of 100, and the label shows the matching "90%"
	 * formatted into the string resource. Both consultation views open the same feedback screen.
	 */
	private void setupViews(View view) {
		mHostCallback.setupToolbar(R.string.car_appraisal_garage_first_step_title);
		mProgressBar = view.findViewById(R.id.progressBar);
		mProgressBar.setMax(100);
		mProgressBar.setProgress(90);
		mProgressBarTitleTv = view.findViewById(R.id.tvProgressBarTitle);
		mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "90%"));
		mConsultationBtn = view.findViewById(R.id.cvConsultationBtn);
		mConsultationBtn.setOnClickListener(v -> mHostCallback.openConsultationFeedbackScreen());
		mConsultationBtnRed = view.findViewById(R.id.btnConsultation);
		mConsultationBtnRed.setOnClickListener(v -> mHostCallback.openConsultationFeedbackScreen());
		mSpinnerCars = view.findViewById(R.id.spinnerCars);
		mButtonNext = view.findViewById(R.id.btnNext);
		mButtonNext.setOnClickListener(v -> mHostCallback.openAppraisalByGarageSecondStepScreen());
	}

	/**
	 * Both keys are present only when the fragment was built through newInstance; otherwise it
	 * throws UnsupportedOperationException.
	 */
	private void readExtras() {
		Bundle arguments = getArguments();
		if (arguments == null || !arguments.containsKey(EXTRA_CARS_LIST) || !arguments.containsKey(EXTRA_CHOSEN_CAR_POSITION)) {
			throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
		}
		mPresenter.saveCarsAndChosenCarPosition(
				arguments.getParcelableArrayList(EXTRA_CARS_LIST),
				arguments.getInt(EXTRA_CHOSEN_CAR_POSITION));
	}
}
