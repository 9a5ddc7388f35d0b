/*
 * Holds the car list and chosen index for the first garage step and writes the selected car into
 * the shared AppraisalGeneralModel. saveCarsAndChosenCarPosition must run before dispatchCreate,
 * and dispatchCreate before setChosenCarInfo, because setChosenCarInfo uses the model that
 * dispatchCreate stores.
 */
package com.melritix.mytts.features.appraisal.bygarage.firststep;

import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;

import java.util.List;

public class AppraisalByGarageFirstStepPresenter {

	private final AppraisalByGarageFirstStepView mView;
	private AppraisalGeneralModel mGeneralModel;
	private List<Car> mCars;
	private int mChosenCarPosition;
	private Car mChosenCar;

	public AppraisalByGarageFirstStepPresenter(AppraisalByGarageFirstStepView view) {
		mView = view;
	}

	/**
	 * The position must be a valid index into mCars, or get throws.
	 */
	public void setChosenCarInfo(int position) {
		mChosenCar = mCars.get(position);
		mGeneralModel.setChosenCar(mChosenCar);
	}

	/**
	 * Resets both cities to empty AppraisalCity objects each time. When cars exist, the car at the
	 * saved index becomes the chosen car and the spinner is shown; an out-of-range index throws.
	 */
	public void dispatchCreate(AppraisalGeneralModel generalModel) {
		mGeneralModel = generalModel;
		clearCities(generalModel);
		if (mCars != null && !mCars.isEmpty()) {
			mGeneralModel.setChosenCar(mCars.get(mChosenCarPosition));
			mView.showCarsSpinner(mCars, mChosenCarPosition);
		}
	}

	private void clearCities(AppraisalGeneralModel generalModel) {
		generalModel.setCity(new AppraisalCity());
		generalModel.setToCity(new AppraisalCity());
	}

	public void saveCarsAndChosenCarPosition(List<Car> cars, int chosenCarPosition) {
		mCars = cars;
		mChosenCarPosition = chosenCarPosition;
	}
}
