/*
 * Forwards the OK and cancel button actions straight to the CostLimitView, with no logic of its
 * own.
 */
package com.melritix.mytts.features.choosers.costlimitchooser;

public class CostLimitPresenter {

	private final CostLimitView mView;

	public CostLimitPresenter(CostLimitView view) {
		mView = view;
	}

	public void handleCancelCostLimit() {
		mView.setCancelCostLimit();
	}

	public void handleChooseCostLimit(){
		mView.setCurrentCostLimit();
	}
}
