/*
 * Shows the service centers for a city, optionally narrowed to one brand, and returns the picked
 * one to the host activity's caller. onCreate creates the presenter and hands it the city and
 * brand ids from the arguments. onCreateView builds the views and then starts the load, and the
 * presenter's callbacks switch between the list and the network error stub. A row tap ends in
 * closeScreen, which sets the activity result and finishes. The host must implement
 * FragmentActivityCallback, which sets up the toolbar.
 */
package com.melritix.mytts.features.choosers.servicecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.listener.FragmentActivityCallback;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;

import java.util.List;

public class ServiceCenterChoosingFragment extends Fragment implements ServiceCenterChoosingView {

    public static final String EXTRA_CITY_ID = "extra_city_id";
    public static final String EXTRA_BRAND_ID = "extra_brand_id";

    private LoadingView mLoadingView;
    private ServiceCenterChoosingPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private RecyclerView mRecyclerView;

    private FragmentActivityCallback mHostCallback;

    /**
     * A null brand is not stored, which the presenter treats like brand 0: no brand filter.
     */
    public static ServiceCenterChoosingFragment newInstance(long cityId, @Nullable Long brandId) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_CITY_ID, cityId);
        if (brandId != null) {
            args.putLong(EXTRA_BRAND_ID, brandId);
        }
        ServiceCenterChoosingFragment fragment = new ServiceCenterChoosingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes an existing bundle as is, such as the host activity's intent extras; readExtras still
     * requires EXTRA_CITY_ID in it.
     */
    public static ServiceCenterChoosingFragment newInstance(Bundle arguments) {
        ServiceCenterChoosingFragment fragment = new ServiceCenterChoosingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is needed for the toolbar title in setupViews; a host without it fails at
        // attach time.
        if (context instanceof FragmentActivityCallback) {
            mHostCallback = (FragmentActivityCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement FragmentActivityCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the detached fragment keeps no reference to the activity.
        mHostCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment serves as both the screen view and the network error view. readExtras must
        // come after this line, since it stores the ids in this presenter.
        mPresenter = new ServiceCenterChoosingPresenter(this, RxError.view(this), this);
        readExtras();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_recycler_view_with_network_stub, container, false);

        // The loading dialog, the list and the stub helper must exist before dispatchCreate,
        // because the request reports back through them.
        mLoadingView = LoadingDialog.view(requireFragmentManager());

        setupViews(view);

        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        // The load starts each time the view is created, so a recreated view requests the list
        // again.
        mPresenter.dispatchCreate();

        return view;
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showServiceCenters(List<ServiceCenter> serviceCenters) {
        // The presenter handles row taps, which lead to closeScreen.
        mRecyclerView.setAdapter(new ServiceCentersAdapter(mPresenter, serviceCenters));
    }

    @Override
    public void closeScreen(ServiceCenter serviceCenter) {
        // The result is set on the host activity, since the fragment has no result of its own;
        // finishing the activity delivers these extras to the fragment that started it.
        requireActivity().setResult(Activity.RESULT_OK, new Intent()
                .putExtra(ServiceCenterChoosingActivity.EXTRA_SERVICE_CENTER_UID, serviceCenter.getUid())
                .putExtra(ServiceCenterChoosingActivity.EXTRA_SERVICE_CENTER_ADDRESS, serviceCenter.getAddress())
                .putExtra(ServiceCenterChoosingActivity.EXTRA_SERVICE_CENTER_PHOTO_URL, serviceCenter.getPhotoUrl()));
        requireActivity().finish();
    }

    @Override
    public void showNetworkErrorStub() {
        // The list and the stub are shown alternately.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.choose_service_center_title);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    private void readExtras() {
        Bundle extras = getArguments();
        // Arguments without a city id are rejected; a missing brand id is read as 0.
        if (extras == null || !extras.containsKey(EXTRA_CITY_ID)) {
            throw new IllegalArgumentException("Fragment should be started using the static newInstance() method");
        }
        mPresenter.saveScreenData(extras.getLong(EXTRA_CITY_ID, 0), extras.getLong(EXTRA_BRAND_ID, 0));
    }
}
