/*
 * ResultItem holding table rows as a list of lists of NewPromotionTitleItem; the nested list is
 * kept by reference and getListTitleItem returns it as is.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.types;

import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;
import com.melritix.mytts.models.api.response.newpromotion.custom.NewPromotionTitleItem;

import java.util.List;

public class TableType implements ResultItem {

    private final List<List<NewPromotionTitleItem>> mListTitleItem;


    public TableType(List<List<NewPromotionTitleItem>> listTitleItem) {
        mListTitleItem = listTitleItem;
    }

    public List<List<NewPromotionTitleItem>> getListTitleItem() {
        return mListTitleItem;
    }

}
