/*
 * Builds and binds one promotion row: preview image, name, end-date text, a horizontal list of
 * brand logos, and a click that reports the promotion id. RecyclerView reuses rows, so bindView
 * resets every part it sets and clears the image and the logo list when the item has none.
 */
package com.melritix.mytts.features.promotions.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;

public class PromotionsListHolder extends RecyclerView.ViewHolder {

    private TextView mPromotionName;
    private TextView mDatePromoEnd;
    private ImageView mPromotionPreview;
    private RecyclerView mBrandRv;
    /**
     * The same listener is given to every row; row clicks reach the presenter through it.
     */
    private PromotionsListAdapter.PromotionCallbackListener mClickListener;

    public PromotionsListHolder(View itemView, PromotionsListAdapter.PromotionCallbackListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }

    public static PromotionsListHolder buildForParent(
            ViewGroup parent, PromotionsListAdapter.PromotionCallbackListener clickListener) {
        // Inflated with attachToRoot set to false, because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_promotions_round, parent, false);
        return new PromotionsListHolder(view, clickListener);
    }

    public void bindView(NewPromotionShortItem promotion) {
        // Cleared when empty, so a recycled row does not keep the previous promotion's picture.
        if (promotion.getPreviewPicture() != null && !promotion.getPreviewPicture().isEmpty()) {
            Picasso.get().load(promotion.getPreviewPicture()).into(mPromotionPreview);
        } else {
            Picasso.get().cancelRequest(mPromotionPreview);
            mPromotionPreview.setImageDrawable(null);
        }
        // The brand list is set only when logos exist and cleared otherwise, so a recycled row
        // does not show the logos from an earlier item.
        if (promotion.getBrandsLogo() != null && !promotion.getBrandsLogo().isEmpty()) {
            // Each bind creates a new horizontal layout manager and a new logo adapter, replacing
            // those from the previous item.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mBrandRv.setLayoutManager(layoutManager);
            mBrandRv.setAdapter(new PromotionsLogoImagesListAdapter(promotion.getBrandsLogo()));
        } else {
            mBrandRv.setAdapter(null);
        }
        mPromotionName.setText(promotion.getName());
        // A null end date selects the unlimited-promotion text; otherwise the date is formatted
        // into the end-date string.
        if (promotion.getActiveTo() != null) {
            mDatePromoEnd.setText(itemView.getResources().getString(R.string.promotions_action_end, promotion.getActiveTo()));
        } else {
            mDatePromoEnd.setText(itemView.getResources().getString(R.string.promotions_unlimited_promo));
        }
        // Set again on every bind, so the click captures the item shown now and not one from an
        // earlier bind.
        itemView.setOnClickListener(v -> mClickListener.onPromotionClick(promotion.getId()));
    }

    private void setupViews(View itemView) {
        mPromotionName = itemView.findViewById(R.id.tvPromotionName);
        mPromotionPreview = itemView.findViewById(R.id.ivPromotionPreview);
        mDatePromoEnd = itemView.findViewById(R.id.tvDatePromoEnd);
        mBrandRv = itemView.findViewById(R.id.recyclerView);
    }
}
