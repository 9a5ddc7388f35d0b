/*
 * Renders a table row of the promotion details list whose lines can be expanded past a fixed
 * count. The adapter picks this delegate for TableType items. Each holder owns a vertical nested
 * RecyclerView with a TableDelegateAdapter, plus a show-more button with an arrow. bindView loads
 * the lines and sets the initial visible count and button visibility. Each show-more click flips
 * the holder's expand flag, passes it to the adapter and rotates the arrow to match.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.newpromotiondetails.ResultItem;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.tabledelegateadapter.TableDelegateAdapter;
import com.melritix.mytts.features.promotions.newpromotiondetails.types.TableType;
import com.melritix.mytts.models.api.response.newpromotion.custom.NewPromotionTitleItem;
import com.melritix.mytts.utils.ViewUtils;

import java.util.List;

public class TableDelegate extends AdapterDelegate<List<ResultItem>> {

    private LayoutInflater inflater;

    public TableDelegate(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<ResultItem> items, int position) {
        return items.get(position) instanceof TableType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new TableDelegateHolder(inflater.inflate(R.layout.li_promotion_table_delegate,
                parent,
                false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<ResultItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast holds because only TableType positions are routed here; payloads are ignored.
        TableType item = (TableType) items.get(position);
        ((TableDelegateHolder) holder).bindView(item.getListTitleItem());
    }

    static class TableDelegateHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mBtnShowMore;
        private final ImageView mShowMoreImage;
        /**
         * Expand state belongs to the holder, not the item, so each bind resets it to collapsed.
         */
        private boolean isShowMoreItems = false;
        public RecyclerView mRecyclerView;
        private TableDelegateAdapter mAdapter;

        /**
         * The layout manager and adapter are built once per holder and reused across binds.
         */
        public TableDelegateHolder(@NonNull View itemView) {
            super(itemView);
            mBtnShowMore = itemView.findViewById(R.id.btnShowMore);
            mShowMoreImage = itemView.findViewById(R.id.ivShowMore);
            mRecyclerView = itemView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    itemView.getContext());
            mRecyclerView.setLayoutManager(layoutManager);
            mAdapter = new TableDelegateAdapter();
            mRecyclerView.setAdapter(mAdapter);
        }

        public void bindView(List<List<NewPromotionTitleItem>> listNewPromotionTitleItem) {
            // The arrow is rotated back together with the flag, so the icon and the state agree on
            // a reused holder before the new data arrives.
            if (isShowMoreItems) {
                isShowMoreItems = false;
                ViewUtils.animateRotate(mShowMoreImage, false);
            }
            // The check is strictly greater. A table of exactly TRANSITION_POSITION lines gets no
            // button and shows every line; one more line shows the button and starts with
            // TRANSITION_POSITION lines visible.
            if (listNewPromotionTitleItem.size() > TableDelegateAdapter.TRANSITION_POSITION) {
                mBtnShowMore.setVisibility(View.VISIBLE);
                mAdapter.changeDataSet(listNewPromotionTitleItem, TableDelegateAdapter.TRANSITION_POSITION);
            } else {
                mBtnShowMore.setVisibility(View.GONE);
                mAdapter.changeDataSet(listNewPromotionTitleItem, listNewPromotionTitleItem.size());
            }
            // Reassigned on each bind; the lambda refers only to the holder, so its behavior does
            // not depend on the item bound.
            mBtnShowMore.setOnClickListener(v -> onShowMoreClick());
        }

        /**
         * Each tap flips the flag, then the adapter and the arrow both receive the new value: true
         * for expanded, false for collapsed.
         */
        private void onShowMoreClick() {
            isShowMoreItems = !isShowMoreItems;
            mAdapter.toggleShowCountItem(isShowMoreItems);
            ViewUtils.animateRotate(mShowMoreImage, isShowMoreItems);
        }
    }
}
