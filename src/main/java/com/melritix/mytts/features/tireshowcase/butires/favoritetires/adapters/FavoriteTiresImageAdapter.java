/*
 * Supplies the horizontal photo strip inside one favorite tire row, creating one
 * FavoriteTiresImageHolder per image URL. Every photo is bound to the same tire id, so a click on
 * any of them reports the tire it belongs to through ClickListener.
 */
package com.melritix.mytts.features.tireshowcase.butires.favoritetires.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavoriteTiresImageAdapter extends RecyclerView.Adapter<FavoriteTiresImageHolder> {

    /**
     * Item count is this list's size, so it must be non-null; each entry, duplicates included,
     * becomes one photo.
     */
    private final List<String> mImageUrls;
    private final Long mTireId;
    private final ClickListener mClickListener;

    public FavoriteTiresImageAdapter(List<String> imageUrls, Long tireId, ClickListener clickListener) {
        mImageUrls = imageUrls;
        mTireId = tireId;
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public FavoriteTiresImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FavoriteTiresImageHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteTiresImageHolder holder, int position) {
        holder.bindView(mImageUrls.get(position), mTireId);
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }

    public interface ClickListener {
        void onPhotoClick(Long tireId);
    }
}
