/*
 * Shows the service-center list. The fragment inflates a layout with one RecyclerView, creates a
 * presenter with itself as the view, and hands that presenter to the list adapter. Data arrives
 * through showServiceCenters and goes straight to the adapter. Clicks from group rows and car
 * pages reach the presenter, which calls openServiceCentersDetailsScreen back to start the details
 * activity.
 */
package com.melritix.mytts.features.servicecenters.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.servicecenters.common.ServiceCentersActivity;
import com.melritix.mytts.features.servicecenters.details.ServiceCenterDetailsActivity;
import com.melritix.mytts.features.servicecenters.list.adapters.ServiceCentersAdapter;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.models.ServiceCentersGroup;

import java.util.List;
import java.util.Map;

public class ServiceCentersListFragment extends Fragment implements ServiceCentersListView, ServiceCentersActivity.ServicePage {

    private ServiceCentersAdapter mAdapter;
    private ServiceCentersListPresenter mPresenter;
    private RecyclerView mServicesView;

    public ServiceCentersListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_service_list, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter = new ServiceCentersListPresenter(this);

        mServicesView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter fills both listener slots, so group-row clicks and car-page clicks end in
        // the same navigation method.
        mAdapter = new ServiceCentersAdapter(mPresenter, mPresenter);
        mServicesView.setAdapter(mAdapter);
    }

    @Override
    public void showServiceCenters(List<ServiceCentersGroup> serviceCenters, Map<String, List<BindedCar>> bindedCars) {
        // mAdapter is created in onViewCreated, so this must be called after the view exists. The
        // override comes from ServicePage, since ServiceCentersListView declares no such method.
        mAdapter.changeDataSet(serviceCenters, bindedCars);
    }

    public void bindViews(View view) {
        mServicesView = view.findViewById(R.id.rvServices);
    }

    @Override
    public void openServiceCentersDetailsScreen(long cityId, String address) {
        // requireContext throws IllegalStateException if the fragment is no longer attached to a
        // context.
        ServiceCenterDetailsActivity.start(requireContext(), cityId, address);
    }

}
