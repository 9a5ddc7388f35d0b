/*
 * Callbacks on the cost limit sheet for closing and reporting choices.
 */
package com.melritix.mytts.features.carshowcase.costlimitchooser;

public interface CostLimitView {

  void closeViewWithResult();

  void setCancelCostLimit();

  void setCurrentCostLimit();
}
