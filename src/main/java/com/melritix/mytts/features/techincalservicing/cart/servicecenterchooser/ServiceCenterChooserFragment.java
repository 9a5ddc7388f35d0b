/*
 * Screen that shows service centers and reports the chosen one to its host activity. Arguments are
 * packed by newInstance, read in onCreate into a new presenter, and onCreateView then asks the
 * presenter to push the list back through showServiceCentersInfo. A tap travels from the holder to
 * the presenter, then to closeScreen and the host callback. The host must implement
 * TechnicalServicingHostCallback, and setupViews calls it, so the fragment must already be
 * attached when its view is created, which the fragment lifecycle provides.
 */
package com.melritix.mytts.features.techincalservicing.cart.servicecenterchooser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterChooserFragment extends Fragment implements ServiceCenterChooserView {

    /**
     * Keys for the argument bundle; readExtras picks the saveScreenData overload by which of these
     * keys are present.
     */
    private static final String EXTRA_CONTACT_ITEMS = "extra_contact_items";
    private static final String EXTRA_CAR = "extra_car";
    private static final String EXTRA_PROMOTION_TYPE = "extra_promotion_type";

    protected RecyclerView mRecyclerView;

    protected ServiceCenterChooserPresenter mPresenter;

    private TechnicalServicingHostCallback mHostCallback;

    /**
     * The list is cast to ArrayList to be stored as a parcelable array list, so callers must pass
     * an ArrayList or the cast throws ClassCastException. This overload leaves out the promotion
     * type, so the presenter filters centers by car brand.
     */
    public static ServiceCenterChooserFragment newInstance(List<ContactsItem> contactsItems,
                                                           Car car) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_CONTACT_ITEMS, (ArrayList<ContactsItem>) contactsItems);
        args.putParcelable(EXTRA_CAR, car);

        ServiceCenterChooserFragment fragment = new ServiceCenterChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adding a promotion type lets the presenter skip brand filtering when it equals its
     * post-warranty type.
     */
    public static ServiceCenterChooserFragment newInstance(List<ContactsItem> contactsItems,
                                                           Car car, String promotionType) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_CONTACT_ITEMS, (ArrayList<ContactsItem>) contactsItems);
        args.putParcelable(EXTRA_CAR, car);
        args.putString(EXTRA_PROMOTION_TYPE, promotionType);

        ServiceCenterChooserFragment fragment = new ServiceCenterChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other context is rejected at attach time, before the toolbar or selection callback
        // would be needed.
        if (context instanceof TechnicalServicingHostCallback) {
            mHostCallback = (TechnicalServicingHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString()
                    + " must implement BodyRepairServiceCenterChooserHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        mHostCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before readExtras because readExtras stores the arguments in
        // it.
        mPresenter = new ServiceCenterChooserPresenter(this);
        readExtras();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ac_recycler_view_no_toolbar, container, false);
        setupViews(view);
        // Runs after setupViews because the presenter answers at once through
        // showServiceCentersInfo, which needs mRecyclerView.
        mPresenter.dispatchCreate();
        return view;
    }

    @Override
    public void showServiceCentersInfo(List<ContactsItem> contactsItems) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The presenter doubles as the click listener, so taps go straight to
        // onServiceCenterClick.
        mRecyclerView.setAdapter(new ServiceCenterChooserAdapter(mPresenter,contactsItems));
    }

    @Override
    public void closeScreen(List<ContactsItem> mContactsItems,ContactsItem contactsItem) {
        mHostCallback.onServiceCenterChosen(mContactsItems,contactsItem);
    }

    private void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.choose_service_center_title);
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    private void readExtras() {
        Bundle extras = getArguments();
        // The three-key case is checked first, because a bundle with all three keys also matches
        // the two-key case. Without the list or the car the fragment throws during onCreate.
        if (extras != null && extras.containsKey(EXTRA_CONTACT_ITEMS)
                && extras.containsKey(EXTRA_CAR) && extras.containsKey(EXTRA_PROMOTION_TYPE)) {
            final List<ContactsItem> contactsItems = extras.getParcelableArrayList(EXTRA_CONTACT_ITEMS);
            final Car carInfo = extras.getParcelable(EXTRA_CAR);
            final String promotionType = extras.getString(EXTRA_PROMOTION_TYPE);
            mPresenter.saveScreenData(contactsItems, carInfo, promotionType);
        } else if (extras != null && extras.containsKey(EXTRA_CONTACT_ITEMS) && extras.containsKey(EXTRA_CAR)) {
            final List<ContactsItem> contactsItems = extras.getParcelableArrayList(EXTRA_CONTACT_ITEMS);
            final Car carInfo = extras.getParcelable(EXTRA_CAR);
            mPresenter.saveScreenData(contactsItems, carInfo);
        } else {
            throw new IllegalArgumentException("Fragment should be started using the static newInstance() method");
        }
    }

}
