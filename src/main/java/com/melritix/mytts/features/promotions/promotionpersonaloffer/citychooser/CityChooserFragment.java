/*
 * Shows the cities drawn from a list of promotion contacts and passes the tapped city, together
 * with any chosen brand, to the hosting activity. One newInstance form stores only the contacts,
 * and the other adds a brand and a type id. readExtras tells the two apart by which keys are
 * present and hands the values to the presenter. The presenter filters and deduplicates the cities
 * in dispatchCreate and calls showCityList, and row taps come back through handleOnCityClick to
 * the host callback taken in onAttach.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.citychooser;

import android.content.Context;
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
import com.melritix.mytts.features.promotions.promotionpersonaloffer.PromotionPersonalOfferHostCallback;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.citychooser.adapter.CityChooserAdapter;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.ArrayList;
import java.util.List;

public class CityChooserFragment extends Fragment implements CityChooserView {

    /**
     * These keys are private, so the arguments can only come from the two newInstance methods.
     */
    private static final String EXTRA_PROMOTION_CONTACT_LIST = "extra_promotion_contact_list";
    private static final String EXTRA_CHOSEN_BRAND = "extra_chosen_brand";
    private static final String EXTRA_TYPE_ID = "extra_type_id";

    private RecyclerView mRecyclerView;

    private PromotionPersonalOfferHostCallback mHostCallback;

    private CityChooserPresenter mPresenter;

    public static CityChooserFragment newInstance(@NonNull List<ContactsItem> promotionContactList, @NonNull String chosenServiceBrand, String typeId) {
        Bundle arguments = new Bundle();
        // The list passed in must really be an ArrayList whose items are Parcelable, or this cast
        // throws.
        arguments.putParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST, (ArrayList<? extends Parcelable>) promotionContactList);
        // putString records the key even for a null value, so readExtras still treats the bundle
        // as the three-value form.
        arguments.putString(EXTRA_CHOSEN_BRAND, chosenServiceBrand);
        arguments.putString(EXTRA_TYPE_ID, typeId);
        CityChooserFragment fragment = new CityChooserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Leaves out the brand and the type id, which makes the presenter list every city.
     */
    public static CityChooserFragment newInstance(@NonNull List<ContactsItem> promotionContactList) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST, (ArrayList<? extends Parcelable>) promotionContactList);
        CityChooserFragment fragment = new CityChooserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PromotionPersonalOfferHostCallback) {
            mHostCallback = (PromotionPersonalOfferHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement PromotionPersonalOfferHostCallback");
        }
    }

    @Override
    public void onDetach() {
        mHostCallback = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.li_recycler_view, container, false);

        // Created before readExtras so the extras can be saved into it. setupViews also runs
        // before dispatchCreate, so showCityList has a recycler view to fill.
        mPresenter = new CityChooserPresenter(this);

        setupViews(view);
        readExtras();

        mHostCallback.setupToolbar(getString(R.string.choose_city_title));
        mPresenter.dispatchCreate();
        return view;
    }

    @Override
    public void showCityList(@NonNull List<String> cityList) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(new CityChooserAdapter(cityList, mPresenter));
    }

    /**
     * chosenServiceBrand is null when the fragment was built with the contacts-only form.
     */
    @Override
    public void handleOnCityClick(@NonNull String cityName, String chosenServiceBrand) {
        mHostCallback.handleOnCityChosen(cityName, chosenServiceBrand);
    }

    private void setupViews(@NonNull View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
    }

    private void readExtras() {
        Bundle arguments = getArguments();
        // The contacts-only form is recognised by the missing brand key.
        if (arguments != null && arguments.containsKey(EXTRA_PROMOTION_CONTACT_LIST) && !arguments.containsKey(EXTRA_CHOSEN_BRAND)) {
            mPresenter.saveSelectedScreenData(arguments.getParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST));
        } else if (arguments != null && arguments.containsKey(EXTRA_PROMOTION_CONTACT_LIST) && arguments.containsKey(EXTRA_CHOSEN_BRAND) && arguments.containsKey(EXTRA_TYPE_ID)) {
            mPresenter.saveSelectedScreenData(arguments.getParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST), arguments.getString(EXTRA_CHOSEN_BRAND), arguments.getString(EXTRA_TYPE_ID));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
