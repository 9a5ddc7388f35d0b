/*
 * ResultItem wrapping a list of URL strings; the list is kept by reference, so changes made to it
 * elsewhere show through getUrlList.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.types;

import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;

import java.util.List;

public class ImageListType implements ResultItem {

    private final List<String> mUrlList;

    public ImageListType(List<String> urlList) {
        mUrlList = urlList;
    }

    public List<String> getUrlList() {
        return mUrlList;
    }

}
