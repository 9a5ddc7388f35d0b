/*
 * Binds showcase cars to card rows, sharing the car list and the liked-id list with each holder. A
 * like change updates the held ids and rebinds one row. Returning to the screen swaps in a new id
 * list and rebinds all rows, and new pages are appended to the held car list.
 */
package com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters.CarShowcaseListImageAdapter.ClickListener;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;

import java.util.List;

public class CarShowcaseListAdapter extends RecyclerView.Adapter<CarShowcaseListHolder> {
    private CarListClickListener mClickListener;
    private List<NewShowcaseCarsList> mCarsList;
    private List<ShowcaseFavoriteCars> mFavoriteCarsList;
    private List<Long> mFavoriteCarsId;
    /**
     * Like icon of the first bound holder, kept only as a non-null payload for row change notices.
     */
    private ImageView mLike;
    private Context mContext;
    private ClickListener mImageClickListener;
    private CarShowcaseListScrollListener mCarShowcaseListScrollListener;

    public CarShowcaseListAdapter(Context context,
                                  CarListClickListener clickListener,
                                  List<NewShowcaseCarsList> carsList,
                                  List<ShowcaseFavoriteCars> favoriteCarsList,
                                  ClickListener imageClickListener,
                                  CarShowcaseListScrollListener carShowcaseListScrollListener,
                                  List<Long> favoriteCarsId) {
        mContext = context;
        mClickListener = clickListener;
        mCarsList = carsList;
        mFavoriteCarsList = favoriteCarsList;
        mImageClickListener = imageClickListener;
        mCarShowcaseListScrollListener = carShowcaseListScrollListener;
        mFavoriteCarsId = favoriteCarsId;
    }

    @NonNull
    @Override
    public CarShowcaseListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CarShowcaseListHolder.buildForParent(parent, mClickListener, mImageClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CarShowcaseListHolder holder, int position) {
        // Captured once so the change notices below have a payload object.
        if (mLike == null) mLike = holder.getLike();
        // The holder reads its own row from the full list by its adapter position.
        holder.bindView(mContext, mCarsList, mFavoriteCarsId);
    }

    public void setLike(Long favoriteCarId, int position) {
        mFavoriteCarsId.add(favoriteCarId);
        // The payload overload of onBindViewHolder is not overridden, so the row is fully rebound
        // and its heart is recolored from the updated ids.
        this.notifyItemChanged(position, mLike);
    }

    public void setDislike(Long favoriteCarId, int position) {
        mFavoriteCarsId.remove(favoriteCarId);
        this.notifyItemChanged(position, mLike);
    }

    @Override
    public int getItemCount() {
        return mCarsList.size();
    }

    public void updateData(List<NewShowcaseCarsList> carsList) {
        // Appends to the list passed to the constructor, so the caller's list grows too.
        mCarsList.addAll(carsList);
        notifyDataSetChanged();
    }

    public void updateItemsAfterReturnOnScreen(List<Long> favoriteCarsId,
                                               int firstVisibleItemPosition,
                                               int lastVisibleItemPosition) {
        mFavoriteCarsId = favoriteCarsId;
        // Rebinds every row, from 0 to the item count, so each heart matches the new ids.
        notifyItemRangeChanged(0, getItemCount(), mLike);
    }

    public interface CarListClickListener {

        void onCarClick(Long carId);

        void onLikeClick(boolean isLike, Long likeCarId, int position, NewShowcaseCarsList car);

    }

}
