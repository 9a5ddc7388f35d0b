/*
 * Holds the current promotion and type lists for the fragment and filters the promotions for a
 * page when that page asks. Data arrives in one of two ways. saveNewSelectedScreenData stores it,
 * and dispatchCreate then builds the pages. newUpdateData stores and rebuilds in one step. The
 * presenter is also the adapters' PromotionCallbackListener, so page requests and item clicks come
 * back to it.
 */
package com.melritix.mytts.features.promotions.list;

import com.melritix.mytts.features.promotions.list.adapter.PromotionsListAdapter;
import com.melritix.mytts.models.PromotionsType;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PromotionsListPresenter implements PromotionsListAdapter.PromotionCallbackListener {
    private final PromotionsListView mView;
    private List<NewPromotionShortItem> mNewPromotionList;
    private List<PromotionsType> mPromotionsTypes;
    private Disposable mDisposable;
    private int mPromotionPageSelected;

    public PromotionsListPresenter(PromotionsListView view) {
        mView = view;
    }

    /**
     * Both lists are replaced before showPromotions, because rebuilding the pages triggers
     * showPromotionsByType, which reads them.
     */
    public void newUpdateData(List<NewPromotionShortItem> promotionsListNew, List<PromotionsType> promotionsTypeList) {
        mNewPromotionList = promotionsListNew;
        mPromotionsTypes = promotionsTypeList;
        mView.showPromotions(promotionsTypeList);
    }

    /**
     * saveNewSelectedScreenData must run first; otherwise the type list is null.
     */
    public void dispatchCreate() {
        mView.showPromotions(mPromotionsTypes);
    }

    @Override
    public void onPromotionClick(String promotionId) {
        mView.openPromotionDetail(promotionId);
    }

    /**
     * Example: with types whose ids are "0" and "3", position 1 keeps only the items whose typeId
     * is "3", and position 0 keeps every item. No scheduler is set, so the chain runs
     * synchronously and setData reaches the view before this method returns.
     */
    @Override
    public void showPromotionsByType(int pos) {
        // A type with id "0" shows every promotion
        mDisposable =
                Flowable.fromIterable(mNewPromotionList)
                        .filter(newPromotionShortItem -> {
                            if (!mPromotionsTypes.get(pos).getId().equals("0")) {
                                return mPromotionsTypes.get(pos).getId().equals(newPromotionShortItem.getTypeId());
                            }
                            return true;
                        })
                        .toList()
                        .subscribe(mView::setData);
    }

    /**
     * Only the most recent subscription is held, because each showPromotionsByType call replaces
     * mDisposable.
     */
    public void closeDisposable() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    public void handlePageSelected(int positionPage) {
        mPromotionPageSelected = positionPage;
    }

    public void saveNewSelectedScreenData(List<NewPromotionShortItem> promotionsList, List<PromotionsType> promotionsType) {
        this.mNewPromotionList = promotionsList;
        this.mPromotionsTypes = promotionsType;
    }
}
