/*
 * Contract the presenter uses to drive the promotions screen: building the type pages, delivering
 * a filtered list, opening details and setting the toolbar, plus the inherited loading, empty and
 * network-error states.
 */
package com.melritix.mytts.features.promotions.list;

import com.melritix.mytts.base.view.EmptyView;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.PromotionsType;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface PromotionsListView extends LoadingView, EmptyView, NetworkConnectionErrorView {
    void showPromotions(List<PromotionsType> promotionTypeList);

    void openPromotionDetail(String promotionId);

    void setData(List<NewPromotionShortItem> sortedList);

    void setupToolbar(int titleResId);
}
