/*
 * Supplies ViewPager pages for a gallery of image URLs, one page per URL. Each page is a
 * FrameLayout with a zoomable PhotoView filling it and an indeterminate ProgressBar centred on
 * top. Picasso loads the image at that page's index into the PhotoView, and on success its
 * callback hides the spinner. The frame itself is returned as the page key, which is how
 * destroyItem and isViewFromObject identify it.
 */
package com.melritix.mytts.features.imagesgallery;

import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

import java.util.Collections;
import java.util.List;

public class ImageGalleryPagerAdapter extends PagerAdapter {

    private List<String> mImagesUrls;

    public ImageGalleryPagerAdapter(List<String> imageUrls) {
        mImagesUrls = Collections.emptyList();
        mImagesUrls = imageUrls;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final FrameLayout frameLayout = new FrameLayout(container.getContext());
        final PhotoView photoView = new PhotoView(container.getContext());
        final ProgressBar progressBar = new ProgressBar(container.getContext());

        progressBar.setIndeterminate(true);
        // MULTIPLY mode multiplies the spinner drawable's colours by the given colour, tinting it.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(container.getContext(), R.color.red_f13434), PorterDuff.Mode.MULTIPLY);

        ViewGroup.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) progressLayoutParams).gravity = Gravity.CENTER;

        // Hide the loading indicator once the image has been loaded
        Callback picassoCallback = new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
        };

        // The position is used directly as an index into the URL list, so it must lie between 0
        // and getCount() - 1.
        Picasso.get().load(mImagesUrls.get(position)).into(photoView, picassoCallback);

        frameLayout.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(progressBar, progressLayoutParams);

        // The frame is added to the container here and must be removed in destroyItem, or old
        // pages stay attached.
        container.addView(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return frameLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the FrameLayout that instantiateItem returned for this position.
        container.removeView((ViewGroup) object);
    }

    @Override
    public int getCount() {
        // Has one page per URL, so an empty list gives a pager with no pages.
        return mImagesUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
