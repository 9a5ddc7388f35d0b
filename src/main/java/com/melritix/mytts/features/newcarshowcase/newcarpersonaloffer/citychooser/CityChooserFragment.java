/*
 * Shows a list of distinct city names built from showrooms and reports the tapped city to the
 * hosting activity. newInstance stores the list in the arguments and onAttach captures the host.
 * onCreateView creates the presenter, loads the arguments into it, sets the toolbar title and asks
 * it to publish the cities, which come back through showCityList; taps return through
 * handleOnCityClick.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.citychooser;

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
import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.citychooser.adapter.CityChooserAdapter;
import com.melritix.mytts.models.NewShowroomListInside;

import java.util.ArrayList;
import java.util.List;

public class CityChooserFragment extends Fragment implements CityChooserView {

    private static final String EXTRA_PROMOTION_CONTACT_LIST = "extra_promotion_contact_list";

    private CityChooserPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private NewCarPersonalOfferHostCallback mHostCallback;

    public CityChooserFragment() {
        /* Required empty public constructor */
    }

    public static CityChooserFragment newInstance(List<NewShowroomListInside> newShowroomList) {
        Bundle arguments = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        arguments.putParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST, (ArrayList<? extends Parcelable>) newShowroomList);
        CityChooserFragment fragment = new CityChooserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is the attaching context itself, so the activity must implement the callback or
        // attaching fails at once.
        if (context instanceof NewCarPersonalOfferHostCallback) {
            mHostCallback = (NewCarPersonalOfferHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() +
                    " must implement PromotionPersonalOfferHostCallback");
        }
    }

    @Override
    public void onDetach() {
        mHostCallback = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.li_recycler_view, container, false);

        // Created before readExtras, which hands the showroom list to this presenter.
        mPresenter = new CityChooserPresenter(this);

        setupViews(view);
        readExtras();

        mHostCallback.setupToolbar(getString(R.string.choose_city_title));

        // Runs after setupViews because the presenter may call showCityList right away, and that
        // uses mRecyclerView.
        mPresenter.dispatchCreate();

        return view;
    }

    @Override
    public void showCityList(List<String> cityList) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The presenter is the adapter's click listener, so a tap goes from adapter to presenter
        // and then to handleOnCityClick.
        mRecyclerView.setAdapter(new CityChooserAdapter(cityList, mPresenter));
    }

    @Override
    public void handleOnCityClick(String cityName) {
        mHostCallback.handleOnCityChosen(cityName);
    }

    private void setupViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    private void readExtras() {
        Bundle arguments = getArguments();
        // Only newInstance writes this key, so its absence means the fragment was built some other
        // way.
        if (arguments == null || !arguments.containsKey(EXTRA_PROMOTION_CONTACT_LIST)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }

        List<NewShowroomListInside> newShowroomList = arguments.getParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST);

        mPresenter.saveSelectedScreenData(newShowroomList);
    }
}
