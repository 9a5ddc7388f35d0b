/*
 * Creates one page per promotion type and labels the tabs with the type names. Each page is a
 * RecyclerView with its own PromotionsListAdapter. Creating a page asks the listener to filter
 * promotions for that position, and the filtered list comes back through setData. mListAdapter
 * holds only the adapter of the page created last.
 */
package com.melritix.mytts.features.promotions.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.melritix.mytts.R;
import com.melritix.mytts.models.PromotionsType;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;

import java.util.List;

public class PromotionsPagerAdapter extends PagerAdapter {
    private PromotionsListAdapter.PromotionCallbackListener mListener;
    private PromotionsListAdapter mListAdapter;
    private List<PromotionsType> mPromotionsTypes;

    public PromotionsPagerAdapter(PromotionsListAdapter.PromotionCallbackListener listener, List<PromotionsType> promotionsType) {
        this.mListener = listener;
        this.mPromotionsTypes = promotionsType;
    }

    @Override
    public int getCount() {
        return mPromotionsTypes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated layout itself as the page key, so a view matches
        // its key only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup layout =
                (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.li_recycler_view, container, false);
        // Assigned before showPromotionsByType because the presenter's filter calls back into
        // setData synchronously, and setData writes to mListAdapter. This order makes the new page
        // receive its own filtered list.
        mListAdapter = new PromotionsListAdapter(mListener);
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(layout.getContext()));
        recyclerView.setAdapter(mListAdapter);
        mListener.showPromotionsByType(position);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        final ViewGroup layout = (ViewGroup) object;
        // Removes the page view; the list adapter built for that page is not used again.
        container.removeView(layout);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TabLayout.setupWithViewPager takes its tab labels from this method.
        return mPromotionsTypes.get(position).getName();
    }

    public void setData(List<NewPromotionShortItem> filteredPromotions) {
        // Call this only after at least one instantiateItem call, because mListAdapter is set only
        // there.
        mListAdapter.setData(filteredPromotions);
    }
}
