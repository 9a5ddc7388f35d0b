/*
 * Links the car chooser view to its row adapter. It keeps the promotion given with the car list,
 * and when the adapter reports a tapped car, it passes that car together with the kept promotion
 * back to the view.
 */
package com.melritix.mytts.features.promotions.carchooser;

import com.melritix.mytts.features.promotions.carchooser.adapter.PromotionCarChooserAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;

import java.util.List;

public class PromotionCarChooserPresenter implements PromotionCarChooserAdapter.PromotionCarChooserCallbackListener {

    private final PromotionCarChooserView mView;
    private NewPromotionResponse mPromotion;
    private boolean mFromPromotions = false;

    public PromotionCarChooserPresenter(PromotionCarChooserView view) {
        mView = view;
    }

    @Override
    public void onCarClick(Car selectedCar) {
        mView.handleOnCarClick(selectedCar, mPromotion);
    }

    /**
     * The promotion is stored before the view is asked to show the list, so it is already set by
     * the time any row can be tapped.
     */
    public void saveSelectedScreenData(NewPromotionResponse selectedPromotion, List<Car> carList) {
        mPromotion = selectedPromotion;
        mView.showCarChooserList(carList);
    }

    public void setFromPromotions(boolean fromPromotions) {
        mFromPromotions = fromPromotions;
    }
}
