/*
 * Callbacks the cost limit presenter uses to close, clear or apply limits.
 */
package com.melritix.mytts.features.choosers.costlimitchooser;

public interface CostLimitView {

	void closeViewWithResult();

	void setCancelCostLimit();

	void setCurrentCostLimit();
}
