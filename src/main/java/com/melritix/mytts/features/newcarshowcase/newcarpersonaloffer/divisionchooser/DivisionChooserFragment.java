/*
 * Shows the showrooms of one entry of the passed list and reports the tapped showroom to the
 * hosting activity. newInstance stores the list and onAttach captures the host. onCreateView
 * creates the presenter, loads the arguments, sets the toolbar title and triggers dispatchCreate,
 * which calls back into showDivisionList; taps return through handleOnDivisionClick.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.divisionchooser;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.NewCarPersonalOfferHostCallback;
import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.divisionchooser.adapter.DivisionChooserAdapter;
import com.melritix.mytts.models.NewShowroom;
import com.melritix.mytts.models.NewShowroomListInside;

import java.util.ArrayList;
import java.util.List;

public class DivisionChooserFragment extends Fragment implements DivisionChooserView {

    private static final String EXTRA_PROMOTION_CONTACT_LIST = "extra_promotion_contact_list";

    private DivisionChooserPresenter mPresenter;

    private RecyclerView mRecyclerView;

    private NewCarPersonalOfferHostCallback mHostCallback;

    public DivisionChooserFragment() {
        /* Required empty public constructor */
    }

    public static DivisionChooserFragment newInstance(List<NewShowroomListInside> newShowroomList) {
        Bundle arguments = new Bundle();
        // Requires an ArrayList; another List type throws ClassCastException on this cast.
        arguments.putParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST, (ArrayList<? extends Parcelable>) newShowroomList);
        DivisionChooserFragment fragment = new DivisionChooserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement the host callback, otherwise attaching throws.
        if (context instanceof NewCarPersonalOfferHostCallback) {
            mHostCallback = (NewCarPersonalOfferHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() +
                    " must implement PromotionPersonalOfferHostCallback");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so no activity reference remains after detach.
        mHostCallback = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.li_recycler_view, container, false);

        mPresenter = new DivisionChooserPresenter(this);

        // readExtras can run before setupViews here because it only touches the presenter; both
        // must finish before dispatchCreate.
        readExtras();
        setupViews(view);

        mHostCallback.setupToolbar(getString(R.string.new_car_showcase_car_showroom_choosing));

        // Needs mRecyclerView already set, since it may call showDivisionList synchronously; a
        // null or empty list shows nothing.
        mPresenter.dispatchCreate();

        return view;
    }

    @Override
    public void showDivisionList(List<NewShowroom> mNewShowroomList) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The presenter doubles as click listener, so taps go from adapter to presenter and then
        // to handleOnDivisionClick.
        mRecyclerView.setAdapter(new DivisionChooserAdapter(mNewShowroomList, mPresenter));
    }

    @Override
    public void handleOnDivisionClick(NewShowroom mNewShowroom) {
        mHostCallback.handleOnDivisionChosen(mNewShowroom);
    }

    private void setupViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    private void readExtras() {
        Bundle arguments = getArguments();
        // Only newInstance writes this key; its absence means the fragment was built another way.
        if (arguments == null || !arguments.containsKey(EXTRA_PROMOTION_CONTACT_LIST)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }

        List<NewShowroomListInside> newShowroomList = arguments.getParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST);

        mPresenter.saveSelectedScreenData(newShowroomList);
    }
}
