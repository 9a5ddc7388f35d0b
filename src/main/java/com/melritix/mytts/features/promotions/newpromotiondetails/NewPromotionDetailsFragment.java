/*
 * Shows one promotion's details as a scrolling list of content blocks, with buttons below for a
 * personal offer or a service record, and acts as the view that NewPromotionDetailsPresenter
 * drives. newInstance stores a promotion id and a car list as arguments. onCreateView builds the
 * presenter, hands it those arguments and only then starts loading. The presenter calls back
 * through the view methods: showData fills the list and picks the buttons, and the open and
 * transfer methods pass navigation to the host activity through PromotionsHostCallback. Button and
 * disclaimer clicks go to the presenter, which decides what happens and calls back.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.AppDelegate;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.promotions.PromotionsHostCallback;
import com.melritix.mytts.features.promotions.newpromotiondetails.delegates.DisclaimerDelegate;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionShortItem;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class NewPromotionDetailsFragment extends Fragment implements NewPromotionDetailsView, DisclaimerDelegate.DisclaimerClickListener {

    /**
     * Argument keys read by readExtras; newInstance writes only the promotion id and car list
     * keys.
     */
    private static final String EXTRA_PROMOTION = "extra_promotion";
    private static final String EXTRA_CAR_LIST = "extra_car_list";
    private static final String EXTRA_PROMOTION_ID = "extra_promotion_id";
    private RecyclerView mRecyclerView;

    private Button mBtnReceivePersonalOffer;
    private Button mBtnServiceRecord;
    private FrameLayout mBtnPromotionNotAvailable;

    /**
     * Built on the first successful call-back request, reused after that, and dismissed in
     * onDestroy so it does not outlive the fragment.
     */
    private Dialog mCallBackDialog;
    private NewPromotionDetailsPresenter mPresenter;
    private LoadingView mLoadingView;

    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Set in onAttach and cleared in onDetach; the navigation methods use it without a null check,
     * so they rely on being called while the fragment is attached.
     */
    private PromotionsHostCallback mHostCallback;

    /**
     * Root of the inflated layout, kept as the anchor for snackbars.
     */
    private View mRoot;

    /**
     * The cast means the caller must pass an ArrayList; any other non-null List implementation
     * fails here with ClassCastException.
     */
    public static NewPromotionDetailsFragment newInstance(String promotionId, List<Car> carsList) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PROMOTION_ID, promotionId);
        args.putParcelableArrayList(EXTRA_CAR_LIST, (ArrayList<Car>) carsList);
        NewPromotionDetailsFragment fragment = new NewPromotionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_promotion_details_new_design, container, false);
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        // The fragment is passed twice: as the presenter's view and as its network-error view. Its
        // error reporting is wrapped by RxError.
        mPresenter = new NewPromotionDetailsPresenter(this, lifecycleHandler, RxError.view(this),
                new PrefsRepository(requireContext()), this);

        // The presenter is also the stub's repeat listener, so a retry tap reaches
        // onRepeatClicked.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        setupViews(view);
        // readExtras must run before dispatchCreate, because the presenter's load reads the saved
        // promotion id or short item once the action style arrives.
        readExtras();
        mPresenter.dispatchCreate();


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Navigation goes through the host activity, so an activity without this interface is
        // rejected at attach time rather than on the first click.
        if (context instanceof PromotionsHostCallback) {
            mHostCallback = (PromotionsHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement PromotionsHostCallback");
        }
    }

    @Override
    public void onResume() {
        // The host shows its handset control only while this screen is resumed, and onPause hides
        // it again.
        mHostCallback.setHandsetVisibility(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        mHostCallback.setHandsetVisibility(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's running subscriptions first, so their callbacks cannot reach this
        // fragment after it is destroyed.
        mPresenter.disposeConnect();
        if (mCallBackDialog != null) {
            mCallBackDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHostCallback != null) {
            mHostCallback = null;
        }
    }

    @Override
    public void showData(NewPromotionResponse newPromotionResponse, boolean typeIsPostWarrantyOrMaintenance, boolean typePostWarranty, boolean typeMaintenance, List<ResultItem> resultItemList) {
        // A new layout manager and adapter are set on every call, replacing whatever the list
        // showed before.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(new ContentAdapter(requireActivity(), resultItemList, this));
        // A non-empty stored access token decides which buttons appear. Without one, only the
        // personal offer button is made visible, and the service record button keeps its layout
        // default.
        if (!PrefsUtils.getAccessToken(AppDelegate.sContext).isEmpty()) {
            // For the two service types, the record button is shown and the presenter is asked to
            // check which cars qualify. That check later either sets the button's click listener
            // or marks the promotion unavailable. For example, a promotion with type id "158"
            // takes the post-warranty check.
            if (typeIsPostWarrantyOrMaintenance) {
                mBtnServiceRecord.setVisibility(View.VISIBLE);
                mBtnReceivePersonalOffer.setVisibility(View.GONE);
                if (typePostWarranty) {
                    mPresenter.handleOnPromotionIsPostWarranty();
                } else if (typeMaintenance) {
                    mPresenter.handleOnPromotionIsMaintenanceServices();
                }
            } else {
                mBtnServiceRecord.setVisibility(View.GONE);
                mBtnReceivePersonalOffer.setVisibility(View.VISIBLE);
            }

        } else {
            mBtnReceivePersonalOffer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSuccessCallBackView() {
        // Built once and reused, so repeated successes show the same dialog instead of stacking
        // new ones.
        if (mCallBackDialog == null) {
            mCallBackDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
                    .setTitle(R.string.call_call_back_dialog_title)
                    .setMessage(R.string.call_call_back_dialog_content)
                    .setPositiveButton(R.string.call_call_back_dialog_button, (d, i) -> {
                        d.dismiss();
                    })
                    .create();
        }
        mCallBackDialog.show();
    }

    @Override
    public void transferPromotionToParent(NewPromotionResponse model) {
        mHostCallback.transferNewPromotionToParent(model);
    }

    @Override
    public void showEmptyCarListError() {
        // Shown when no car passes the presenter's brand filter for a service record.
        ViewUtils.showAppSnackbar(mRoot, getString(R.string.promotions_empty_car_list_error));
    }

    @Override
    public void openNewMaintenanceRecordingScreen(Car car, NewPromotionResponse promotion) {
        mHostCallback.handleOnCarAndNewPromotionChosen(car, promotion);
    }

    @Override
    public void openCarChooserScreen(NewPromotionResponse promotion, List<Car> cars) {
        mHostCallback.openNewPromotionCarChooser(promotion, cars);
    }

    @Override
    public void openPersonalOfferScreen() {
        // Ignores the presenter's argument and builds its own title from a string resource for the
        // host.
        String personalOfferTitle = getString(R.string.promotion_personal_offer_theme_personal_offer);
        mHostCallback.handleOnPersonalOfferClick(personalOfferTitle);
    }

    @Override
    public void showPromotionIsNotAvailable(boolean isMaintenanceServicesPromotion, @Nullable String brandsText, String promotionId) {
        // The record button is disabled and styled inactive, and the overlay frame is shown in
        // front of it. Taps then go to the overlay, which opens the not-available screen with the
        // brand text and promotion id.
        mBtnServiceRecord.setEnabled(false);
        ViewUtils.setButtonInactive(mBtnServiceRecord, requireContext());
        mBtnPromotionNotAvailable.setVisibility(View.VISIBLE);
        mBtnPromotionNotAvailable.setOnClickListener(v -> mPresenter.handleOnPromotionNotAvailableClick(brandsText, promotionId));
    }

    @Override
    public void setBtnPostWarrantyServiceRecordIsAvailable(List<Car> postWarrantyCars) {
        // Replaces any earlier listener. The eligible car list is captured at this point and
        // handed to the presenter on each tap.
        mBtnServiceRecord.setOnClickListener(v -> mPresenter.handleOnPostWarrantyServiceRecordClick(postWarrantyCars));
    }

    @Override
    public void setBtnMaintenanceServicesRecordIsAvailable(List<Car> promotionAvList) {
        // Same as the post-warranty variant; the presenter filters this list again by the
        // promotion's brands when the button is tapped.
        mBtnServiceRecord.setOnClickListener(v -> mPresenter.handleOnMaintenanceServiceRecordClick(promotionAvList));
    }

    @Override
    public void openDisclaimerScreen(String termsText) {
        mHostCallback.handleOnDisclaimerClick(termsText);
    }

    @Override
    public void openPromotionNotAvailableScreen(String brandsText, String promotionId) {
        mHostCallback.handlePromotionNotAvailableClick(brandsText, promotionId);
    }

    @Override
    public void setEventToDetailsScreen() {
        mHostCallback.setEventToDetailsScreen();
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
    public void showNetworkErrorStub() {
        // The error stub takes the list's place, and hideNetworkErrorStub restores it.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDisclaimerClick(String termsText) {
        mPresenter.handleOnDisclaimerClick(termsText);
    }

    private void setupViews(View view) {
        mRoot = view;
        mBtnPromotionNotAvailable = view.findViewById(R.id.btnPromotionNotAvailable);
        mBtnReceivePersonalOffer = view.findViewById(R.id.btnReceivePersonalOffer);
        // The tap goes to the presenter, which calls back openPersonalOfferScreen.
        mBtnReceivePersonalOffer.setOnClickListener(v -> mPresenter.handleOnReceivePersonalOfferClick(getString(R.string.promotions_promotion)));
        mBtnServiceRecord = view.findViewById(R.id.btnServiceRecord);
        mRecyclerView = view.findViewById(R.id.recyclerView);
    }

    private void readExtras() {
        Bundle args = getArguments();
        if (args == null) {
            // Without arguments there is no promotion to load, so a fragment not built through
            // newInstance fails here.
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        // Two argument sets are accepted, a short promotion item with cars or a promotion id with
        // cars. The short item is checked first, and if neither set is complete nothing is saved.
        if (args.containsKey(EXTRA_PROMOTION) && args.containsKey(EXTRA_CAR_LIST)) {

            NewPromotionShortItem promotion = args.getParcelable(EXTRA_PROMOTION);
            List<Car> cars = args.getParcelableArrayList(EXTRA_CAR_LIST);
            mPresenter.saveSelectedScreenData(promotion, cars);
        } else if (args.containsKey(EXTRA_PROMOTION_ID) && args.containsKey(EXTRA_CAR_LIST)) {
            String promotionId = args.getString(EXTRA_PROMOTION_ID);
            List<Car> cars = args.getParcelableArrayList(EXTRA_CAR_LIST);
            mPresenter.savePromotionIdAndCars(promotionId, cars);
        }
    }
}
