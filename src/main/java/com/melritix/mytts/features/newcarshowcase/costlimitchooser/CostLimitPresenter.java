/*
 * Forwards the sheet's cancel and OK button actions to the view, which does the clearing, ordering
 * and reporting itself.
 */
package com.melritix.mytts.features.newcarshowcase.costlimitchooser;

public class CostLimitPresenter {

    private final CostLimitView mView;

    public CostLimitPresenter(CostLimitView view) {
        mView = view;
    }

    public void handleCancelCostLimit(){
        mView.setCancelCostLimit();
    }

    public void handleChooseCostLimit(){
        mView.setCurrentCostLimit();
    }
}
