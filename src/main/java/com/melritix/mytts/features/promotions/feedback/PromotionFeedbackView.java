/*
 * Callbacks the feedback presenter uses to pass a click back to its screen.
 */
package com.melritix.mytts.features.promotions.feedback;

public interface PromotionFeedbackView {

    void onCallClick();

    void onGetFeedbackCall(String theme);

}
