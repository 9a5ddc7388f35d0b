/*
 * Shows the appraisal start screen with four cards. The history card asks the host activity
 * directly to open the history list. The garage, VIN and parameter cards go through the presenter,
 * which resets the shared appraisal model before calling back into this fragment and on to the
 * host. On view creation the presenter is built, argument extras are handed to it, the views are
 * wired, and only then does dispatchCreate decide whether the garage card appears. The host
 * activity must implement AppraisalAutoHostCallback or attaching throws.
 */
package com.melritix.mytts.features.appraisal.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.models.Car;

import java.util.ArrayList;
import java.util.List;

public class AppraisalHomeFragment extends AppraisalAutoBaseFragment implements AppraisalHomeView {

    private AppraisalHomePresenter mPresenter;

    private CardView mAppraisalByVin;
    private CardView mAppraisalByParams;
    private CardView mAppraisalByGarage;
    private CardView mMyAppraisals;

    private AppraisalAutoHostCallback mHostCallback;

    public AppraisalHomeFragment() {
    }

    public static AppraisalHomeFragment newInstance() {
        return new AppraisalHomeFragment();
    }

    /**
     * Stores the cars and chosen position as fragment arguments, so they are restored when the
     * fragment is recreated. The cast requires the list to be an ArrayList and throws
     * ClassCastException for any other List.
     */
    public static AppraisalHomeFragment newInstance(List<Car> carList, int chosenCarPosition) {

        Bundle args = new Bundle();
        args.putParcelableArrayList("extra_car_list", (ArrayList<? extends Parcelable>) carList);
        args.putInt("extra_chosen_car_position", chosenCarPosition);

        AppraisalHomeFragment fragment = new AppraisalHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before readExtras, because readExtras hands data to it.
        mPresenter = new AppraisalHomePresenter(this);

        readExtras();
        setupViews(view);

        // Runs after readExtras so that saved cars or a saved position can make the garage card
        // visible.
        mPresenter.dispatchCreate(getGeneralAppraisalModel());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            // Fails at attach time because setupViews and the click handlers call the host with no
            // null check.
            throw new IllegalArgumentException(context.toString()
                    + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHostCallback != null) {
            mHostCallback = null;
        }
    }

    @Override
    public void showAppraisalByGarageButton() {
        mAppraisalByGarage.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleOnAppraisalByGarageClick() {
        mHostCallback.handleOnAppraisalByGarageClick();
    }

    @Override
    public void handleOnAppraisalByVinClick() {
        mHostCallback.handleOnAppraisalByVinClick();
    }

    @Override
    public void handleOnAppraisalByParamsClick() {
        mHostCallback.handleOnAppraisalByParamsClick();
    }

    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.car_appraisal_appraisal_home_title);

        mMyAppraisals = view.findViewById(R.id.cvMyAppraisals);
        mMyAppraisals.setOnClickListener(view1 -> mHostCallback.openAppraisalHistoryListScreen());

        mAppraisalByGarage = view.findViewById(R.id.cvAutoGarage);
        mAppraisalByGarage.setOnClickListener(view1 -> mPresenter.handleOnAppraisalByGarageClick());

        mAppraisalByVin = view.findViewById(R.id.cvAutoVin);
        mAppraisalByVin.setOnClickListener(view1 -> mPresenter.handleOnAppraisalByVinClick());

        mAppraisalByParams = view.findViewById(R.id.cvAutoParams);
        mAppraisalByParams.setOnClickListener(view1 -> mPresenter.handleOnAppraisalByParamsClick());
    }

    private void readExtras() {
        Bundle extras = getArguments();

        // Both keys must be present. A fragment from the no-argument newInstance passes nothing,
        // so the presenter keeps its null list and -1 position.
        if (extras != null && extras.containsKey("extra_car_list")
                && extras.containsKey("extra_chosen_car_position")) {

            List<Car> carList = extras
                    .getParcelableArrayList("extra_car_list");

            int chosenCarPosition = extras.getInt("extra_chosen_car_position");

            mPresenter.saveScreenData(carList, chosenCarPosition);
        }
    }
}
