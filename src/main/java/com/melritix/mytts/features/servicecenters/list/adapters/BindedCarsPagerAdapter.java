/*
 * Builds the swipeable pages of cars tied to service centers. The constructor matches each map
 * key, an address, against the groups' addresses. It attaches the first service center of the
 * matching group to each car in that entry and keeps only matched cars. instantiateItem then draws
 * one page per kept car and wires its address block to the click listener.
 */
package com.melritix.mytts.features.servicecenters.list.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BindedCarsPagerAdapter extends PagerAdapter {

    @NotNull
    private final List<BindedCar> mBindedCars;
    @NotNull
    private BindedCarsClickListener mClickListener;

    public BindedCarsPagerAdapter(@NotNull List<ServiceCentersGroup> serviceCenters, @NotNull Map<String, List<BindedCar>> bindedCars, @NotNull BindedCarsClickListener clickListener) {

        // Заполняем коллекцию сервис центром, в точности соответствующим машине
        final List<BindedCar> bindedCarsToServiceCenter = new ArrayList<>();
        // Example: the map {A: [c1, c2], B: [c3]} with groups whose addresses are A and C gives
        // the pages c1, c2. c3 is dropped because no group has address B.
        for (Map.Entry<String, List<BindedCar>> bindedCarsEntry : bindedCars.entrySet()) {
            for (ServiceCentersGroup serviceCentersGroup : serviceCenters) {
                if (serviceCentersGroup.getAddress().equals(bindedCarsEntry.getKey())) {
                    for (BindedCar bindedCar : bindedCarsEntry.getValue()) {
                        // This writes into the BindedCar objects of the caller's map, so those
                        // same cars carry the service center afterwards.
                        bindedCar.setServiceCenter(serviceCentersGroup.getFirstServiceCenter());
                    }
                    bindedCarsToServiceCenter.addAll(bindedCarsEntry.getValue());
                    // Stops at the first group with this address, so a duplicate group address
                    // cannot add the same cars twice.
                    break;
                }
            }
        }

        mBindedCars = bindedCarsToServiceCenter;
        mClickListener = clickListener;
    }

    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        Context context = container.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates without attaching, then adds the page explicitly below, as PagerAdapter expects
        // instantiateItem to do.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.page_binded_car, container, false);

        BindedCar bindedCar = mBindedCars.get(position);

        ((TextView) viewGroup.findViewById(R.id.tvServiceCenterAddress)).setText(bindedCar.getServiceCenter().getFullAddress());
        Picasso.get()
                .load(bindedCar.getServiceCenter().getPhotoUrl())
                .into((ImageView) viewGroup.findViewById(R.id.ivServiceCenter));
        Picasso.get()
                .load(bindedCar.getImageUrl())
                .into((ImageView) viewGroup.findViewById(R.id.ivBrandPhoto));

        ((TextView) viewGroup.findViewById(R.id.tvMileageChooserTitle)).setText(bindedCar.getBrandWithModel());

        viewGroup.findViewById(R.id.llServiceCenterAddress).setOnClickListener(view -> mClickListener.onBindedCarClick(bindedCar.getServiceCenter().getCityId(), bindedCar.getServiceCenter().getAddress()));

        container.addView(viewGroup);
        // The page view itself is the key object: isViewFromObject compares it by identity and
        // destroyItem removes it from the container.
        return viewGroup;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        container.removeView((ViewGroup) object);
    }

    @Override
    public int getCount() {
        return mBindedCars.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface BindedCarsClickListener {

        void onBindedCarClick(long cityId, String address);

    }
}
