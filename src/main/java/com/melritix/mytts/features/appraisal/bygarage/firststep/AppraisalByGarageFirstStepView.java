/*
 * Callback through which the first-step presenter asks its fragment to show the car spinner at a
 * given index.
 */
package com.melritix.mytts.features.appraisal.bygarage.firststep;

import com.melritix.mytts.models.Car;

import java.util.List;

public interface AppraisalByGarageFirstStepView {

	void showCarsSpinner(List<Car> cars, int chosenCarPosition);

}
