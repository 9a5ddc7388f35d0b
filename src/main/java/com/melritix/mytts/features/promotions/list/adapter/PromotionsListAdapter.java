/*
 * Binds a list of promotion items to rows for one pager page and gives each row the shared click
 * listener. A new adapter shows nothing until setData supplies a list.
 */
package com.melritix.mytts.features.promotions.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Promotion;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;

import java.util.Collections;
import java.util.List;

public class PromotionsListAdapter extends RecyclerView.Adapter<PromotionsListHolder> {

    private List<Promotion> mPromotionList = Collections.emptyList();
    /**
     * Starts as an empty list, so getItemCount returns 0 before setData instead of failing on
     * null.
     */
    private List<NewPromotionShortItem> mNewPromotionList = Collections.emptyList();
    private PromotionCallbackListener mClickListener;


    public PromotionsListAdapter(PromotionCallbackListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public PromotionsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return PromotionsListHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(PromotionsListHolder holder, int position) {
        holder.bindView(mNewPromotionList.get(position));
    }

    @Override
    public int getItemCount() {
            return mNewPromotionList.size();
    }

    /**
     * Keeps the given list as it is and redraws every row.
     */
    public void setData(List<NewPromotionShortItem> promotionList) {
        this.mNewPromotionList = promotionList;
        notifyDataSetChanged();
    }

    /**
     * The presenter implements this interface. onPromotionClick receives the promotion id of a
     * clicked row, and the pager adapter calls showPromotionsByType with a page position.
     */
    public interface PromotionCallbackListener {
        void onPromotionClick(String pPromotionsId);

        void showPromotionsByType(int pos);
    }
}
