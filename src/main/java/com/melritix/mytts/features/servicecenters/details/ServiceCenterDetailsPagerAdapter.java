/*
 * Builds one swipeable page per service center, filling in brand, address, phone, hours, bound
 * cars, photos and offered services from the ServiceCenter at that position. changeDataSet swaps
 * in the list that the pager reads through getCount and instantiateItem, and getTabView makes the
 * matching brand-icon tab for the same position. Phone and bind taps are not handled here: each
 * page forwards them, with that center's data, to the ServiceCenterDetailsClickListener given to
 * the constructor.
 */
package com.melritix.mytts.features.servicecenters.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.imagesgallery.ImageGalleryActivity;
import com.melritix.mytts.features.servicecenters.BindedCarsAdapter;
import com.melritix.mytts.models.ServiceBrandsList;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceCenterDetailsPagerAdapter extends PagerAdapter {

    /**
     * Starts empty so getCount returns 0 and no page is built until changeDataSet supplies data.
     */
    private List<ServiceCenter> mServiceCenters = Collections.emptyList();
    private ServiceCenterDetailsClickListener mClickListener;

    public ServiceCenterDetailsPagerAdapter(ServiceCenterDetailsClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        // Inflated without attaching so the page can be filled first; it is added to the container
        // only at the end of this method.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.page_service_center_details, container, false);
        ServiceCenter serviceCenter = mServiceCenters.get(position);


        String brandName;

        // Joins the names in the center's brand list with ", " and skips null or empty names, so
        // names "A" and "B" give "A, B". When the list is null or empty, or no name is left, the
        // center's single brand name is formatted instead.
        if (serviceCenter.getServiceBrandsList() != null && !serviceCenter.getServiceBrandsList().isEmpty()) {
            StringBuilder serviceBrandString = new StringBuilder();
            for (int i = 0; i < serviceCenter.getServiceBrandsList().size(); i++) {
                if (serviceCenter.getServiceBrandsList().get(i).getName() != null && !serviceCenter.getServiceBrandsList().get(i).getName().isEmpty()) {
                    if (serviceBrandString.length() == 0) {
                        serviceBrandString.append(serviceCenter.getServiceBrandsList().get(i).getName());
                    } else {
                        serviceBrandString.append(", ");
                        serviceBrandString.append(serviceCenter.getServiceBrandsList().get(i).getName());
                    }
                }
            }
            if (!serviceBrandString.toString().isEmpty()) {
                // The phone click lambda below also captures this value, so the listener receives
                // the same text shown on the page.
                brandName = context.getString(R.string.service_centers_details_brand, serviceBrandString);
            } else {
                brandName = context.getString(R.string.service_centers_details_brand, serviceCenter.getBrandName());
            }
        } else {
            brandName = context.getString(R.string.service_centers_details_brand, serviceCenter.getBrandName());
        }

        ((TextView) viewGroup.findViewById(R.id.tvServiceCenterBrand)).setText(brandName);
        ((TextView) viewGroup.findViewById(R.id.tvServiceCenterAddress)).setText(String.format("%s, %s", serviceCenter.getCityName(), serviceCenter.getAddress()));
        ((TextView) viewGroup.findViewById(R.id.tvServiceCenterPhone)).setText(serviceCenter.getPhone());
        ((TextView) viewGroup.findViewById(R.id.tvServiceCenterWorkingTime)).setText(serviceCenter.workingTimeToText());

        // Centers that are not bound leave the bound-cars block in its layout default; only bound
        // centers make it visible and give it a list of their cars.
        if (serviceCenter.isBind()) {

            viewGroup.findViewById(R.id.llBindedCarsContainer).setVisibility(View.VISIBLE);
            RecyclerView recyclerView = viewGroup.findViewById(R.id.rvBindedCars);
            recyclerView.setLayoutManager(new LinearLayoutManager(viewGroup.getContext()));
            recyclerView.setAdapter(new BindedCarsAdapter(serviceCenter.getBindedCars()));
        }

        // With photos, the counter shows the list size, only the first photo is loaded into the
        // preview, and tapping the preview opens the gallery with the whole list. Without photos
        // the preview area is hidden.
        if (serviceCenter.getPhotos() != null && !serviceCenter.getPhotos().isEmpty()) {

            ((TextView) viewGroup.findViewById(R.id.tvPhotosCount)).setText(context.getString(R.string.service_centers_details_photos, serviceCenter.getPhotos().size()));
            Picasso.get().load(serviceCenter.getPhotos().get(0)).into((ImageView) viewGroup.findViewById(R.id.ivServiceCenterPhoto));

            viewGroup.findViewById(R.id.flPhotosContainer).setOnClickListener(v -> ImageGalleryActivity.start(context, (ArrayList<String>) serviceCenter.getPhotos()));

        } else {

            viewGroup.findViewById(R.id.flPhotosContainer).setVisibility(View.GONE);
        }

        // The id is turned into a String because the listener and the call dialog take the service
        // id as text.
        viewGroup.findViewById(R.id.rlPhoneContainer).setOnClickListener(v -> mClickListener.onPhoneNumberClick(String.valueOf(serviceCenter.getId()), brandName, serviceCenter.getPhone()));
        // Passes the uid, the single brand id, the warranty flag and the brand list so the
        // listener can decide which of the user's cars may be bound.
        viewGroup.findViewById(R.id.btnAttachCarToServiceCenter).setOnClickListener(v -> mClickListener.onServiceCenterBindClick(serviceCenter.getUid(), serviceCenter.getBrandId(),serviceCenter.isGarant(),serviceCenter.getServiceBrandsList()));

        // One chip per offered service is inflated into the flow layout, which wraps them. With no
        // services the section keeps its layout default.
        if (serviceCenter.getServiceList() != null && !serviceCenter.getServiceList().isEmpty()) {
            viewGroup.findViewById(R.id.llServiceCenterServicesContainer).setVisibility(View.VISIBLE);
            FlowLayout flowLayout = viewGroup.findViewById(R.id.flowServiceCenterServices);

            for (String service : serviceCenter.getServiceList()) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.w_service_center_service, flowLayout, false);
                textView.setText(service);
                flowLayout.addView(textView);
            }
        }

        // Adding the page here and returning the same view lets isViewFromObject match the page by
        // identity and lets destroyItem remove it.
        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ViewGroup) object);
    }

    @Override
    public int getCount() {
        return mServiceCenters.size();
    }

    /**
     * Inflated with no parent. The layout's root is cast to the ImageView that receives the
     * center's brand icon.
     */
    public View getTabView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.w_car_brand_icon_tab_layout, null);

        Picasso.get().load(mServiceCenters.get(position).getBrandImageUrl()).into(((ImageView) view));

        return view;
    }

    /**
     * Keeps the given list itself, not a copy, and tells the pager to rebuild its pages and count.
     */
    public void changeDataSet(List<ServiceCenter> serviceCenters) {
        mServiceCenters = serviceCenters;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface ServiceCenterDetailsClickListener {
        void onPhoneNumberClick(String serviceId, String serviceName, String serviceNumber);

        void onServiceCenterBindClick(String serviceCenterUid, long serviceCenterBrandId, boolean isGarant, List<ServiceBrandsList> brandsList);
    }
}
