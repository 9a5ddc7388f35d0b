/*
 * Shows a three-column grid of service buttons and serves as the view for ServicesPresenter, which
 * it builds in onViewCreated. The presenter calls back through the ServicesView methods to show
 * loading and network-error states, build the grid, pop dialogs, or launch other screens. onAttach
 * must run first, because it captures the host callback used for chat, notifications and
 * bottom-navigation state. The result launcher registered in onCreate is passed to the presenter's
 * error handler, and an OK result from it re-runs the presenter's load. The two alert dialogs are
 * built lazily, kept in fields so each is created once, and dismissed in onDestroy.
 */
package com.melritix.mytts.features.garagenew.services;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.addcar.AddCarActivity;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostActivity;
import com.melritix.mytts.features.bills.BillsHostActivity;
import com.melritix.mytts.features.bodyrepair.BodyRepairWhatsAppDialogFragment;
import com.melritix.mytts.features.bodyrepair.carchooser.BodyRepairCarChooserActivity;
import com.melritix.mytts.features.bonususerinfo.BonusUserInfoHostActivity;
import com.melritix.mytts.features.carshowcase.CarShowcaseFilterActivity;
import com.melritix.mytts.features.cart.CartActivity;
import com.melritix.mytts.features.choosers.showcasechooser.ShowcaseChooserActivity;
import com.melritix.mytts.features.garagenew.adapters.ServiceButtonsAdapter;
import com.melritix.mytts.features.main.MainHostCallback;
import com.melritix.mytts.features.newcarshowcase.NewCarShowcaseFilterActivity;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.features.promotions.PromotionsHostActivity;
import com.melritix.mytts.features.servicecenters.common.ServiceCentersActivity;
import com.melritix.mytts.features.servicehistory.list.ServiceHistoryActivity;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostActivity;
import com.melritix.mytts.features.tireshowcase.butires.TireBuShowcaseFilterActivity;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.ServiceButton;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class ServicesFragment extends Fragment implements ServicesView {

    /*Обязательные вью*/
    private RecyclerView mAllServicesRv;
    /**
     * Host activity, checked and cast in onAttach. It handles chat and notification navigation and
     * marks the active bottom-navigation item.
     */
    private MainHostCallback mHostCallback;
    /**
     * Assigned in onViewCreated, not onCreate, so it stays null until the view exists even though
     * the launcher callback that uses it is registered earlier.
     */
    private ServicesPresenter mPresenter;
    /**
     * Wraps the inflated view so the grid can be swapped for an error stub. The presenter receives
     * its repeat clicks.
     */
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    /**
     * Created on the first request and then reused, so the isAdded check always tests the same
     * instance and repeated taps do not stack dialogs.
     */
    private BodyRepairWhatsAppDialogFragment mWhatsAppDialogFragment;
    /*Использующиеся*/
    private ActivityResultLauncher<Intent> mActivityResultLauncher;
    /**
     * Replaced by a new adapter on every setServiceButtons call rather than updated in place.
     */
    private ServiceButtonsAdapter mServiceButtonsAdapter;

    /**
     * Both dialogs are built at most once and re-shown on later requests. onDestroy dismisses
     * whichever exist.
     */
    private Dialog mBindingToServiceDialog;
    private Dialog mAddCarDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Failing fast here lets every later use of mHostCallback assume a host that implements
        // the callback.
        if (!(context instanceof MainHostCallback)) {
            throw new IllegalArgumentException(context + " must implement MainHostCallback");
        }
        mHostCallback = ((MainHostCallback) context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate because the Activity Result API needs it before the
        // fragment is started. The launcher is handed to RxError.view in onViewCreated.
        mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Only RESULT_OK reloads; a cancelled result leaves the current grid as it is.
                    // dispatchCreate re-reads the sign-in state, so a change in the launched
                    // screen picks the signed-in or guest load path afresh.
                    mPresenter.dispatchCreate();
                }
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fmt_services, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mLoadingView = LoadingDialog.view(getParentFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // The fragment is passed twice, as ServicesView and as the network-error view, since
        // ServicesView extends NetworkConnectionErrorView. The error view gets the launcher so it
        // can start screens whose OK result triggers a reload.
        mPresenter = new ServicesPresenter(this, lifecycleHandler, RxError.view(this, mActivityResultLauncher), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        // A repeat tap reaches ServicesPresenter.onRepeatClicked, which re-runs dispatchCreate.
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);
        // Listens under the key "childFragment" for results posted through the child fragment
        // manager, which is also where the WhatsApp dialog is shown.
        getChildFragmentManager().setFragmentResultListener("childFragment", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                String fragmentResult = result.getString("childFragmentResult");
                if (fragmentResult != null && !fragmentResult.isEmpty()) {
                    if (fragmentResult.equals("skipWhatsApp")) {
                    } else {
                    }
                }
            }
        });
        // setupViews must come before dispatchCreate, because the presenter's callbacks
        // (setServiceButtons and the stub show/hide methods) use mAllServicesRv.
        setupViews(view);
        mPresenter.dispatchCreate();
        mHostCallback.setBottomNavigationViewActiveItem("ServicesFragment");
    }

    /*Обязательные вью*/
    private void setupViews(View view) {
        mAllServicesRv = view.findViewById(R.id.recyclerView);
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from staying on the activity window
        // after the fragment is destroyed.
        if (mBindingToServiceDialog != null) {
            mBindingToServiceDialog.dismiss();
        }
        if (mAddCarDialog != null) {
            mAddCarDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void openLoginScreen() {
        // Started from the activity rather than this fragment, so the login result goes to the
        // activity and not to this fragment's launcher.
        PhoneInputActivity.startForResult(requireActivity());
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
    public void openCarShowcaseScreen() {
        CarShowcaseFilterActivity.startForResult(this);
    }

    @Override
    public void openTireShowcaseScreen() {
        // Opens a fixed web page in whichever app handles ACTION_VIEW, in a new task, instead of
        // an in-app showcase.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("https://www.autodealer.example/shiny/kazan/"));
        startActivity(intent);
    }

    @Override
    public void showAddCarDialog() {
        // The builder runs only on the first call. Later calls re-show the same dialog.
        if (mAddCarDialog == null) {
            mAddCarDialog = new AlertDialog.Builder(requireActivity(), R.style.AppTheme_Dialog)
                    .setTitle(R.string.garage_no_auto_alert_title)
                    .setMessage(R.string.garage_no_auto_alert_add_car)
                    .setPositiveButton(R.string.button_yes, (dialog, which) -> {
                        dialog.dismiss();
                        AddCarActivity.startForResult(this);
                    })
                    .setNegativeButton(R.string.button_cancel, (dialogInterface, i) -> dialogInterface.dismiss())
                    .create();
        }
        mAddCarDialog.show();
    }

    @Override
    public void openChatScreen() {
        mHostCallback.openChatScreen();
    }

    @Override
    public void openNotificationScreen() {
        mHostCallback.openNotificationScreen();
    }

    @Override
    public void openBonusUserInfoScreen() {
        BonusUserInfoHostActivity.start(this);
    }

    @Override
    public void openCarShowcaseScreen(String showcaseChooserTypeKey) {
        // Both keyed overloads open the same chooser activity, and the key passed by the presenter
        // picks which showcase it offers.
        ShowcaseChooserActivity.start(requireContext(), showcaseChooserTypeKey);
    }

    @Override
    public void openTireShowcaseScreen(String showcaseChooserTypeKey) {
        ShowcaseChooserActivity.start(requireContext(), showcaseChooserTypeKey);
    }

    @Override
    public void openServicesScreen() {
        // Also reached from the positive button of the binding dialog.
        startActivityForResult(new Intent(requireContext(), ServiceCentersActivity.class), RequestCode.SERVICE_CENTER);
    }

    @Override
    public void openPromotionsScreen() {
        PromotionsHostActivity.startForResult(this);
    }

    @Override
    public void showMessage(int messageResId) {
        ViewUtils.showLongToast(requireContext(), messageResId);
    }

    @Override
    public void showBindingToServiceDialog() {
        // Same lazy build-once pattern as the add-car dialog, using requireContext for the
        // builder.
        if (mBindingToServiceDialog == null) {
            mBindingToServiceDialog = new AlertDialog
                    .Builder(requireContext(), R.style.AppTheme_Dialog)
                    .setMessage(getString(R.string.garage_car_not_binded_to_service_center))
                    .setPositiveButton(R.string.garage_button_bind, (dialog, id) -> {
                        dialog.dismiss();
                        openServicesScreen();
                    })
                    .setNegativeButton(R.string.button_close, (dialog, id) -> dialog.dismiss())
                    .create();
        }
        mBindingToServiceDialog.show();
    }

    @Override
    public void openMaintenanceRecordScreen(List<Car> cars, int carIndex) {
        TechnicalServiceHostActivity.startForResult(this, cars, carIndex);
    }

    @Override
    public void openNewCarShowcaseScreen() {
        NewCarShowcaseFilterActivity.startForResult(this);
    }

    @Override
    public void openTireBuShowcaseScreen() {
        TireBuShowcaseFilterActivity.start(requireContext());
    }

    @Override
    public void openBodyRepairScreen(String carId) {
        BodyRepairCarChooserActivity.startForResult(this);
    }

    @Override
    public void openBillsScreen() {
        BillsHostActivity.start(requireContext());
    }

    @Override
    public void openCarHistoryScreen() {
        // Started directly, with no result expected back.
        Intent intent = new Intent(requireContext(), ServiceHistoryActivity.class);
        requireContext().startActivity(intent);
    }

    @Override
    public void openCartScreen() {
        CartActivity.startForResult(this);
    }

    @Override
    public void openAppraisalAutoScreen(List<Car> cars, int carIndex) {
        AppraisalAutoHostActivity.startForResult(this, cars, carIndex);
    }

    @Override
    public void openBodyRepairWatsAppDialogFragment() {
        if (mWhatsAppDialogFragment == null) {
            mWhatsAppDialogFragment = new BodyRepairWhatsAppDialogFragment();
        }
        // Calling show on a dialog fragment that is already added would fail, so a second tap
        // while it is open does nothing.
        if (mWhatsAppDialogFragment.isAdded()) {
            return;
        }
        mWhatsAppDialogFragment.show(getChildFragmentManager());
    }

    @Override
    public void setServiceButtons(List<ServiceButton> serviceButtonsList) {
        // Both the layout manager and the adapter are recreated on each call, so a reload rebuilds
        // the whole three-column grid. The adapter gets the presenter as its click listener, which
        // routes taps to onGarageButtonClick.
        mAllServicesRv.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        mServiceButtonsAdapter = new ServiceButtonsAdapter("day", serviceButtonsList, mPresenter);
        mAllServicesRv.setAdapter(mServiceButtonsAdapter);
        mAllServicesRv.setVisibility(View.VISIBLE);
        mAllServicesRv.setHasFixedSize(true);
    }

    @Override
    public void showNetworkErrorStub() {
        // Hides the grid while the stub is shown. hideNetworkErrorStub reverses both steps.
        mAllServicesRv.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mAllServicesRv.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isUserSignedIn() {
        // Read from preferences on each call, so the presenter always sees the current sign-in
        // state.
        return PrefsUtils.isSignedIn(requireContext());
    }
}
