/*
 * Lists the service-centre contacts passed in its arguments and hands the tapped one to the host
 * activity. newInstance stores the list in the argument bundle. onCreateView then builds the
 * presenter, loads the list into it through readExtras, finds the RecyclerView and sets the
 * toolbar title. Finally it asks the presenter to display the list, which comes back through
 * showDivisionList. The presenter is also the adapter's click listener, so a tap returns through
 * handleOnDivisionClick and on to the host.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.divisionchooser;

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
import com.melritix.mytts.features.promotions.promotionpersonaloffer.divisionchooser.adapter.DivisionChooserAdapter;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.ArrayList;
import java.util.List;

public class DivisionChooserFragment extends Fragment implements DivisionChooserView {

  private static final String EXTRA_PROMOTION_CONTACT_LIST = "extra_promotion_contact_list";

  private RecyclerView mRecyclerView;

  private PromotionPersonalOfferHostCallback mHostCallback;
  private DivisionChooserPresenter mPresenter;

  public static DivisionChooserFragment newInstance(List<ContactsItem> promotionContactList) {
    Bundle args = new Bundle();
    // The cast needs the caller to pass an ArrayList of Parcelable items; any other List
    // implementation throws ClassCastException here.
    args.putParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST, (ArrayList<? extends Parcelable>) promotionContactList);
    DivisionChooserFragment fragment = new DivisionChooserFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof PromotionPersonalOfferHostCallback) {
      mHostCallback = (PromotionPersonalOfferHostCallback) context;
    } else {
      throw new IllegalArgumentException(context.toString()
          + " must implement PromotionPersonalOfferHostCallback");
    }
  }

  @Override
  public void onDetach() {
    // Cleared so the detached fragment holds no reference to the activity.
    mHostCallback = null;
    super.onDetach();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.li_recycler_view, container, false);

    // The presenter must exist before readExtras, which stores the list in it. setupViews must
    // also run before dispatchCreate, because showDivisionList uses mRecyclerView.
    mPresenter = new DivisionChooserPresenter(this);

    readExtras();

    setupViews(view);

    // mHostCallback is set here because onAttach runs before onCreateView.
    mHostCallback.setupToolbar(getString(R.string.choose_service_center_title));

    mPresenter.dispatchCreate();

    return view;
  }

  @Override
  public void showDivisionList(List<ContactsItem> promotionContactList) {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
    mRecyclerView.setAdapter(new DivisionChooserAdapter(promotionContactList, mPresenter));
  }

  @Override
  public void handleOnDivisionClick(ContactsItem promotionContact) {
    mHostCallback.handleOnDivisionChosen(promotionContact);
  }

  private void setupViews(View view) {
    mRecyclerView = view.findViewById(R.id.recyclerView);
  }

  private void readExtras() {
    Bundle args = getArguments();

    // Bundles built any other way stop the screen with an exception rather than showing an empty
    // list.
    if (args == null || !args.containsKey(EXTRA_PROMOTION_CONTACT_LIST)) {
      throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
    }

    mPresenter.saveSelectedScreenData(args.getParcelableArrayList(EXTRA_PROMOTION_CONTACT_LIST));
  }
}
