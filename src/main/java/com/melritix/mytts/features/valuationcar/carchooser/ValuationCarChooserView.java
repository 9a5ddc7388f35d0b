/*
 * Callbacks the chooser presenter uses to show the cars, open the valuation form and close on
 * success.
 */
package com.melritix.mytts.features.valuationcar.carchooser;

import com.melritix.mytts.models.Car;

import java.util.List;

public interface ValuationCarChooserView {
    void showCarInfo(List<Car> carList);

    void openValuationCar(Car car);

    void closeScreenWithRecordingSuccess();
}
