/*
 * ResultItem carrying one header text string, stored in a final field by the constructor and
 * returned by getTextHeader.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.types;

import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;

public class TextHeaderType implements ResultItem {

    private final String mTextHeader;

    public TextHeaderType(String textHeader) {
        mTextHeader = textHeader;
    }

    public String getTextHeader() {
        return mTextHeader;
    }
}
