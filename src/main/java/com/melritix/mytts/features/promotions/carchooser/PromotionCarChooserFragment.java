/*
 * Shows a list of cars for a promotion and hands the tapped car, with that promotion, back to the
 * hosting activity. newInstance packs the promotion, the car list and a flag into arguments.
 * onCreateView builds the presenter, finds the RecyclerView and then reads those arguments, and
 * the presenter answers by calling showCarChooserList. A row tap goes from the adapter to the
 * presenter, which adds the stored promotion and calls handleOnCarClick, which forwards both to
 * the host callback set in onAttach.
 */
package com.melritix.mytts.features.promotions.carchooser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.PromotionsHostCallback;
import com.melritix.mytts.features.promotions.carchooser.adapter.PromotionCarChooserAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;

import java.util.ArrayList;
import java.util.List;

public class PromotionCarChooserFragment extends Fragment implements PromotionCarChooserView {

    private RecyclerView mRecyclerView;
    private PromotionsHostCallback mHostCallback;
    private PromotionCarChooserPresenter mPresenter;

    private static final String EXTRA_PROMOTION = "extra_promotion";
    private static final String EXTRA_CAR_LIST = "extra_car_list";
    private static final String EXTRA_FROM_PROMOTIONS = "extra_from_promotions";

    /**
     * The list must be an ArrayList at runtime, because the cast throws ClassCastException for any
     * other List type.
     */
    public static PromotionCarChooserFragment newInstance(NewPromotionResponse promotion, List<Car> carList,
                                                          boolean fromPromotions) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_PROMOTION, promotion);
        args.putParcelableArrayList(EXTRA_CAR_LIST, (ArrayList<Car>) carList);
        args.putBoolean(EXTRA_FROM_PROMOTIONS, fromPromotions);
        PromotionCarChooserFragment fragment = new PromotionCarChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Failing on attach means a host that cannot receive the chosen car is caught before any
        // row can be tapped.
        if (!(context instanceof PromotionsHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement PromotionsHostCallback");
        }

        mHostCallback = (PromotionsHostCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fmt_promotion_car_chooser, container, false);
        // Order matters here. The presenter must exist before readExtras uses it, and setupViews
        // must find the RecyclerView first, because readExtras leads straight to
        // showCarChooserList, which sets the RecyclerView's adapter.
        mPresenter = new PromotionCarChooserPresenter(this);
        setupViews(fragmentView);
        readExtras();
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHostCallback != null) mHostCallback = null;
    }

    @Override
    public void showCarChooserList(List<Car> carList) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(new PromotionCarChooserAdapter(carList, mPresenter));
    }

    @Override
    public void handleOnCarClick(Car selectedCar, NewPromotionResponse selectedPromotion) {
        mHostCallback.handleOnCarChosen(selectedCar, selectedPromotion);
    }

    private void setupViews(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);

    }

    private void readExtras() {
        Bundle args = getArguments();
        // containsKey is true even for a stored null, so arguments built by newInstance take this
        // branch. The second branch runs only when a key is missing and the flag is true, and then
        // no list is shown.
        if (args != null && args.containsKey(EXTRA_PROMOTION) && args.containsKey(EXTRA_CAR_LIST)) {
            mPresenter.saveSelectedScreenData(args.getParcelable(EXTRA_PROMOTION),
                    args.getParcelableArrayList(EXTRA_CAR_LIST));
        } else if (args != null && args.getBoolean(EXTRA_FROM_PROMOTIONS)) {
            mPresenter.setFromPromotions(args.getBoolean(EXTRA_FROM_PROMOTIONS));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }

}
