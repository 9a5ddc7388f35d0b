/*
 * Passes button clicks from the feedback sheet back to its view. The personal offer and call-back
 * clicks both become onGetFeedbackCall and differ only in the theme string.
 */
package com.melritix.mytts.features.promotions.feedback;

public class PromotionFeedbackPresenter {

    private final PromotionFeedbackView mView;

    public PromotionFeedbackPresenter(PromotionFeedbackView view) {
        this.mView = view;
    }

    public void handleOnCallClick() {
        mView.onCallClick();
    }

    public void handleOnGetPersonalOffer(String theme) {
        mView.onGetFeedbackCall(theme);
    }

    public void handleOnCallGetFeedbackClick(String theme) {
        mView.onGetFeedbackCall(theme);
    }

}
