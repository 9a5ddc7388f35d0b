/*
 * Holds one service-center group row: a photo, the group address and a nested horizontal row of
 * brand logos. Construction finds the views and sets up the logos RecyclerView once, with its
 * layout manager, decorations and adapter. Each bindView then only swaps the data and the click
 * target, so recycled holders reuse that setup. Clicks go to the listener with the group currently
 * bound.
 */
package com.melritix.mytts.features.servicecenters.list.adapters.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.features.servicecenters.list.adapters.BrandsLogosAdapter;
import com.melritix.mytts.features.servicecenters.list.adapters.ServiceCentersAdapter;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.utils.dividers.EndOffsetItemDecoration;
import com.melritix.mytts.utils.dividers.StartOffsetItemDecoration;

import org.jetbrains.annotations.NotNull;

public class ServiceCenterHolder extends RecyclerView.ViewHolder {

    /**
     * Set once per holder; the list adapter passes the same listener to every holder it creates.
     */
    private ServiceCentersAdapter.ServiceCenterClickListener mClickListener;

    private ImageView mServiceCenterPhoto;
    private TextView mServiceAddress;

    private BrandsLogosAdapter mAdapter;

    public ServiceCenterHolder(View itemView, ServiceCentersAdapter.ServiceCenterClickListener clickListener) {
        super(itemView);

        mClickListener = clickListener;

        setupViews(itemView);
    }

    public static ServiceCenterHolder buildForParent(@NotNull ViewGroup parent, @NotNull ServiceCentersAdapter.ServiceCenterClickListener clickListener) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service_center_info, parent, false);
        return new ServiceCenterHolder(root, clickListener);
    }

    public void bindView(@NotNull final ServiceCentersGroup serviceCentersGroup) {

        // The photo comes from the group's first service center, while the text uses the group's
        // own address.
        ServiceCenter serviceCenter = serviceCentersGroup.getFirstServiceCenter();

        Picasso.get().load(serviceCenter.getPhotoUrl()).into(mServiceCenterPhoto);
        mServiceAddress.setText(serviceCentersGroup.getAddress());
        // The inner adapter is reused, so its logo list is replaced instead of a new adapter being
        // built per bind.
        mAdapter.changeDataSet(serviceCentersGroup.getServiceCenters());
        // Set on every bind, so a recycled holder reports the group it now shows rather than a
        // previous one.
        itemView.setOnClickListener(view -> mClickListener.onServiceCentersGroupClick(serviceCentersGroup));
    }

    private void setupViews(View itemView) {

        mServiceCenterPhoto = itemView.findViewById(R.id.ivServiceCenter);
        mServiceAddress = itemView.findViewById(R.id.tvServiceCenterAddress);

        RecyclerView rvCarBrands = itemView.findViewById(R.id.rvCarsBrandsLogos);
        rvCarBrands.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        // Decorations are added only here, since adding them in bindView would stack another set
        // on each rebind.
        setupRecyclerViewItemDecorations(itemView.getContext(), rvCarBrands);

        mAdapter = new BrandsLogosAdapter();
        rvCarBrands.setAdapter(mAdapter);

    }

    private void setupRecyclerViewItemDecorations(@NotNull Context context, @NotNull RecyclerView recyclerView) {

        // setDrawable makes DividerItemDecoration draw this drawable between horizontal items
        // instead of its default theme divider.
        Drawable dividerLine = ContextCompat.getDrawable(context, R.drawable.divider_car_brand_logo);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, RecyclerView.HORIZONTAL);
        dividerItemDecoration.setDrawable(dividerLine);

        RecyclerView.ItemDecoration startOffsetDecoration = new StartOffsetItemDecoration(dividerLine);
        RecyclerView.ItemDecoration endOffsetDecoration = new EndOffsetItemDecoration(dividerLine);

        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.addItemDecoration(startOffsetDecoration);
        recyclerView.addItemDecoration(endOffsetDecoration);
    }
}
