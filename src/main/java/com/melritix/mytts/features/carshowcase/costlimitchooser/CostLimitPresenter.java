/*
 * Forwards the sheet's Cancel and OK clicks unchanged to the matching CostLimitView methods,
 * holding no state.
 */
package com.melritix.mytts.features.carshowcase.costlimitchooser;

public class CostLimitPresenter {

  private final CostLimitView mView;

  public CostLimitPresenter(CostLimitView view) {
    mView = view;
  }

  public void handleCancelCostLimit() {
    mView.setCancelCostLimit();
  }

  public void handleChooseCostLimit() {
    mView.setCurrentCostLimit();
  }
}
