/*
 * ResultItem holding one disclaimer text string; the constructor stores it in a final field and
 * getText returns it.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.types;

import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;

public class DisclaimerType implements ResultItem {

    private final String mText;

    public DisclaimerType(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

}
