/*
 * Serves one of two separate lists through one adapter: shield info boxes, or user-option rows
 * with a like state whose listener covers favorite, note, share and download. Whether a click
 * listener is set decides the mode. That same null test picks the view type, the holder type and
 * the item count, so every row in one adapter has the same type.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.carforsale.carforsaledescription.holders.GarantInfoBoxesHolder;
import com.melritix.mytts.features.carforsale.carforsaledescription.holders.UserOptionsHolder;
import com.melritix.mytts.models.carforsale.Shields;

import java.util.List;

public class GarantInfoBoxesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final static int USER_OPTION = 0;
    private final static int GARANT_INFO_BOX = 1;
    private Context mContext;
    private List<String> mDescriptions;
    private List<Shields> mShields;
    private UserOptionsClickListener mClickListener;
    private boolean isLike;

    public GarantInfoBoxesAdapter(List<Shields> shields) {
        mShields = shields;
    }

    /**
     * Options mode; the listener goes into each UserOptionsHolder when it is created, and isLike
     * is passed into every bind.
     */
    public GarantInfoBoxesAdapter(Context context, List<String> descriptions, UserOptionsClickListener userOptionsClickListener, boolean isLike) {
        mContext = context;
        mDescriptions = descriptions;
        mClickListener = userOptionsClickListener;
        this.isLike = isLike;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == GARANT_INFO_BOX) {
            return GarantInfoBoxesHolder.buildForParent(parent);
        }
        // Any view type other than GARANT_INFO_BOX gets an options holder.
        return UserOptionsHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case USER_OPTION:
                UserOptionsHolder userOptionsHolder = (UserOptionsHolder) holder;
                // The holder gets the whole list plus its position and reads its own entry from
                // the list.
                userOptionsHolder.bindView(mContext, mDescriptions, position, isLike);
                break;
            case GARANT_INFO_BOX:
                GarantInfoBoxesHolder infoBoxesHolder = (GarantInfoBoxesHolder) holder;
                infoBoxesHolder.bindView(mShields, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Uses the same null test as getItemViewType, so the count comes from the list that
        // matches the row type.
        if (mClickListener != null) {
            return mDescriptions.size();
        }
        return mShields.size();
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
        // Only position 0 is rebound; other option rows keep the isLike value from their last bind
        // until something rebinds them.
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return mClickListener == null ? GARANT_INFO_BOX : USER_OPTION;
    }

    /**
     * Implemented by the screen that owns the options and handed to each options holder.
     */
    public interface UserOptionsClickListener {
        void onFavoriteClick();

        void onNoteClick();

        void onShareClick();

        void onDownloadCarInfoClick();
    }
}
