/*
 * Drives the screen where the user picks a maintenance variant, tire work, extra operations, a
 * master and a comment before moving on to choosing a time. The fragment only renders and
 * forwards: a MasterChooserPresenter, rebuilt on each view creation, holds the cart and selection
 * state and calls back through the MasterChooserView methods, while taps on cards, buttons and
 * adapters go straight to the presenter. Title, subtitle, loading and next-screen requests go to
 * the hosting activity, which must implement TechnicalServiceHostView. The cart comes in through
 * the arguments Bundle and is handed to the presenter before dispatchCreate starts it.
 */
package com.melritix.mytts.features.technicalservicingnew.masterchooser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostView;
import com.melritix.mytts.features.technicalservicingnew.adapter.AdditionalOptionsAdapter;
import com.melritix.mytts.features.technicalservicingnew.adapter.MaintenanceTypeAdapter;
import com.melritix.mytts.features.technicalservicingnew.adapter.TechServiceOptionsAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for the additional-options and
 * tech-service-options adapters, so adapter clicks land here and are passed on to the presenter.
 */
public class MasterChooserFragment extends Fragment implements MasterChooserView,
        AdditionalOptionsAdapter.AdditionalOptionsListener,
        TechServiceOptionsAdapter.TechServiceOptionsListener {
    /**
     * Bundle key under which newInstance stores the cart and readExtras reads it back; both must
     * use this same constant.
     */
    private static final String EXTRA_USER_TECH_SERVICE_CART = "extra_user_tech_service_cart";
    /**
     * Message code that showMissingWorksMessage maps to the missing tire-storage-option text; code
     * 0 maps to the missing maintenance type text and every other code to a third text.
     */
    public static final int TIRES_IN_STORAGE = 99;

    private LinearLayout mFirstButtonsLayout;
    private Button mAddAdditionalOperationsBtn;
    private Button mAddTechServiceBtn;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private FrameLayout mContentContainer;
    private LinearLayout mMaintenanceTypeChooserContainerLl;
    private LinearLayout mStandardMaintenanceTypeLl;
    private FrameLayout mStandardMaintenanceTypeFl;
    private ConstraintLayout mStandardMaintenanceTypeCl;
    private TextView mStandardTSTittleTv;
    private TextView mStandardTSPriceTv;
    private RecyclerView mTechServiceStandardChooserRv;
    private TextView mStandardTSMoreOptionsBtnTv;
    private LinearLayout mEcoMaintenanceTypeLl;
    private FrameLayout mEcoMaintenanceTypeFl;
    private ConstraintLayout mEcoMaintenanceTypeCl;
    private TextView mEcoTSTittleTv;
    private TextView mEcoTSPriceTv;
    private RecyclerView mTechServiceEcoChooserRv;
    private TextView mEcoTSMoreOptionsBtnTv;
    private TextView mMoreTSOptionsTv;
    private LinearLayout mChosenTSLl;
    private TextView mChosenTSTittleTv;
    private TextView mChosenTSValueTv;
    private TextView mChosenTSWorksLengthTv;
    private TextView mOperationTitleTv;
    private LinearLayout mTechServiceOptionsLl;
    private ConstraintLayout mMasterChooserContainerCl;
    private RecyclerView mAdditionalOptionsRv;
    private EditText mAddOptionsEt;
    private CardView mAddOptionsCv;
    private ImageView mAddOptionsIv;
    private ImageView mCallIv;
    private CallHelper mCallHelper;
    private Button mChooseTimeBtn;
    private LinearLayout mSecondButtonsLayout;
    private TextView mMasterNameTv;
    private TextView mChooseMasterBtnTv;
    /**
     * Created on the first showMasters call and reused afterwards; onMasterChosen and onDestroy
     * dismiss it only if it exists.
     */
    private MasterChooserDialogFragment mMasterChooserDialogFragment;
    /**
     * Set in onAttach and cleared in onDestroy, so it is null after destroy; only
     * hideLoadingIndicator and openTimeChooserScreen check for that, and the other forwarding
     * methods need an attached host.
     */
    private TechnicalServiceHostView mHostCallback;
    /**
     * Replaced in every onViewCreated, so a view that is recreated gets a new presenter and the
     * old one has its subscriptions closed first.
     */
    private MasterChooserPresenter mPresenter;
    private FrameLayout mTiresInStorageContainerFl;
    private LinearLayout mTiresInStorageContainerLl;
    private TextView mTiresInStorageNegativeTv;
    private TextView mTiresInStoragePositiveTv;

    private RecyclerView mTechServiceOptionsRv;
    private AdditionalOptionsAdapter mAdditionalOptionsAdapter;
    private MaintenanceTypeAdapter mStandardChooserAdapter;
    private MaintenanceTypeAdapter mEcoChooserAdapter;
    private TechServiceOptionsAdapter mTechServiceOptionsAdapter;

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment reaches the started state; registering later throws.
     */
    private ActivityResultLauncher<Intent> mActivityResultLauncher;
    /**
     * Built lazily on the first showMaintenanceWithoutCoastInfoDialog call and then shown again on
     * later calls instead of being rebuilt.
     */
    private AlertDialog mMaintenanceWithoutCoastInfoDialog;

    /**
     * Puts the cart into the arguments Bundle as a Parcelable, so it survives the fragment being
     * recreated by the system, unlike a constructor parameter.
     */
    public static MasterChooserFragment newInstance(UserTechServiceCart userTechServiceCart) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_USER_TECH_SERVICE_CART, userTechServiceCart);
        MasterChooserFragment fragment = new MasterChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The callback only reads the result on RESULT_OK; any other result code is ignored.
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            result.getData();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fmt_tech_service_master_chooser, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loader handler is tied to this fragment's LoaderManager, so the presenter's Rx work
        // follows the fragment's loader lifecycle.
        LifecycleHandler loaderLifecycleHandler = LoaderLifecycleHandler.create(requireContext(),
                LoaderManager.getInstance(this));
        mCallHelper = new CallHelper(requireContext(), this);
        // Closes the previous presenter's subscriptions before a new one replaces it, so two
        // presenters never deliver callbacks into the same view.
        if (mPresenter != null) mPresenter.closeDisposable();
        mPresenter = new MasterChooserPresenter(this, loaderLifecycleHandler,
                RxError.view(this), this);
        // The error stub's retry button reports to the presenter, which can then reload the data.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);
        // Order matters: views are bound first because presenter callbacks write into them, and
        // the cart is saved by readExtras so it is already in place when dispatchCreate runs.
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast at attach time when the activity does not implement the host interface,
        // instead of a later NullPointerException on the first forwarded call.
        if (context instanceof TechnicalServiceHostView) {
            mHostCallback = (TechnicalServiceHostView) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServiceHostView");
        }
    }

    @Override
    public void onDestroy() {
        // The host reference is dropped so the activity is not held after destroy. The master
        // dialog is dismissed while added (after an activity destroy it has no manager) and the
        // presenter's subscriptions are closed before the superclass finishes.
        mHostCallback = null;
        if (mMasterChooserDialogFragment != null && mMasterChooserDialogFragment.isAdded()) mMasterChooserDialogFragment.dismiss();
        if (mMaintenanceWithoutCoastInfoDialog != null) mMaintenanceWithoutCoastInfoDialog.dismiss();
        mPresenter.closeDisposable();
        super.onDestroy();
    }

    @Override
    public void changeTitle(String title) {
        // Forwards without a null check, unlike hideLoadingIndicator, so it must only be called
        // while the fragment is attached.
        mHostCallback.changeTitle(title);
    }

    @Override
    public void changeSubtitle(String subtitle) {
        mHostCallback.changeSubtitle(subtitle);
    }

    @Override
    public void showLoadingIndicator() {
        mHostCallback.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        // The presenter may finish loading after onDestroy has cleared the host, so a missing host
        // simply skips hiding the indicator.
        if (mHostCallback == null) {
            return;
        }
        mHostCallback.hideLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {
        // The content and the error stub are mutually exclusive; hideNetworkErrorStub restores the
        // content in the reverse order.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestPermissionsAppcompat(final String[] permissions, final int requestCode) {
        // Requests through the activity, so the permission result is delivered to the activity's
        // callback rather than the fragment's.
        ActivityCompat.requestPermissions(requireActivity(), permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
    }

    @Override
    public void showSnackbar(@StringRes int titleRes) {
        // Anchored to the activity's android.R.id.content view so the snackbar shows even when
        // this fragment's root is hidden by the error stub.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), titleRes, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void hideChooseMasterBtn() {
        mMasterChooserContainerCl.setVisibility(View.GONE);
    }

    @Override
    public void showMaster(Master master) {
        mMasterChooserContainerCl.setVisibility(View.VISIBLE);
        // A null or empty master name shows a fixed "any master" string resource instead of a
        // blank label.
        if (master.getName() == null || master.getName().isEmpty()) {
            mMasterNameTv.setText(requireContext().getString(R
                    .string.technical_servicing_master_chooser_any_master_new_design));
        } else {
            mMasterNameTv.setText(master.getName());
        }
    }

    /**
     * Stores the choice in the presenter before dismissing, so the selection is kept even though
     * the dialog goes away.
     */
    public void onMasterChosen(Master master) {
        mPresenter.setChosenMaster(master);
        if (mMasterChooserDialogFragment != null) mMasterChooserDialogFragment.dismiss();
    }

    @Override
    public void loadTechServiceTypeLayout(MaintenanceType standardMaintenance, MaintenanceType ecoMaintenance) {
        // The shared title text is the first element of the chosen maintenance's
        // parseDescriptionNew result; it stays empty when nothing is chosen or that element is
        // null.
        String description = "";
        if (mPresenter.getChosenMaintenance() != null)
            if (mPresenter.getChosenMaintenance().parseDescriptionNew()[0] != null)
                description = mPresenter.getChosenMaintenance().parseDescriptionNew()[0];
        // A null standard type hides its whole card; otherwise the card gets the description, the
        // rounded price and an adapter over its operations.
        if (standardMaintenance != null) {
            mStandardTSTittleTv.setText(description);
            if (standardMaintenance.getTotalPrice() != null){
                // Math.round turns the float price into whole rubles, for example 1499.5 becomes
                // 1500 and 1499.4 becomes 1499; a null price leaves the price view unchanged.
                int standardTotalPrice = Math.round(standardMaintenance.getTotalPrice());
                mStandardTSPriceTv.setText(getString(R.string.rub_pattern_int, standardTotalPrice));
            }
            mStandardChooserAdapter = new MaintenanceTypeAdapter(standardMaintenance);
            mTechServiceStandardChooserRv.setLayoutManager(new LinearLayoutManager(requireContext()));
            mTechServiceStandardChooserRv.setAdapter(mStandardChooserAdapter);
            // Only the first three operations are shown until the user asks for more
            if (standardMaintenance.getMaintenanceOperations() != null &&
                    standardMaintenance.getMaintenanceOperations().size() > 3) {
                mStandardTSMoreOptionsBtnTv.setVisibility(View.VISIBLE);
                // The button text holds the count of hidden operations, for example 5 operations
                // leave 5 - 3 = 2, followed by the word form that ValidationUtils.countNumbers
                // picks from the three fixed strings for that count.
                String moreOperationsText = String.format("\u0415\u0449\u0435 %s %s",
                        standardMaintenance.getMaintenanceOperations().size() - 3,
                        ValidationUtils.countNumbers(standardMaintenance
                                        .getMaintenanceOperations().size() - 3,
                                "\u043f\u0443\u043d\u043a\u0442", "\u043f\u0443\u043d\u043a\u0442\u0430",
                                "\u043f\u0443\u043d\u043a\u0442\u043e\u0432"));
                mStandardTSMoreOptionsBtnTv.setText(moreOperationsText);
                mStandardTSMoreOptionsBtnTv.setOnClickListener(view
                        -> showMoreStandardWorkDescriptions());
            }
        } else {
            // Only the standard card is hidden here; the eco card and the outer container are
            // handled separately below.
            mStandardMaintenanceTypeLl.setVisibility(View.GONE);
        }
        if (ecoMaintenance != null) {
            // The eco title is a fixed prefix followed by the same description used for the
            // standard card.
            mEcoTSTittleTv.setText(String.format("\u042d\u043a\u043e\u043d\u043e\u043c %s",
                    description));
            if (ecoMaintenance.getTotalPrice() != null){
                int ecoTotalPrice = Math.round(ecoMaintenance.getTotalPrice());
                mEcoTSPriceTv.setText(getString(R.string.rub_pattern_int, ecoTotalPrice));
            }
            mEcoChooserAdapter = new MaintenanceTypeAdapter(ecoMaintenance);
            mTechServiceEcoChooserRv.setLayoutManager(new LinearLayoutManager(requireContext()));
            mTechServiceEcoChooserRv.setAdapter(mEcoChooserAdapter);
            // Same rule as the standard card: the more-options button appears only when there are
            // more than three operations.
            if (ecoMaintenance.getMaintenanceOperations() != null &&
                    ecoMaintenance.getMaintenanceOperations().size() > 3) {
                mEcoTSMoreOptionsBtnTv.setVisibility(View.VISIBLE);
                String moreOperationsText = String.format("\u0415\u0449\u0435 %s %s",
                        ecoMaintenance.getMaintenanceOperations().size() - 3,
                        ValidationUtils.countNumbers(ecoMaintenance
                                        .getMaintenanceOperations().size() - 3,
                                "\u043f\u0443\u043d\u043a\u0442", "\u043f\u0443\u043d\u043a\u0442\u0430",
                                "\u043f\u0443\u043d\u043a\u0442\u043e\u0432"));
                mEcoTSMoreOptionsBtnTv.setText(moreOperationsText);
                mEcoTSMoreOptionsBtnTv.setOnClickListener(view -> showMoreEcoWorkDescriptions());
            }
        } else {
            mEcoMaintenanceTypeLl.setVisibility(View.GONE);
        }
        // The outer chooser container becomes visible only after both cards are filled or hidden,
        // so it never shows half-filled content.
        mMaintenanceTypeChooserContainerLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadTechServiceOptions(List<Maintenance> serviceOptions,
                                       Maintenance maintenanceRecommendation) {
        mOperationTitleTv.setText(R.string.tech_service_options_tech_service);
        mTechServiceOptionsAdapter = new TechServiceOptionsAdapter(serviceOptions,
                maintenanceRecommendation, this);
        // Options are laid out in a two-column grid.
        mTechServiceOptionsRv.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        mTechServiceOptionsRv.setAdapter(mTechServiceOptionsAdapter);
        // Each tap asks the adapter to reveal more of its options rather than showing all of them
        // at once.
        mMoreTSOptionsTv.setOnClickListener(view -> {mTechServiceOptionsAdapter.addVisibleServiceOptions();});
        mTechServiceOptionsLl.setVisibility(View.VISIBLE);
        // Right after binding, the adapter is asked to set the state of the extra-options button
        // for the current option list.
        if (mTechServiceOptionsAdapter != null) mTechServiceOptionsAdapter
                .switchExtraTechServiceOptionsBtnVisibility();
    }

    @Override
    public void showChosenMaintenanceTypeInfo(MaintenanceType chosenMaintenanceType, String chosenMaintenanceTypeName) {
        String description = "";
        if (mPresenter.getChosenMaintenance() != null) {
            if (mPresenter.getChosenMaintenance().parseDescriptionNew()[0] != null)
                description = mPresenter.getChosenMaintenance().parseDescriptionNew()[0];
        }

        // The type keys "eco_type" and "standard_type" are the same strings the card click
        // listeners in setupViews send to the presenter; any other name changes no card styling.
        if (chosenMaintenanceTypeName.equals("eco_type")) {
            mEcoMaintenanceTypeCl.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(),
                    R.drawable.bg_frame_light_blue_round_border_radius_20, null));
            mEcoMaintenanceTypeFl.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(),
                    R.drawable.bg_frame_light_blue_top_border_radius_20, null));
            mEcoTSTittleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_checkbox_24),
                    null);
        } else if (chosenMaintenanceTypeName.equals("standard_type")) {
          mStandardMaintenanceTypeCl.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(),
                  R.drawable.bg_frame_light_blue_round_border_radius_20, null));
          mStandardMaintenanceTypeFl.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(),
                  R.drawable.bg_frame_light_blue_top_border_radius_20, null));
          mStandardTSTittleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                  ContextCompat.getDrawable(requireContext(), R.drawable.icon_checkbox_24),
                  null);
        }

        // A null price or a price of exactly 0.0 hides the chosen block; for example 2500.0 shows
        // a rounded 2500 rubles and goes on to pick a title.
        if (chosenMaintenanceType.getTotalPrice() != null &&
                chosenMaintenanceType.getTotalPrice() != 0.0f) {
            int chosenMaintenanceTypeTotalPrice = Math.round(chosenMaintenanceType.getTotalPrice());
            mChosenTSValueTv.setText(getString(R.string.rub_pattern_int, chosenMaintenanceTypeTotalPrice));
            mChosenTSValueTv.setVisibility(View.VISIBLE);
            // Title priority is the chosen maintenance description, then the type's own name; when
            // both are empty the block is hidden and the method returns before making it visible.
            if (!description.equals("")) {
                mChosenTSTittleTv.setText(String.format("\u0412\u044b\u0431\u0440\u0430\u043d\u043e %s",
                        description));
            } else if (chosenMaintenanceType.getName() != null && !chosenMaintenanceType.getName().isEmpty()) {
                mChosenTSTittleTv.setText(String.format("\u0412\u044b\u0431\u0440\u0430\u043d\u043e %s",
                        chosenMaintenanceType.getName()));
            } else {
                hideChosenMaintenanceTypeInfo();
                return;
            }
            mChosenTSLl.setVisibility(View.VISIBLE);
        } else {
            hideChosenMaintenanceTypeInfo();
        }
    }

    @Override
    public void unselectChosenMaintenanceTypeInfo(String chosenMaintenanceTypeName) {
        // Resets the named card to the white, unchecked style; the chosen block is hidden for
        // every name, including names that match neither key.
        if (chosenMaintenanceTypeName.equals("standard_type")) {
            mStandardMaintenanceTypeCl.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(),
                    R.drawable.bg_frame_white_round_border_radius_20, null));
            mStandardMaintenanceTypeFl.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(),
                    R.drawable.bg_frame_white_top_border_radius_20, null));
            mStandardTSTittleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_tech_service_uncheck),
                    null);
        } else if (chosenMaintenanceTypeName.equals("eco_type")) {
            mEcoMaintenanceTypeCl.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(),
                    R.drawable.bg_frame_white_round_border_radius_20, null));
            mEcoMaintenanceTypeFl.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(),
                    R.drawable.bg_frame_white_top_border_radius_20, null));
            mEcoTSTittleTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_tech_service_uncheck),
                    null);
        }
        mChosenTSLl.setVisibility(View.GONE);
    }

    @Override
    public void hideChosenMaintenanceTypeInfo() {
        mChosenTSLl.setVisibility(View.GONE);
    }

    @Override
    public void loadTireFittingLayout(UserTechServiceCart userTechServiceCart) {
        mOperationTitleTv.setText(R.string.maintenance_recording_tire_fitting);
        // A chosen tire transfer work takes priority over a tire fitting work; with neither chosen
        // the method returns and leaves the chosen block as it was.
        if (userTechServiceCart.getChosenTireTransferWork() != null) {
            mChosenTSTittleTv.setText(String.format("\u0412\u044b\u0431\u0440\u0430\u043d\u043e %s",
                    userTechServiceCart.getChosenTireTransferWork().getName()));
        } else if (userTechServiceCart.getChosenTireFittingWork() != null) {
            mChosenTSTittleTv.setText(String.format("\u0412\u044b\u0431\u0440\u0430\u043d\u043e %s",
                    userTechServiceCart.getChosenTireFittingWork().getName()));
        } else {
            return;
        }
        mChosenTSLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTireWork(String workName, WorkSpecificationsResponse workSpecifications) {
        mChosenTSTittleTv.setText(String.format("\u0412\u044b\u0431\u0440\u0430\u043d\u043e %s",
                workName));
        // The total is inserted as returned by getTotal, followed by a fixed suffix, without the
        // rounding used for maintenance prices.
        mChosenTSValueTv.setText(String.format("%s \u20bd", workSpecifications.getTotal()));
        mChosenTSValueTv.setVisibility(View.VISIBLE);
        mChosenTSLl.setVisibility(View.VISIBLE);
        // The tire storage choice is only revealed once a priced tire work is set;
        // setEmptyTireWork does not show it.
        mTiresInStorageContainerLl.setVisibility(View.VISIBLE);
        mTiresInStorageContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEmptyTireWork(String workName) {
        mChosenTSTittleTv.setText(String.format("\u0412\u044b\u0431\u0440\u0430\u043d\u043e %s",
                workName));
        // Without specifications there is no price, so the value view is hidden while the title
        // still shows the work name.
        mChosenTSValueTv.setVisibility(View.GONE);
        mChosenTSLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTireLocation(String location) {
        // "client" checks the negative option; any other value, including the "service" sent by
        // its listener, checks the positive option.
        if (location.equals("client")) {
            mTiresInStorageNegativeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_checkbox_24),
                    null);
            mTiresInStoragePositiveTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_tech_service_uncheck),
                    null);
        } else {
            mTiresInStorageNegativeTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_tech_service_uncheck),
                    null);
            mTiresInStoragePositiveTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.icon_checkbox_24),
                    null);
        }
    }

    @Override
    public void showAddAdditionalOptionsBtn() {
        mAddAdditionalOperationsBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddTechServiceOptionsBtn() {
        mAddTechServiceBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAddAdditionalOptionsBtn() {
        mAddAdditionalOperationsBtn.setVisibility(View.GONE);
    }

    @Override
    public void hideAddTechServiceOptionsBtn() {
        mAddTechServiceBtn.setVisibility(View.GONE);
    }

    @Override
    public void showChooseMaintenanceTypeMsg() {
        // Uses the same string resource as message code 0 in showMissingWorksMessage.
        Toast.makeText(requireContext(), R.string.tech_service_master_chooser_missing_tech_service_type_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showChosenAdditionalOptions(List<GetStandardWorksResponse> choseAdditionalOptions) {
    }

    /**
     * Maps a code to a string resource, for example 0 gives the missing type text, 99
     * (TIRES_IN_STORAGE) the missing storage option text, and 5 falls through to the
     * additional-options-or-tire-works text.
     */
    @Override
    public void showMissingWorksMessage(int message) {
        String messageName = "";
        if (message == 0)
            messageName = requireContext().getResources().
                    getString(R.string.tech_service_master_chooser_missing_tech_service_type_error);
        else if(message == TIRES_IN_STORAGE)
            messageName = requireContext().getResources().
                    getString(R.string.tech_service_master_chooser_missing_tire_in_storage_option);
        else
            messageName = requireContext().getResources().
                    getString(R.string.tech_service_master_chooser_missing_additional_options_or_tire_works);
        Toast.makeText(requireContext(), messageName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changeComment(String comment) {
        mAddOptionsEt.setText(comment);
    }

    @Override
    public String getComment() {
        // Returns an empty string rather than null when nothing is typed, so callers never need a
        // null check.
        if (mAddOptionsEt.getText() != null && !mAddOptionsEt.getText().toString().isEmpty()) {
            return mAddOptionsEt.getText().toString();
        }
        return "";
    }

    @Override
    public void onTechServiceOptionClick(Maintenance techServiceOption, Maintenance maintenanceRecommendation) {
        // The presenter gets the selection first; the host title changes only when the parsed
        // description is not null, otherwise the old title stays.
        mPresenter.setChosenMaintenance(techServiceOption);
        String description = techServiceOption.parseDescriptionNew()[0];
        if (description != null) {
            mHostCallback.changeTitle(description);
        }
    }

    @Override
    public void updateAdditionalOptionPrice(WorkSpecificationsResponse standardWork,
                                            WorkSpecificationsResponse ecoWork,
                                            WorkSpecificationsResponse workWithoutDetails,
                                            int additionalOptionPosition) {
    }

    @Override
    public void hideExtraTechServiceOptionsBtn() {
        mMoreTSOptionsTv.setVisibility(View.GONE);
    }

    @Override
    public void showExtraTechServiceOptionsBtn() {
        mMoreTSOptionsTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void chooseTechServiceOption() {
        // Adapter signal that an option is ready to be chosen; the presenter recomputes the
        // recommended maintenance in response.
        mPresenter.calculateRecommendedMaintenance();
    }

    @Override
    public void loadAdditionalOptionsLayout(UserTechServiceCart userTechServiceCart) {
        // With no standard works the section title is hidden and no adapter is created, so
        // mAdditionalOptionsAdapter stays null; showAdditionalOptionPrice guards for that case.
        if (userTechServiceCart.getCurrentStandardWorkList() == null ||
                userTechServiceCart.getCurrentStandardWorkList().isEmpty()) {
            mOperationTitleTv.setVisibility(View.GONE);
        } else {
            mOperationTitleTv.setText(R.string.tech_service_options_additional_options);
            // The adapter gets the cart's current work list, a new empty list and this fragment as
            // its listener.
            mAdditionalOptionsAdapter = new AdditionalOptionsAdapter(
                    userTechServiceCart.getCurrentStandardWorkList(), new ArrayList<>(),
                    this, true);
            mAdditionalOptionsRv.setLayoutManager(new LinearLayoutManager(requireContext()));
            mAdditionalOptionsRv.setAdapter(mAdditionalOptionsAdapter);
        }
    }

    @Override
    public void onAdditionalOptionClick(GetStandardWorksResponse chosenAdditionalOption, int chosenAdditionalOptionPosition, boolean isRemoved) {
        // When isRemoved is set, the presenter is notified with true whether or not the
        // work was actually removed. When adding fails, the adapter's selection for that option is
        // reverted instead.
        if (isRemoved) {
            if (mPresenter.removeStandardWork(chosenAdditionalOption)) {
                mPresenter.onAdditionalOptionClick(chosenAdditionalOption, true);
            } else {
                mPresenter.onAdditionalOptionClick(chosenAdditionalOption, true);
            }
        } else {
            // When the presenter refuses to add the work, the adapter's selection for that option
            // is set back through changeAdditionalOptionsSelection with false.
            if (mPresenter.addStandardWork(chosenAdditionalOption)) {
                mPresenter.onAdditionalOptionClick(chosenAdditionalOption, false);
            } else {
                changeAdditionalOptionsSelection(chosenAdditionalOption, false);
            }
        }
    }

    @Override
    public void changeAdditionalOptionsSelection(GetStandardWorksResponse additionalOption, boolean additionalOptionRemoved) {
        additionalOption.getAdditionalOptionsWithPrice();
        // Updates only the one option's selection in the adapter instead of rebinding the whole
        // list.
        mAdditionalOptionsAdapter.changeSingleAdditionalOptionsSelection(additionalOption,
                additionalOptionRemoved);
    }

    @Override
    public void onShowPriceClick(GetStandardWorksResponse additionalOption, int additionalOptionPosition) {
            // A price request goes through the same presenter path as a click with the removed
            // flag set to true.
            mPresenter.onAdditionalOptionClick(additionalOption, true);
    }

    @Override
    public void showAdditionalOptionPrice(GetStandardWorksResponse additionalOption) {
        // Skips the update when no additional-options adapter was created by
        // loadAdditionalOptionsLayout.
        if (mAdditionalOptionsAdapter != null) mAdditionalOptionsAdapter.showPrice(additionalOption);
    }

    @Override
    public void showMaintenanceWithoutCoastInfoDialog() {
        // The chosen block is hidden before the dialog appears, so no price is shown next to the
        // no-cost message.
        hideChosenMaintenanceTypeInfo();
        if (mMaintenanceWithoutCoastInfoDialog == null) {
            mMaintenanceWithoutCoastInfoDialog = new AlertDialog.Builder(requireContext(),
                    R.style.AppTheme_Dialog)
                    .setMessage(getString(R.string.maintenance_without_coast_info_dialog_message))
                    .setPositiveButton(
                            R.string.maintenance_without_coast_info_dialog_positive,
                            (dialog, which) -> {
                                dialog.dismiss();
                                // The positive button dismisses and then goes on through the same
                                // presenter step as the choose-time buttons, but without calling
                                // setComment first.
                                mPresenter.onChooseTimeBtnClick();
                            })
                    .setNegativeButton(
                            R.string.maintenance_without_coast_info_dialog_negative,
                            (dialog, which) -> dialog.dismiss()
                    )
                    .create();
        }
        mMaintenanceWithoutCoastInfoDialog.show();
    }

    @Override
    public void openTimeChooserScreen(UserTechServiceCart userTechServiceCart) {
        // The presenter may ask for navigation after the host has been cleared in onDestroy; the
        // request is then dropped.
        if (mHostCallback == null) {
            return;
        }
        mHostCallback.openTimeChooserScreen(userTechServiceCart);
    }

    @Override
    public void showMasters(List<Master> masters) {
        // The dialog is created once; the isAdded check stops a second tap from showing it again
        // while it is still on screen.
        if (mMasterChooserDialogFragment == null) {
            mMasterChooserDialogFragment = new MasterChooserDialogFragment();
        }
        if (mMasterChooserDialogFragment.isAdded()) return;
        // Shown with the child fragment manager, so the dialog belongs to this fragment and is
        // tied to its lifecycle.
        mMasterChooserDialogFragment.show(getChildFragmentManager(), masters);
    }

    @Override
    public void hideSecondButtonsLayout() {
        // The two button rows are mutually exclusive: this shows the first row, and
        // hideFirstButtonsLayout does the reverse.
        mSecondButtonsLayout.setVisibility(View.GONE);
        mFirstButtonsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFirstButtonsLayout() {
        mSecondButtonsLayout.setVisibility(View.VISIBLE);
        mFirstButtonsLayout.setVisibility(View.GONE);
    }

    private void showMoreStandardWorkDescriptions() {
        // A null adapter means the type was never loaded; the button then stays as it is.
        if (mStandardChooserAdapter != null) {
            mStandardChooserAdapter.showAllItems();
            mStandardTSMoreOptionsBtnTv.setVisibility(View.GONE);
        }
    }

    private void showMoreEcoWorkDescriptions() {
        // Same as the standard version: all operations are shown and the more button goes away for
        // good.
        if (mEcoChooserAdapter != null) {
            mEcoChooserAdapter.showAllItems();
            mEcoTSMoreOptionsBtnTv.setVisibility(View.GONE);
        }
    }

    public void onCallClick() {
        Car chosenCar = mPresenter.getChosenCar();
        // Calls only when the chosen car, its service center and the center's phone are all
        // present; otherwise the tap does nothing.
        if (chosenCar != null && chosenCar.getServiceCenter() != null &&
                chosenCar.getServiceCenter().getPhone() != null) {
            callPhoneNumber(chosenCar.getServiceCenter().getPhone());
        }
    }

    public void callPhoneNumber(String phoneNumber) {
        // The number is stored on the helper before the permission check, so it is held even when
        // the call has to wait for the permission request.
        mCallHelper.setPhoneNumber(phoneNumber);
        int phonePermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE);
        // Only PERMISSION_DENIED triggers the request; the request goes through
        // requestPermissionsAppcompat using CallHelper.RC_CALL_PERMISSION as its code.
        if (phonePermission == PackageManager.PERMISSION_DENIED) {
            requestPermissionsAppcompat(new String[]{Manifest.permission.CALL_PHONE}, CallHelper.RC_CALL_PERMISSION);
        } else {
            mCallHelper.call(phoneNumber);
        }
    }

    private void setComment() {
        // An empty field does not overwrite a comment already held by the presenter.
        if (mAddOptionsEt.getText() != null && !mAddOptionsEt.getText().toString().isEmpty()) {
            String comment = mAddOptionsEt.getText().toString();
            mPresenter.setComment(comment);
        }
    }

    private void setupViews(View view) {
        mContentContainer = view.findViewById(R.id.contentContainer);
        mMaintenanceTypeChooserContainerLl = view.findViewById(R.id.llMaintenanceTypeChooserContainer);
        mStandardMaintenanceTypeLl = view.findViewById(R.id.llStandardMaintenanceType);
        // Card taps send the fixed type keys, the same strings that showChosenMaintenanceTypeInfo
        // and unselectChosenMaintenanceTypeInfo compare against.
        mStandardMaintenanceTypeLl.setOnClickListener(view1
                -> mPresenter.setChosenMaintenanceType("standard_type"));
        mEcoMaintenanceTypeFl = view.findViewById(R.id.flEcoMaintenanceType);
        mEcoMaintenanceTypeCl = view.findViewById(R.id.clEcoMaintenanceType);
        mStandardTSTittleTv = view.findViewById(R.id.tvStandardTSTittle);
        mStandardTSPriceTv = view.findViewById(R.id.tvStandardTSPrice);
        mTechServiceStandardChooserRv = view.findViewById(R.id.rvTechServiceStandardChooser);
        mStandardTSMoreOptionsBtnTv = view.findViewById(R.id.tvStandardTSMoreOptionsBtn);
        mEcoMaintenanceTypeLl = view.findViewById(R.id.llEcoMaintenanceType);
        mEcoMaintenanceTypeLl.setOnClickListener(view1 -> mPresenter.setChosenMaintenanceType("eco_type"));
        mStandardMaintenanceTypeFl = view.findViewById(R.id.flStandardMaintenanceType);
        mStandardMaintenanceTypeCl = view.findViewById(R.id.clStandardMaintenanceType);
        mEcoTSTittleTv = view.findViewById(R.id.tvEcoTSTittle);
        mEcoTSPriceTv = view.findViewById(R.id.tvEcoTSPrice);
        mTechServiceEcoChooserRv = view.findViewById(R.id.rvTechServiceEcoChooser);
        mEcoTSMoreOptionsBtnTv = view.findViewById(R.id.tvEcoTSMoreOptionsBtn);
        mChosenTSLl = view.findViewById(R.id.llChosenTS);
        mChosenTSTittleTv = view.findViewById(R.id.tvChosenTSTittle);
        mChosenTSValueTv = view.findViewById(R.id.tvChosenTSValue);
        mChosenTSWorksLengthTv = view.findViewById(R.id.tvChosenTSWorksLength);
        mOperationTitleTv = view.findViewById(R.id.tvOperationTitle);
        mTechServiceOptionsLl = view.findViewById(R.id.llTechServiceOptions);
        mTechServiceOptionsRv = view.findViewById(R.id.rvTechServiceOptions);
        mMoreTSOptionsTv = view.findViewById(R.id.tvMoreTSOptions);
        mAdditionalOptionsRv = view.findViewById(R.id.rvAdditionalOptions);
        mAddOptionsEt = view.findViewById(R.id.etAddOptions);
        mAddOptionsCv = view.findViewById(R.id.cvAddOptions);
        // All three proceed actions run setComment before onChooseTimeBtnClick, so the presenter
        // has the typed comment before it moves on.
        mAddOptionsCv.setOnClickListener(view1 -> {
            setComment();
            mPresenter.onChooseTimeBtnClick();
        });
        mAddOptionsIv = view.findViewById(R.id.ivAddOptions);
        mCallIv = view.findViewById(R.id.ivCall);
        mCallIv.setOnClickListener(view1 -> onCallClick());
        mChooseTimeBtn = view.findViewById(R.id.btnChooseTime);
        mChooseTimeBtn.setOnClickListener(view1 -> {
            setComment();
            mPresenter.onChooseTimeBtnClick();
        });
        mSecondButtonsLayout = view.findViewById(R.id.llSecondButtonsLayout);
        mFirstButtonsLayout = view.findViewById(R.id.llFirstButtonsLayout);
        // The second button row repeats the call and choose-time actions of the first row.
        view.findViewById(R.id.ivCallSecond).setOnClickListener(view1 -> onCallClick());
        view.findViewById(R.id.btnChooseTimeSecond).setOnClickListener(view1 -> {
            setComment();
            mPresenter.onChooseTimeBtnClick();
        });
        mAddAdditionalOperationsBtn = view.findViewById(R.id.btnAddAdditionalOperations);
        mAddTechServiceBtn = view.findViewById(R.id.btnAddTechService);
        mMasterChooserContainerCl = view.findViewById(R.id.clMasterChooserContainer);
        mMasterNameTv = view.findViewById(R.id.tvMasterName);
        mChooseMasterBtnTv = view.findViewById(R.id.tvChooseMasterBtn);
        mChooseMasterBtnTv.setOnClickListener(v -> mPresenter.onChooseMastersBtnClick());
        mTiresInStorageContainerFl = view.findViewById(R.id.flTiresInStorageContainer);
        mTiresInStorageContainerLl = view.findViewById(R.id.llTiresInStorageContainer);
        mTiresInStorageNegativeTv = view.findViewById(R.id.tvTiresInStorageNegative);
        // The two storage options send the fixed values "client" and "service", which
        // setTireLocation later uses to set the checkmarks.
        mTiresInStorageNegativeTv.setOnClickListener(v -> mPresenter.onTiresInStorageVariantClick(
                "client"));
        mTiresInStoragePositiveTv = view.findViewById(R.id.tvTiresInStoragePositive);
        mTiresInStoragePositiveTv.setOnClickListener(v -> mPresenter.onTiresInStorageVariantClick(
                "service"));
        // Needs mHostCallback to be set; onAttach runs before onViewCreated, so the host is
        // already in place here.
        mHostCallback.removeSubtitle();
    }

    private void readExtras() {
        Bundle args = getArguments();
        // Missing arguments or a missing key leave the presenter without a cart; nothing else is
        // read from the Bundle.
        if (args != null) {
            if (args.containsKey(EXTRA_USER_TECH_SERVICE_CART)) {
                mPresenter.saveUserTechServiceCart(args.getParcelable(EXTRA_USER_TECH_SERVICE_CART));
            }
        }
    }
}
