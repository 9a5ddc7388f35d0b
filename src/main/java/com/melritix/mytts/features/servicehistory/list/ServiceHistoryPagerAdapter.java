/*
 * Turns a list of (title, records) pairs into ViewPager pages, one per pair, using the pair's
 * first value as the tab title. instantiateItem builds each page on demand. It uses an empty-stub
 * layout when the record list is empty, and otherwise a RecyclerView with a divider and a
 * ServiceHistoryAdapter over that list. The page view itself is the pager's key object, which is
 * why isViewFromObject compares by identity and destroyItem just removes it.
 */
package com.melritix.mytts.features.servicehistory.list;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.melritix.mytts.R;
import com.melritix.mytts.models.ServiceHistory;

import java.util.Collections;
import java.util.List;

public class ServiceHistoryPagerAdapter extends PagerAdapter {

    private List<Pair<String, List<ServiceHistory>>> mCarsServiceHistoryList;
    private ServiceHistoryItemListener mListener;

    public ServiceHistoryPagerAdapter(ServiceHistoryItemListener listener) {
        mListener = listener;
        // An empty start gives a count of zero, so the pager shows nothing until setData.
        mCarsServiceHistoryList = Collections.emptyList();
    }

    public ServiceHistoryPagerAdapter(ServiceHistoryItemListener listener, List<Pair<String, List<ServiceHistory>>> carsServiceHistoryList) {
        mListener = listener;
        mCarsServiceHistoryList = carsServiceHistoryList;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();

        ViewGroup viewGroup;

        // A car with no records gets a placeholder page instead of an empty list.
        if (mCarsServiceHistoryList.get(position).second.size() == 0) {
            viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_service_history_empty_stub, container, false);
        } else {
            viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.li_recycler_view, container, false);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(container.getResources().getDrawable(R.drawable.bg_divider));
            RecyclerView view = viewGroup.findViewById(R.id.recyclerView);
            view.setLayoutManager(new LinearLayoutManager(context));
            view.addItemDecoration(itemDecoration);
            view.setAdapter(new ServiceHistoryAdapter(mListener, mCarsServiceHistoryList.get(position).second));
        }

        // The page has to be added to the container here, because the pager expects
        // instantiateItem to attach it.
        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        container.removeView((ViewGroup) view);
    }

    /**
     * Stored by reference; notifyDataSetChanged makes the pager ask again for the count and
     * titles.
     */
    public void setData(List<Pair<String, List<ServiceHistory>>> carsServiceHistoryList) {
        mCarsServiceHistoryList = carsServiceHistoryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCarsServiceHistoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCarsServiceHistoryList.get(position).first;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
