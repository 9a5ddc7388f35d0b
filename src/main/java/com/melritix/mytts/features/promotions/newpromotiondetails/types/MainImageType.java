/*
 * ResultItem carrying a single image URL string, set once in the constructor and read back through
 * getUrl.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.types;

import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;

public class MainImageType implements ResultItem {

    private final String mUrl;

    public MainImageType(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

}
