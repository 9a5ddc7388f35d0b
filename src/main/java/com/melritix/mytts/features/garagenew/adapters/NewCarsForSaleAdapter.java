/*
 * Binds new-car-for-sale cards to a RecyclerView and tracks favorites through a list of car ids
 * that each holder checks while binding. setLike and setDislike edit that list in place and
 * refresh the affected row. updateFavoriteCars swaps in a fresh list and refreshes every row, and
 * setData replaces the whole car list.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.garagenew.holders.NewCarsForSaleHolder;
import com.melritix.mytts.models.garage.NewCarForSale;

import java.util.List;

public class NewCarsForSaleAdapter extends RecyclerView.Adapter<NewCarsForSaleHolder> {

  private final Context mContext;
  /**
   * Typed to the item listener nested in UsedCarsForSaleAdapter, not to the one declared at the
   * bottom of this class.
   */
  private final UsedCarsForSaleAdapter.CarsForSaleItemClickListener mClickListener;
  private List<NewCarForSale> mCarsForSale;
  private List<Long> mFavoriteCarIds;
  private ImageView mLikeIv;

  public NewCarsForSaleAdapter(Context mContext,
                               UsedCarsForSaleAdapter.CarsForSaleItemClickListener mClickListener,
                               List<NewCarForSale> mCarsForSale, List<Long> mFavoriteCarIds) {
    this.mContext = mContext;
    this.mClickListener = mClickListener;
    this.mCarsForSale = mCarsForSale;
    this.mFavoriteCarIds = mFavoriteCarIds;
  }

  @NonNull
  @Override
  public NewCarsForSaleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return NewCarsForSaleHolder.buildForParent(parent, mClickListener);
  }

  @Override
  public void onBindViewHolder(@NonNull NewCarsForSaleHolder holder, int position) {
    // The like icon of the first bound holder becomes the payload for later item-change
    // notifications. With no payload-aware bind override, RecyclerView rebinds those rows in full.
    if (mLikeIv == null)
      mLikeIv = holder.getLike();
    holder.bindView(mContext, mCarsForSale.get(position), mFavoriteCarIds);
  }

  @Override
  public int getItemCount() {
    return mCarsForSale.size();
  }


  public void updateFavoriteCars(List<Long> mFavoriteCarIds) {
    this.mFavoriteCarIds = mFavoriteCarIds;
    notifyItemRangeChanged(0, getItemCount(), mLikeIv);
  }

  public void setData(List<NewCarForSale> mCarsForSale) {
    this.mCarsForSale = mCarsForSale;
    notifyDataSetChanged();
  }

  public void setLike(Long favoriteCarId, int position) {
    // List.add accepts duplicates, so liking the same id twice stores it twice, and one setDislike
    // then removes only one copy.
    mFavoriteCarIds.add(favoriteCarId);
    notifyItemChanged(position, mLikeIv);
  }

  public void setDislike(Long favoriteCarId, int position) {
    // The boxed Long selects remove(Object), so this deletes the first matching value, not the
    // element at that position.
    mFavoriteCarIds.remove(favoriteCarId);
    notifyItemChanged(position, mLikeIv);
  }

  public void deleteItemTest() {
    mCarsForSale.remove(mCarsForSale.get(0));
    notifyDataSetChanged();
  }

  public interface CarsForSaleClickListener {
    void showCarsByType(int carType);
  }
  public interface CarsForSaleItemClickListener{
    void onCarForSaleLikeClick(boolean toFavorites, Long favoriteCarId, int position);
    void onNewCarClick(Long id);
    void onUsedCarClick(Long vehicleId);
  }
}
