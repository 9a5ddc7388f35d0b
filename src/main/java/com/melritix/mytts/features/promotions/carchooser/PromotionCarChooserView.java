/*
 * Declares what the car chooser presenter asks of its screen: render a car list, and report a
 * chosen car together with its promotion.
 */
package com.melritix.mytts.features.promotions.carchooser;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;

import java.util.List;

public interface PromotionCarChooserView {

    void showCarChooserList(List<Car> carList);

    void handleOnCarClick(Car selectedCar, NewPromotionResponse selectedPromotion);
}
