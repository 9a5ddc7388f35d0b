package com.melritix.mytts.features.bodyrepair.carchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;

import java.util.List;

/**
 * Screen contract of the body repair request: the user's cars, the body shop chooser, the close.
 */
public interface BodyRepairCarChooserView extends LoadingView {

    void showCars(List<Car> cars);

    void openServiceCenterChooser();

    void closeScreenWithSuccessResult();
}
