/*
 * Shows a list of garage stories in a RecyclerView. The first story gets a wide layout when its
 * wide-image flag is "Y", and every other row gets the regular layout. The adapter picks the view
 * type for each position and creates the matching holder. Each holder fills in the name, the
 * preview image and a viewed or unviewed background from one story. Both holders keep the same
 * list reference the adapter holds, so a click marks that story viewed in the shared list and then
 * passes the whole list and the clicked position to the click listener.
 */
package com.melritix.mytts.features.garagenew.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.models.garage.GarageStory;

import java.util.List;

public class StoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final GarageCarClickListener mClickListener;
    /**
     * Shared with every holder built here. Viewed flags set by a click live in these objects, so
     * later rebinds show the updated background.
     */
    private final List<GarageStory> mStories;

    public StoriesAdapter(GarageCarClickListener clickListener, List<GarageStory> stories) {
        this.mClickListener = clickListener;
        this.mStories = stories;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be wide. For example, a first story with wide image "Y" gets type 0,
        // but the same flag at position 3 still gives type 1. The null check guards the equals
        // call.
        if (position == 0 && mStories.get(0).getWideImage() != null && mStories.get(0).getWideImage().equals("Y")) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return StoriesHolderLarge.buildForParent(parent, mClickListener, mStories);
        } else {
            return StoriesHolder.buildForParent(parent, mClickListener, mStories);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The cast goes by the holder's own view type, which is the type onCreateViewHolder built
        // it for, so holder class and cast always match.
        if (holder.getItemViewType() == 0) {
            ((StoriesHolderLarge) holder).bindView(mStories.get(position));
        } else {
            ((StoriesHolder) holder).bindView(mStories.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mStories.size();
    }

    public static class StoriesHolderLarge extends RecyclerView.ViewHolder {
        private final GarageCarClickListener mClickListener;
        private final List<GarageStory> mStories;
        private TextView mStoryDescriptionTv;
        private ImageView mStoryImage;

        public StoriesHolderLarge(View itemView, GarageCarClickListener clickListener, List<GarageStory> stories) {
            super(itemView);
            this.mClickListener = clickListener;
            this.mStories = stories;
            setupViews(itemView);
        }

        public static StoriesHolderLarge buildForParent(ViewGroup parent, GarageCarClickListener clickListener, List<GarageStory> stories) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.li_stories_item_large, parent, false);
            return new StoriesHolderLarge(view, clickListener, stories);
        }

        /**
         * Every branch sets a value, even null, because holders are recycled and would otherwise
         * keep the previous story's text, image or background.
         */
        public void bindView(GarageStory story) {
            if (story.getName() != null) {
                mStoryDescriptionTv.setText(story.getName());
            } else {
                mStoryDescriptionTv.setText(null);
            }
            if (story.getPreviewPicture() != null) {
                Picasso.get().load(story.getPreviewPicture()).into(mStoryImage);
            } else {
                // Any load still pending for this view from an earlier bind is cancelled before
                // clearing, so a late image for another story cannot land here.
                Picasso.get().cancelRequest(mStoryImage);
                mStoryImage.setImageDrawable(null);
            }

            // Unviewed stories get the bordered background, and viewed ones are transparent.
            if (story.isViewed()) {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_white_frame_blue_border_radius_18));
            }

            // The position is read when the click happens, not captured at bind time, so it stays
            // right after items move. The background is cleared directly because the row is not
            // rebound after the click.
            itemView.setOnClickListener(view -> {
                mStories.get(getAdapterPosition()).setViewed(true);
                itemView.setBackgroundColor(Color.TRANSPARENT);
                mClickListener.onStoryClick(mStories, getAdapterPosition());
            });
        }

        private void setupViews(View view) {
            mStoryDescriptionTv = view.findViewById(R.id.tvStoryDescription);
            mStoryImage = view.findViewById(R.id.ivStoryImage);
        }
    }

    public static class StoriesHolder extends RecyclerView.ViewHolder {
        private final GarageCarClickListener mClickListener;
        private final List<GarageStory> mStories;
        private TextView mStoryDescriptionTv;
        private ImageView mStoryImage;

        public StoriesHolder(View itemView, GarageCarClickListener clickListener, List<GarageStory> stories) {
            super(itemView);
            this.mClickListener = clickListener;
            this.mStories = stories;
            setupViews(itemView);
        }

        public static StoriesHolder buildForParent(ViewGroup parent, GarageCarClickListener clickListener, List<GarageStory> stories) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.li_stories_item, parent, false);
            return new StoriesHolder(view, clickListener, stories);
        }

        /**
         * Same binding as the large holder; only the inflated layout differs.
         */
        public void bindView(GarageStory story) {
            if (story.getName() != null) {
                mStoryDescriptionTv.setText(story.getName());
            } else {
                mStoryDescriptionTv.setText(null);
            }
            if (story.getPreviewPicture() != null) {
                Picasso.get().load(story.getPreviewPicture()).into(mStoryImage);
            } else {
                Picasso.get().cancelRequest(mStoryImage);
                mStoryImage.setImageDrawable(null);
            }

            if (story.isViewed()) {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                itemView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_white_frame_blue_border_radius_18));
            }

            itemView.setOnClickListener(view -> {
                mStories.get(getAdapterPosition()).setViewed(true);
                itemView.setBackgroundColor(Color.TRANSPARENT);
                mClickListener.onStoryClick(mStories, getAdapterPosition());
            });
        }

        private void setupViews(View view) {
            mStoryDescriptionTv = view.findViewById(R.id.tvStoryDescription);
            mStoryImage = view.findViewById(R.id.ivStoryImage);
        }
    }
}
