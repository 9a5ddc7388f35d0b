/*
 * Immutable ResultItem holding one date string, set by the constructor and returned unchanged by
 * getDate.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.types;

import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;

public class DateType implements ResultItem {

    private final String mDate;

    public DateType(String date) {
        mDate = date;
    }

    public String getDate() {
        return mDate;
    }

}
