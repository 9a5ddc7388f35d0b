/*
 * Shows the service centers passed in for the chosen city and returns the one the user taps as the
 * host activity's result. newInstance stores the list in the arguments, and onCreate reads it into
 * the presenter. onCreateView builds the list and asks the presenter to push the data back through
 * showServiceCentersInfo. A tap travels from the row through the presenter to closeScreen. The
 * fragment must be attached to an activity implementing the host callback, which also supplies the
 * toolbar.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.servicecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bodyrepair.servicecenterchooser.host.BodyRepairServiceCenterChooserHostActivity;
import com.melritix.mytts.features.bodyrepair.servicecenterchooser.host.BodyRepairServiceCenterChooserHostCallback;
import com.melritix.mytts.models.ServiceCenterShortInfo;

import java.util.ArrayList;
import java.util.List;

public class BodyRepairServiceCenterFragment extends Fragment implements BodyRepairServiceCenterView {

    /**
     * Arguments key for the parcelable list of service centers.
     */
    private static final String EXTRA_SERVICE_CENTERS = "extra_service_centers";
    protected RecyclerView mRecyclerView;
    private BodyRepairServiceCenterChooserHostCallback mHostCallback;
    protected BodyRepairServiceCenterPresenter mPresenter;

    public static BodyRepairServiceCenterFragment newInstance(List<ServiceCenterShortInfo> serviceCentersList) {
        Bundle args = new Bundle();
        // The cast needs an ArrayList, and any other List type throws ClassCastException here.
        // Keeping the list in arguments lets it be restored when the fragment is recreated.
        args.putParcelableArrayList(EXTRA_SERVICE_CENTERS, (ArrayList<? extends Parcelable>) serviceCentersList);
        BodyRepairServiceCenterFragment fragment = new BodyRepairServiceCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here exposes a wrong host at attach time, rather than as a null callback later
        // in setupViews.
        if (context instanceof BodyRepairServiceCenterChooserHostCallback) {
            mHostCallback = (BodyRepairServiceCenterChooserHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement " +
                    "BodyRepairServiceCenterChooserHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        mHostCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before readExtras, which saves the list into it.
        mPresenter = new BodyRepairServiceCenterPresenter(this);
        readExtras();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fmt_recycler_view_with_network_stub, container, false);
        setupViews(rootView);
        // Called after setupViews, so the recycler view and its layout manager are ready when the
        // presenter calls showServiceCentersInfo.
        mPresenter.dispatchCreate();
        return rootView;
    }

    @Override
    public void showServiceCentersInfo(List<ServiceCenterShortInfo> serviceCentersList) {
        // A new adapter is built each time, with the presenter as click listener, so row taps
        // reach onServiceCenterClick.
        mRecyclerView.setAdapter(new BodyRepairServiceCentersAdapter(mPresenter, serviceCentersList));
    }

    @Override
    public void closeScreen(ServiceCenterShortInfo serviceCenterShortInfo) {
        Intent intent = new Intent()
                .putExtra(BodyRepairServiceCenterChooserHostActivity.EXTRA_SERVICE_CENTER_UID,
                        serviceCenterShortInfo.getUid())
                .putExtra(BodyRepairServiceCenterChooserHostActivity.EXTRA_SERVICE_CENTER_ADDRESS,
                        serviceCenterShortInfo.getFullAddress())
                .putExtra(BodyRepairServiceCenterChooserHostActivity.EXTRA_SERVICE_CENTER_PHOTO_URL,
                        serviceCenterShortInfo.getPhotoUrl());
        // The result is set before finish, so the starter receives RESULT_OK with the uid, address
        // and photo URL extras.
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }

    private void setupViews(View rootView) {
        // Depends on onAttach having already set the host callback.
        mHostCallback.setupToolbar(R.string.choose_service_center_title);

        mRecyclerView = rootView.findViewById(R.id.recyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    private void readExtras() {
        Bundle args = getArguments();
        // Missing arguments or a missing key means the fragment was built without newInstance, so
        // it fails at once instead of showing an empty list.
        if (args != null && args.containsKey(EXTRA_SERVICE_CENTERS)) {
            List<ServiceCenterShortInfo> serviceCenterShortInfoList = args
                    .getParcelableArrayList(EXTRA_SERVICE_CENTERS);
            mPresenter.saveScreenData(serviceCenterShortInfoList);
        } else {
            throw new IllegalArgumentException("Fragment should be started using the static newInstance() method");
        }
    }

}
