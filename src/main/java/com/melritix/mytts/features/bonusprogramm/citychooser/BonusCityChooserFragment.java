/*
 * Lets the user pick a city inside the bonus sign-up flow, using the shared city-choosing list
 * with a bonus-specific presenter. The fragment receives PersonalInformation in its arguments and
 * requires a host that implements BonusProgrammHostCallback. A city click sets that city on the
 * object and hands it back to the host, which opens the personal information screen again.
 */
package com.melritix.mytts.features.bonusprogramm.citychooser;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bonusprogramm.BonusProgrammHostCallback;
import com.melritix.mytts.features.choosers.city.CityChoosingFragment;
import com.melritix.mytts.models.PersonalInformation;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.utils.rx.RxError;

public class BonusCityChooserFragment extends CityChoosingFragment implements BonusCityChooserView {

    private static final String EXTRA_PERSONAL_INFORMATION = "extra_personal_information";

    private PersonalInformation mPersonalInformation;

    private BonusProgrammHostCallback mHostCallback;


    /**
     * Expects the parcelable personal information to be present; readExtras leaves the field null
     * otherwise.
     */
    public static BonusCityChooserFragment newInstance(PersonalInformation personalInformation) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PERSONAL_INFORMATION,personalInformation);
        BonusCityChooserFragment fragment = new BonusCityChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment serves as the city view, as the error view through RxError, and as the
        // network connection error view.
        mPresenter = new BonusCityChooserPresenter(this, RxError.view(this), this);
        readExtras();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast on attach, so every later callback can assume the host is set until onDetach.
        if(context instanceof  BonusProgrammHostCallback){
            mHostCallback = (BonusProgrammHostCallback) context;

        }else {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
    }

    @Override
    protected void setupViews(View view) {
        // Sets the host toolbar title before binding the list, which gets a vertical linear
        // layout.
        mHostCallback.setupToolbar(getResources().getString(R.string.choose_city_title));
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mHostCallback != null){
            mHostCallback = null;
        }
    }

    @Override
    public void openPersonalInformation(City city) {
        mPersonalInformation.setCity(city);
        mHostCallback.onCityChoosen(mPersonalInformation);
    }

    private void readExtras(){
        Bundle argumnets = getArguments();
        if(argumnets != null && argumnets.containsKey(EXTRA_PERSONAL_INFORMATION)){
            mPersonalInformation = argumnets.getParcelable(EXTRA_PERSONAL_INFORMATION);
        }
    }
}
