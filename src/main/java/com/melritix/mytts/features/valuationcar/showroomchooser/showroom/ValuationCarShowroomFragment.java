/*
 * Shows the showrooms of one city and returns the tapped one as the activity result. The list
 * arrives in the arguments and is handed to the presenter in onCreate. After the view is built,
 * dispatchCreate has the presenter push the list back through showShowroomsInfo into a new adapter
 * whose click listener is the presenter. A tap goes from holder to presenter to closeScreen, which
 * sets RESULT_OK with the showroom's uid, full address and photo URL and then finishes the host.
 * The host must implement the chooser callback, which also sets up the toolbar.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.showroom;

import static com.melritix.mytts.features.valuationcar.showroomchooser.host.ValuationCarShowroomChooserHostActivity.EXTRA_SERVICE_CENTER_ADDRESS;
import static com.melritix.mytts.features.valuationcar.showroomchooser.host.ValuationCarShowroomChooserHostActivity.EXTRA_SERVICE_CENTER_PHOTO_URL;
import static com.melritix.mytts.features.valuationcar.showroomchooser.host.ValuationCarShowroomChooserHostActivity.EXTRA_SERVICE_CENTER_UID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.valuationcar.showroomchooser.host.ValuationCarShowroomChooserHostCallback;
import com.melritix.mytts.models.ShowroomByCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Экран, отображающий состояния выбора сервис центра
 */
public class ValuationCarShowroomFragment extends Fragment implements ValuationCarShowroomView {

    private static final String EXTRA_SERVICE_CENTERS = "extra_service_centers";

    protected RecyclerView mRecyclerView;
    protected ValuationCarShowroomPresenter mPresenter;
    private ValuationCarShowroomChooserHostCallback mHostCallback;

    public static ValuationCarShowroomFragment newInstance(List<ShowroomByCity> showroomsList) {
        Bundle args = new Bundle();
        // The cast requires an ArrayList of Parcelable items; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList(EXTRA_SERVICE_CENTERS, (ArrayList<? extends Parcelable>) showroomsList);
        ValuationCarShowroomFragment fragment = new ValuationCarShowroomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later, since setupViews calls the host to set up the
        // toolbar.
        if (context instanceof ValuationCarShowroomChooserHostCallback) {
            mHostCallback = (ValuationCarShowroomChooserHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement ValuationCarShowroomChooserHostCallback");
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
        // The presenter must exist before readExtras, which stores the list in it.
        mPresenter = new ValuationCarShowroomPresenter(this);
        readExtras();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fmt_recycler_view_with_network_stub, container, false);
        setupViews(root);
        // Runs after setupViews because showShowroomsInfo sets the adapter on mRecyclerView, which
        // is null until then.
        mPresenter.dispatchCreate();
        return root;
    }

    @Override
    public void showShowroomsInfo(List<ShowroomByCity> serviceCenters) {
        // Builds a new adapter on each call, and the presenter doubles as the row click listener.
        mRecyclerView.setAdapter(new ValuationCarShowroomAdapter(mPresenter, serviceCenters));
    }

    @Override
    public void closeScreen(ShowroomByCity showroom) {
        Intent intent = new Intent()
                .putExtra(EXTRA_SERVICE_CENTER_UID, showroom.getUid())
                .putExtra(EXTRA_SERVICE_CENTER_ADDRESS, showroom.getFullAddress())
                .putExtra(EXTRA_SERVICE_CENTER_PHOTO_URL, showroom.getPhotoUrl());

        // setResult comes before finish so the extras reach the caller that used startWithResult.
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }

    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.choose_service_center_title);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    @SuppressWarnings("ConstantConditions")
    private void readExtras() {
        Bundle args = getArguments();

        // Missing arguments mean the fragment was not created through newInstance, so it fails
        // early, in onCreate.
        if (args == null || !args.containsKey(EXTRA_SERVICE_CENTERS)) {
            throw new IllegalArgumentException("Fragment should be started using the static newInstance() method");
        }

        ArrayList<ShowroomByCity> serviceCenters =
                args.getParcelableArrayList(EXTRA_SERVICE_CENTERS);
        mPresenter.saveScreenData(serviceCenters);
    }

}
