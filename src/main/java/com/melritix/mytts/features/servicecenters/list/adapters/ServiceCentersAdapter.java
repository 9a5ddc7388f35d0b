/*
 * Lays out the service-center list as a fixed sequence of three row types. With bound cars the
 * rows are a my-services header, one pager row holding the cars, an all-services header, then one
 * row per group. Without bound cars only the all-services header and the group rows remain.
 * getItemViewType, getItemCount and the index arithmetic in onBindViewHolder all depend on this
 * order.
 */
package com.melritix.mytts.features.servicecenters.list.adapters;

import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.servicecenters.list.adapters.holders.ServiceCenterBindedCentersHolder;
import com.melritix.mytts.features.servicecenters.list.adapters.holders.ServiceCenterHolder;
import com.melritix.mytts.features.servicecenters.list.adapters.holders.ServiceCentersHeaderHolder;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;

import org.jetbrains.annotations.NotNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ServiceCentersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Counts the always-present all-services header row as a position offset; it is unrelated to
     * the view type that shares its value.
     */
    private static final int HEADER = 1;

    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_BINDED_SERVICE_CENTERS_PAGER = 1;
    private static final int ITEM_TYPE_SERVICE_CENTER = 2;

    @NotNull
    private List<ServiceCentersGroup> mServiceCenters = Collections.emptyList();
    @NotNull
    private Map<String, List<BindedCar>> mBindedCars = Collections.emptyMap();

    @NotNull
    private ServiceCenterClickListener mServiceCenterClickListener;
    @NotNull
    private BindedCarsPagerAdapter.BindedCarsClickListener mBindedCarsClickListener;

    public ServiceCentersAdapter(@NotNull ServiceCenterClickListener serviceCenterClickListener, @NotNull BindedCarsPagerAdapter.BindedCarsClickListener bindedCarsClickListener) {
        mServiceCenterClickListener = serviceCenterClickListener;
        mBindedCarsClickListener = bindedCarsClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_SERVICE_CENTER) {
            return ServiceCenterHolder.buildForParent(parent, mServiceCenterClickListener);
        } else if (viewType == ITEM_TYPE_HEADER) {
            return ServiceCentersHeaderHolder.buildForParent(parent);
        } else if (viewType == ITEM_TYPE_BINDED_SERVICE_CENTERS_PAGER) {
            return ServiceCenterBindedCentersHolder.buildForParent(parent);
        } else {
            throw new IllegalArgumentException("Unknown itemViewType: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The pager row receives the whole group list and car map, and builds its own page adapter
        // on every bind.
        int itemViewType = getItemViewType(position);
        // The group index is the position minus the rows above the groups. With cars, position 3
        // maps to group 0 and position 5 to group 2; without cars, position 1 maps to group 0.
        if (itemViewType == ITEM_TYPE_SERVICE_CENTER) {
            ((ServiceCenterHolder) holder).bindView(mServiceCenters.get(position - HEADER - (mBindedCars.isEmpty() ? 0 : 2)));
        } else if (itemViewType == ITEM_TYPE_HEADER) {
            // Only the top header with bound cars reads as my services. Position 2 with cars, or
            // position 0 without them, reads as all services.
            int resId = (position == 0 && !mBindedCars.isEmpty()) ? R.string.service_centers_my_services : R.string.service_centers_all_services;
            ((ServiceCentersHeaderHolder) holder).bindView(resId);
        } else if (itemViewType == ITEM_TYPE_BINDED_SERVICE_CENTERS_PAGER) {
            ((ServiceCenterBindedCentersHolder) holder).bindView(mServiceCenters, mBindedCars, mBindedCarsClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a header. Position 2 is the second header and position 1 the pager
        // only when the car map is non-empty.
        if (position == 0 || (position == 2 && !mBindedCars.isEmpty())) {
            return ITEM_TYPE_HEADER;
        } else if (position == 1 && !mBindedCars.isEmpty()) {
            return ITEM_TYPE_BINDED_SERVICE_CENTERS_PAGER;
        } else {
            return ITEM_TYPE_SERVICE_CENTER;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 4 groups and a non-empty car map give 4 + 1 + 2 = 7 rows; with an empty map
        // they give 5.
        return mServiceCenters.size() + HEADER + (mBindedCars.isEmpty() ? 0 : 2);
    }

    public void changeDataSet(@NotNull List<ServiceCentersGroup> serviceCenters, @NotNull Map<String, List<BindedCar>> bindedCars) {
        mServiceCenters = serviceCenters;
        // Both references are kept as given, and a full redraw follows because row types and
        // positions may all shift.
        mBindedCars = bindedCars;
        notifyDataSetChanged();
    }

    @IntDef({ITEM_TYPE_HEADER, ITEM_TYPE_BINDED_SERVICE_CENTERS_PAGER, ITEM_TYPE_SERVICE_CENTER})
    @Retention(RetentionPolicy.SOURCE)
    @interface ItemViewType {
    }

    public interface ServiceCenterClickListener {

        void onServiceCentersGroupClick(@NotNull ServiceCentersGroup serviceCentersGroup);

    }

}
