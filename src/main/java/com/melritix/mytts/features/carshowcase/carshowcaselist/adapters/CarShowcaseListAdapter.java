/*
 * Binds one row per car from the list given at construction, passing row, photo and like taps to
 * the listeners supplied by the caller. Like marks come from the id list it holds; setLike,
 * setDislike and updateItemsAfterReturnOnScreen change that list and ask RecyclerView to rebind
 * the affected rows.
 */
package com.melritix.mytts.features.carshowcase.carshowcaselist.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseFavoriteCars;

import java.util.List;

public class CarShowcaseListAdapter extends RecyclerView.Adapter<CarShowcaseListHolder> {
    private Context mContext;
    private CarListClickListener mClickListener;
    private List<ShowcaseCarsList> mCarsList;
    private CarShowcaseListImageAdapter.ClickListener mImageClickListener;
    private CarShowcaseListScrollListener mCarShowcaseListScrollListener;
    /**
     * The like view of the first bound holder, used only as the change payload object.
     */
    private ImageView mLike;
    private List<ShowcaseFavoriteCars> mFavoriteCarsList;
    private List<Long> mFavoriteCarsId;

    public CarShowcaseListAdapter(Context context, CarListClickListener clickListener,
                                  List<ShowcaseCarsList> carsList,List<ShowcaseFavoriteCars> favoriteCarsList,
                                  CarShowcaseListImageAdapter.ClickListener imageClickListener,
                                  CarShowcaseListScrollListener carShowcaseListScrollListener, List<Long> favoriteCarsId) {
        mContext = context;
        mClickListener = clickListener;
        mCarsList = carsList;
        mFavoriteCarsList = favoriteCarsList;
        mImageClickListener = imageClickListener;
        mCarShowcaseListScrollListener = carShowcaseListScrollListener;
        mFavoriteCarsId = favoriteCarsId;
    }

    @Override
    public CarShowcaseListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarShowcaseListHolder.buildForParent(parent, mClickListener, mImageClickListener);
    }

    @Override
    public void onBindViewHolder(CarShowcaseListHolder holder, int position) {
        if (mLike == null) {
            mLike = holder.getLike();
        }
        holder.bindView(mContext, mCarsList,mFavoriteCarsId);
    }

    public interface CarListClickListener {
        void onCarClick(Long carId);

        void onLikeClick(boolean like, Long carId, int adapterPosition, ShowcaseCarsList car);
    }

    public void setLike(Long carId, int adapterPosition) {
        mFavoriteCarsId.add(carId);

        // Only the two-argument onBindViewHolder is overridden, so this payload still leads to a
        // full rebind of the row, which recolors its like icon from the updated ids.
        notifyItemChanged(adapterPosition, mLike);
    }

    public void setDislike(Long carId, int adapterPosition) {
        // A Long argument selects remove(Object), so the id is removed by value, not by index.
        mFavoriteCarsId.remove(carId);

        notifyItemChanged(adapterPosition, mLike);
    }

    @Override
    public int getItemCount() {
        return mCarsList.size();
    }

    /**
     * Appends to the list passed in at construction, which the presenter holds too.
     */
    public void updateData(List<ShowcaseCarsList> carsList) {
        mCarsList.addAll(carsList);
        // notifyDataSetChanged rebinds every row, not only the appended ones.
        notifyDataSetChanged();
    }

    /**
     * Replaces the held id list and rebinds every row from 0 to getItemCount, so all like marks
     * follow the new list.
     */
    public void updateItemsAfterReturnOnScreen(List<Long> favoriteCarsId, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        mFavoriteCarsId = favoriteCarsId;

            notifyItemRangeChanged(0,getItemCount(),mLike);
    }
}
