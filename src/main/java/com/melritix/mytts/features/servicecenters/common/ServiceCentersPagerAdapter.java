package com.melritix.mytts.features.servicecenters.common;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The pages of the service-centre screen (map, list) with their tab titles; hands the loaded centres
 * to each page, at once or as soon as the page's view exists.
 */
public class ServiceCentersPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mPages = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();
    /** Pages that already have the current data. */
    private final Set<Fragment> mServedPages = new HashSet<>();
    private List<ServiceCentersGroup> mServiceCenters;
    private Map<String, List<BindedCar>> mBindedCars;

    public ServiceCentersPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addPage(Fragment page, String title) {
        mPages.add(page);
        mTitles.add(title);
        notifyDataSetChanged();
    }

    public void sendData(List<ServiceCentersGroup> serviceCenters, Map<String, List<BindedCar>> bindedCars) {
        mServiceCenters = serviceCenters;
        mBindedCars = bindedCars;
        mServedPages.clear();
        servePages();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A page restored by the fragment manager takes the place of the one added.
        Fragment page = (Fragment) super.instantiateItem(container, position);
        mPages.set(position, page);
        return page;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        servePages();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    private void servePages() {
        for (Fragment page : mPages) {
            if (mServiceCenters != null && page.getView() != null && mServedPages.add(page)) {
                ((ServiceCentersActivity.ServicePage) page).showServiceCenters(mServiceCenters, mBindedCars);
            }
        }
    }
}
