/*
 * ResultItem bundling a description string with a GetActionStyleResponse and a night-theme flag,
 * all supplied to the constructor and read back through getters.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.types;

import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;
import com.melritix.mytts.models.api.response.newpromotion.GetActionStyleResponse;

public class TextDescriptionType implements ResultItem {

    private final String mTextDescription;
    private final boolean mIsNightTheme;
    /**
     * Not final, but only the constructor assigns it; getGetActionStyleResponse returns the
     * reference it was given.
     */
    private GetActionStyleResponse mGetActionStyleResponse;

    public TextDescriptionType(String textDescription, GetActionStyleResponse getActionStyleResponse, boolean isNightTheme) {
        mTextDescription = textDescription;
        mIsNightTheme = isNightTheme;
        this.mGetActionStyleResponse = getActionStyleResponse;
    }

    public GetActionStyleResponse getGetActionStyleResponse() {
        return mGetActionStyleResponse;
    }

    public String getTextDescription() {
        return mTextDescription;
    }

    public boolean isNightTheme() {
        return mIsNightTheme;
    }
}
