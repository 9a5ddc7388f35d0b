/*
 * Keeps the cart handed over by the fragment and, in dispatchCreate, turns its service time and
 * chosen service center into display strings for the view. The cart must be saved first, or
 * nothing is shown.
 */
package com.melritix.mytts.features.technicalservicingnew.result;

import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.utils.DateTimeUtils;

public class TechServiceResultPresenter {

    private TechServiceResultView mView;
    private UserTechServiceCart mUserTechServiceCart;

    public TechServiceResultPresenter(TechServiceResultView view) {
        mView = view;
    }

    public void dispatchCreate() {
        if (mUserTechServiceCart != null && mUserTechServiceCart.getTechServiceTime() != null) {

            // The same start date is formatted twice, once as day and month and once as hours and
            // minutes.
            String dayName = DateTimeUtils.formatWithPattern(mUserTechServiceCart.getTechServiceTime().getFromDate(), "d MMMM");
            String shortTime = DateTimeUtils.formatWithPattern(mUserTechServiceCart.getTechServiceTime().getFromDate(), "HH:mm");
            // A city of Kazan and an address of Lenina 1 give "Kazan, Lenina 1".
            String address = String.format("%s, %s", mUserTechServiceCart.getChosenServiceCenter().getCityName(), mUserTechServiceCart.getChosenServiceCenter().getAddress());

            mView.showRecordingTime(dayName, shortTime, address);
        }

    }

    public void saveUserTechServiceCart(UserTechServiceCart userTechServiceCart) {
        mUserTechServiceCart = userTechServiceCart;
    }
}
