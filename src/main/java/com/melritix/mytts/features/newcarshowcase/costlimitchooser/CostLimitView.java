/*
 * Actions the cost-limit sheet exposes to its presenter.
 */
package com.melritix.mytts.features.newcarshowcase.costlimitchooser;

public interface CostLimitView {

    void closeViewWithResult();

    void setCancelCostLimit();

    void setCurrentCostLimit();
}
