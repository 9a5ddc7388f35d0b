/*
 * Submits a tire order: the basket of TireCart items as a JSON array, plus uid, comment and phone.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.TireCart;

import java.util.List;

public class TiresSendOrderRequest {
    /**
     * Jackson serializes each TireCart in the list as a nested object under basket; the list
     * reference is stored, not copied.
     */
    @JsonProperty("basket")
    private List<TireCart> mTireCart;

    @JsonProperty("uid")
    private String mUid;

    @JsonProperty("comment")
    private String mComment;

    @JsonProperty("phone")
    private String mPhone;

    public TiresSendOrderRequest(List<TireCart> basket, String uid,
                                 String comment, String phone) {
        mTireCart = basket;
        mUid = uid;
        mComment = comment;
        mPhone = phone;
    }
}
