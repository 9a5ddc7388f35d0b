/*
 * Turns a list of GarageStory items into ViewPager pages, each with left, right and centre tap
 * zones and an optional action button that report to a StoriesBtnClickListener. One hold flag
 * serves every page: centre taps toggle it and releaseHold clears it. Each page view is also its
 * own key object.
 */
package com.melritix.mytts.features.stories.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.garage.GarageStory;

import java.util.List;

public class StoriesPagerAdapter extends PagerAdapter {
    private List<GarageStory> mStories;
    private StoriesBtnClickListener mListener;
    /**
     * Kept once for the whole adapter rather than per page, so the hold state carries over when
     * the pager moves to another story until releaseHold clears it.
     */
    private boolean mPaused;

    public StoriesPagerAdapter(StoriesBtnClickListener listener, List<GarageStory> stories) {
        mListener = listener;
        mStories = stories;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup view = (ViewGroup) LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.li_story_page, container, false);
        Button storyBtn = view.findViewById(R.id.storyBtn);
        TextView tvStoryTitle = view.findViewById(R.id.tvStoryTitle);
        TextView tsStoryText = view.findViewById(R.id.tvStoryText);
        ImageView ivBackgroundImage = view.findViewById(R.id.ivBackgroundImage);
        view.findViewById(R.id.llLeftSlide).setOnClickListener(v -> mListener.slideToPreviousStory());
        view.findViewById(R.id.llRightSlide).setOnClickListener(v -> mListener.slideToNextStory());
        // A tap in the middle holds the story, and the next one lets it run again.
        view.findViewById(R.id.llCentreSlide).setOnClickListener(v -> {
            // The listener gets the state from before the toggle: the first tap reports false and
            // the flag becomes true, and the second tap reports true and the flag drops back to
            // false.
            mListener.onStoryClick(mPaused);
            mPaused = !mPaused;
        });
        if (mStories != null && !mStories.isEmpty()) {
            // Unless the story has an action whose type showBtn accepts, the button keeps the
            // visibility set in the layout.
            if (mStories.get(position).getStoryAction() != null && showBtn(mStories.get(position).getStoryAction().getType())) {
                String btnType = mStories.get(position).getStoryAction().getType();
                storyBtn.setVisibility(View.VISIBLE);
                // A missing button text falls back to a fixed default label.
                storyBtn.setText((mStories.get(position).getStoryAction().getBtnText() == null) ? "Подробнее" : mStories.get(position).getStoryAction().getBtnText());
                storyBtn.setOnClickListener(v -> mListener.onStoryBtnClick(btnType, mStories.get(position).getStoryAction().getActionId()));
            }
            tvStoryTitle.setText(mStories.get(position).getName());
            tsStoryText.setText(mStories.get(position).getDetailText());
            Picasso.get().load(mStories.get(position).getDetailPicture()).into(ivBackgroundImage);
        }
        // The view is both added to the container and returned as the key, which is why
        // isViewFromObject compares by identity and destroyItem casts the key back to a ViewGroup.
        container.addView(view);
        return view;
    }

    /**
     * The bar runs again (the screen came back, or the first story restarted), so the next tap in
     * the middle holds the story.
     */
    public void releaseHold() {
        mPaused = false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ViewGroup) object);
    }

    @Override
    public int getCount() {
        return mStories.size();
    }

    /**
     * Only these seven action types get a visible button; null is refused first because a switch
     * on a null String would throw.
     */
    private boolean showBtn(String type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case "service_record":
            case "car_appraisal":
            case "catalog_new_auto":
            case "catalog_used_auto":
            case "action":
            case "action_list":
            case "garant_feedback":
                return true;
        }
        return false;
    }

    public interface StoriesBtnClickListener {

        void onStoryClick(boolean paused);

        void slideToNextStory();

        void slideToPreviousStory();

        void onStoryBtnClick(String type, String actionId);
    }
}
