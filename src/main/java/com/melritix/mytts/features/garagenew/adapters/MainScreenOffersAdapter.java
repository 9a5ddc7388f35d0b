/*
 * Feeds offer cards into a RecyclerView and keeps a shared list of favorite car ids that each
 * holder reads while binding to show its like state. Like and dislike calls edit that list in
 * place and refresh one row. A favorites reload swaps in a new list and refreshes every row. New
 * offers are appended to the existing list.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.garagenew.holders.MainScreenOffersHolder;
import com.melritix.mytts.models.garage.MainScreenOffer;

import java.util.List;

public class MainScreenOffersAdapter extends RecyclerView.Adapter<MainScreenOffersHolder> {

  private final Context mContext;
  private final MainScreenOffersClickListener mClickListener;
  private final List<MainScreenOffer> mOffers;
  /**
   * Read by every bind; setLike and setDislike change it in place, so the list the caller passed
   * in changes too.
   */
  private List<Long> mFavoriteCarIds;
  private ImageView mLikeIv;

  public MainScreenOffersAdapter(Context mContext, MainScreenOffersClickListener mClickListener, List<MainScreenOffer> mOffers, List<Long> mFavoriteCarIds) {
    this.mContext = mContext;
    this.mClickListener = mClickListener;
    this.mOffers = mOffers;
    this.mFavoriteCarIds = mFavoriteCarIds;
  }

  @NonNull
  @Override
  public MainScreenOffersHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return MainScreenOffersHolder.buildForParent(parent, mClickListener);
  }

  @Override
  public void onBindViewHolder(@NonNull MainScreenOffersHolder holder, int position) {
    // The like icon of the first bound holder is kept and passed as the change payload in later
    // notify calls. No payload-aware bind is overridden here, so RecyclerView rebinds those rows
    // in full.
    if (mLikeIv == null)
      mLikeIv = holder.getLike();
    holder.bindView(mContext, mOffers.get(position), mFavoriteCarIds);
  }

  public void setLike(Long id, int position) {
    mFavoriteCarIds.add(id);
    notifyItemChanged(position, mLikeIv);
  }

  public void setDislike(Long id, int position) {
    // The Long argument selects List.remove(Object), so the id is dropped by value and not used as
    // an index.
    mFavoriteCarIds.remove(id);
    notifyItemChanged(position, mLikeIv);
  }

  @Override
  public int getItemCount() {
    return mOffers.size();
  }

  public void updateData(List<MainScreenOffer> offers) {
    // Appends to the list given at construction instead of replacing it, so the caller's list
    // grows as well.
    mOffers.addAll(offers);
    notifyDataSetChanged();
  }

  public void updateFavoriteCars(List<Long> mFavoriteCarIds) {
    this.mFavoriteCarIds = mFavoriteCarIds;
    notifyItemRangeChanged(0, getItemCount(), mLikeIv);
  }

  public interface MainScreenOffersClickListener {
    void onOfferLikeClick(boolean toFavorites, Long id, int position, MainScreenOffer offer);

    void onNewCarClick(Long id);

    void onUsedCarClick(Long vehicleId);
  }
}
