/*
 * Shows one full-width page per promotion with its preview image loaded by Picasso. A tap on a
 * page sends that promotion's id to the shared GarageCarClickListener.
 */
package com.melritix.mytts.features.garage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.models.api.PromotionMainPage;

import java.util.List;

public class GaragePromotionsPagerAdapter extends PagerAdapter {


  private final List<PromotionMainPage> mPromotions;
  private final GarageCarClickListener mListener;
  private final boolean isPollAvailable;

  public GaragePromotionsPagerAdapter(GarageCarClickListener listener, List<PromotionMainPage> promotions, boolean isPollAvailable) {
    mListener = listener;
    mPromotions = promotions;
    this.isPollAvailable = isPollAvailable;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {

    ViewGroup page;

    Context context = container.getContext();

    page = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_garage_promotions_item, container, false);

    // position is always below getCount, which is the list size, so an empty list produces no
    // pages and this line is never reached.
    PromotionMainPage promotion = mPromotions.get(position);

    ImageView ivPromotionPreview = page.findViewById(R.id.ivPromotionPreview);

    Picasso.get()
        .load(promotion.getPreviewPicture())
        .into(ivPromotionPreview);

    // The lambda captures this page's promotion, so each page reports its own id no matter which
    // position is shown later.
    page.setOnClickListener(view -> mListener.onPromotionsClick(promotion.getId()));

    container.addView(page);

    return page;
  }


  @Override
  public int getCount() {
    return mPromotions.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {

    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ViewGroup view = (ViewGroup) object;
    // Removes exactly the view that instantiateItem added; isViewFromObject's identity check
    // depends on it being the same object.
    container.removeView(view);
  }

  @Override
  public float getPageWidth(int position) {

    // Always a full-width page, unlike the car pager, which lets neighbours peek in.
    return 1f;
  }

}
