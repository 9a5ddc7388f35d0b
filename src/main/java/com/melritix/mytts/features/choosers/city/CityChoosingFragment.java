/*
 * Shows the cities to choose from and returns the chosen one to the hosting activity as its
 * result. A CityChoosingPresenter created in onCreate loads the cities once the view exists. It
 * drives the loading dialog and the network error stub through this fragment's view methods, and
 * it filters the list as the toolbar search text changes. Each load or filter result replaces the
 * RecyclerView adapter wholesale. A row tap ends in closeScreen, which sets RESULT_OK with the
 * city's id and name and finishes the activity.
 */
package com.melritix.mytts.features.choosers.city;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.listener.FragmentActivityCallback;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;

import java.util.List;

public class CityChoosingFragment extends Fragment implements CityChoosingView {

    /**
     * Same keys as CityChoosingActivity's constants, so callers may read the result with either.
     */
    public static final String EXTRA_CITY_ID = "extra_city_id";
    public static final String EXTRA_CITY_NAME = "extra_city_name";

    public static CityChoosingFragment newInstance() {
        return new CityChoosingFragment();
    }

    protected CityChoosingPresenter mPresenter;

    protected FragmentActivityCallback mHostCallback;

    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    protected RecyclerView mRecyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must provide the toolbar through FragmentActivityCallback; attaching to any
        // other context fails at once.
        if (context instanceof FragmentActivityCallback) {
            mHostCallback = (FragmentActivityCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement FragmentActivityCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHostCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment serves as both the main view and the connection error view, and
        // RxError.view wraps it as the error view.
        mPresenter = new CityChoosingPresenter<>(this, RxError.view(this), this);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_recycler_view_with_network_stub, container, false);

        // Order matters: the loading view and RecyclerView must exist before dispatchCreate starts
        // the request, since the presenter calls showLoadingIndicator and showCities on them.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        setupViews(view);
        // The presenter is passed as the NetworkConnectionErrorClickListener, whose
        // onRepeatClicked reloads the cities.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mPresenter.dispatchCreate();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The load started in onCreateView ends with the view; a new view loads again.
        mPresenter.dispatchDestroy();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = null;
        // Both null checks leave the menu usable without search when the item or its action view
        // is absent.
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling;
                    // filtering already happens on every text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    mPresenter.searchByContent(newText);
                    return true;
                }
            });
        }

        super.onCreateOptionsMenu(menu, inflater);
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
    public void showCities(List<City> cities) {
        // A new adapter per call resets the list; the presenter is the click listener for every
        // row.
        mRecyclerView.setAdapter(new CitiesAdapter(mPresenter, cities));
    }

    @Override
    public void closeScreen(City city) {
        Intent intent = new Intent()
                .putExtra(EXTRA_CITY_ID, city.getId())
                .putExtra(EXTRA_CITY_NAME, city.getName());
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }

    protected void setupViews(View view) {
        // Reads mHostCallback, so this must run after onAttach.
        mHostCallback.setupToolbar(R.string.choose_city_title);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }


    @Override
    public void showNetworkErrorStub() {
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

}
