/*
 * Lets the user pick a master for a technical servicing visit: the last master, any master, or one
 * from a list, after which the host moves on to choosing a time. newInstance packs the car,
 * service center, maintenance data and an initial time-variant response into the arguments.
 * onCreateView creates the presenter, binds the views and hands the arguments to the presenter,
 * and onViewCreated starts loading the masters. The presenter calls back into setLastMaster,
 * setListMasters, the loading and network-stub methods, and finally
 * openTechnicalServicingTimeChooserScreen, which forwards the choice to the
 * TechnicalServicingHostCallback.
 */
package com.melritix.mytts.features.techincalservicing.master;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class TechnicalServicingMasterChooserFragment extends Fragment implements TechnicalServicingMasterChooserView {

    /**
     * These are the argument keys, and readExtras requires every one of them to be present.
     */
    private static final String EXTRA_CAR_UID = "extra_car_uid";
    private static final String EXTRA_SERVICE_CENTER_UID = "extra_service_center_uid";
    private static final String EXTRA_MAINTENANCE_NUMBER = "extra_maintenance_number";
    private static final String EXTRA_MAINTENANCE_TYPE = "extra_maintenance_type";
    private static final String EXTRA_STANDARD_OPERATIONS = "extra_standard_operations";
    private static final String EXTRA_STANDARD_WORK = "extra_standard_work";
    private static final String EXTRA_TECHNICAL_SERVICING_TIME_VARIANTS = "extra_technical_servicing_time_variants";

    private TechnicalServicingMasterChooserAdapter mAdapter;
    private TechnicalServicingMasterChooserPresenter mPresenter;

    private View mContentContainer;
    private View mChooseLastMasterLayout;
    private View mBtnChooseAnyMaster;
    private TextView mLastMasterName;
    /**
     * Set once a last master arrives, so that hideLoadingIndicator knows whether to show that
     * option again.
     */
    private boolean mHasLastMaster;
    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;

    private TechnicalServicingHostCallback mHostCallback;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    public static TechnicalServicingMasterChooserFragment newInstance(String carUid,
                                                                      String serviceCenterUid,
                                                                      Maintenance maintenanceNumber,
                                                                      MaintenanceType maintenanceType,
                                                                      String standardOperations,
                                                                      String standardWorks,
                                                                      GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse) {
        TechnicalServicingMasterChooserFragment fragment = new TechnicalServicingMasterChooserFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_CAR_UID, carUid);
        args.putString(EXTRA_SERVICE_CENTER_UID, serviceCenterUid);
        args.putParcelable(EXTRA_MAINTENANCE_NUMBER, maintenanceNumber);
        args.putParcelable(EXTRA_MAINTENANCE_TYPE, maintenanceType);
        args.putString(EXTRA_STANDARD_OPERATIONS, standardOperations);
        args.putString(EXTRA_STANDARD_WORK, standardWorks);
        args.putParcelable(EXTRA_TECHNICAL_SERVICING_TIME_VARIANTS, technicalServicingTimeVariantsResponse);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is needed as early as onCreateView, where setupViews sets the toolbar through
        // it, so a host without this interface fails here.
        if (context instanceof TechnicalServicingHostCallback) {
            mHostCallback = (TechnicalServicingHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServicingHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHostCallback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no options-menu callbacks from its host.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_technical_servicing_master_chooser_new_design_1, container, false);
        // The loading indicator is a dialog shown through the fragment manager, not a view in this
        // layout.
        mLoadingView = LoadingDialog.view(requireFragmentManager());

        // The lifecycle handler is built on the loader manager, and the presenter keys its masters
        // request to a loader id through it.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        // The fragment serves as both the screen view and the network error view, while
        // RxError.view(this) supplies the general error view.
        mPresenter = new TechnicalServicingMasterChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The stub helper gets the presenter as its click listener, whose onRepeatClicked re-runs
        // getListMasters.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        // Both calls need the presenter created above, and the extras must be stored before
        // onViewCreated triggers the first request, which uses the car and service center ids.
        setupViews(view);
        readExtras();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only here, after onCreateView has stored the arguments in the presenter.
        mPresenter.dispatchCreate();
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending time-variants request before the view goes away, so that its result
        // does not reach views that no longer exist.
        mPresenter.dispatchDestroy();
        super.onDestroyView();
    }

    @Override
    public void openTechnicalServicingTimeChooserScreen(Master master, GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse) {
        // The request can finish after detach, when no host is left to receive the choice, and the
        // result is then dropped.
        if (mHostCallback == null) {
            return;
        }
        mHostCallback.onTechnicalServicingMasterChosen(master, technicalServicingTimeVariantsResponse);
    }

    @Override
    public void setLastMaster(Master master) {
        mHasLastMaster = true;
        mChooseLastMasterLayout.setVisibility(View.VISIBLE);
        mLastMasterName.setText(master.getName());
    }

    @Override
    public void setListMasters(List<Master> listMasters) {
        // Each call builds a fresh adapter with the presenter as the row click listener, and a
        // non-null mAdapter is what later tells hideLoadingIndicator that the list has data.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                requireContext());
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new TechnicalServicingMasterChooserAdapter(mPresenter);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.changeDataSet(listMasters);
    }

    /**
     * Every option is hidden while loading. The any-master button comes back on hide, and the
     * others come back on hide only if their data has already been set.
     */
    @Override
    public void showLoadingIndicator() {
        mBtnChooseAnyMaster.setVisibility(View.GONE);
        mChooseLastMasterLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
        // For example, with a last master received but no list yet, only the any-master button and
        // the last-master layout reappear.
        mBtnChooseAnyMaster.setVisibility(View.VISIBLE);
        if (mAdapter != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        if (mHasLastMaster) {
            mChooseLastMasterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetworkErrorStub() {
        // The content is hidden while the stub is shown, and shown again when the stub is hidden.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    private void setupViews(View view) {
        // Uses the host set in onAttach, so this can only run after attach.
        mHostCallback.setupToolbar(view.getResources().getString(R.string.technical_servicing_master_chooser_choose_master), R.drawable.ic_back);
        mContentContainer = view.findViewById(R.id.contentContainer);
        mBtnChooseAnyMaster = view.findViewById(R.id.btnChooseAnyMaster);
        // These listeners read mPresenter at click time, not at binding time.
        mBtnChooseAnyMaster.setOnClickListener(it -> mPresenter.handleOnAnyMasterClick());
        view.findViewById(R.id.btnChooseLastMaster).setOnClickListener(it -> mPresenter.handleOnLastMasterClick());
        mLastMasterName = view.findViewById(R.id.tvLastMasterName);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mChooseLastMasterLayout = view.findViewById(R.id.lastMasterLayout);
    }

    private void readExtras() {
        Bundle extras = getArguments();
        // All seven keys must be present, and a missing one means newInstance was not used, so the
        // fragment fails at once. Values may still be null, because containsKey checks only the
        // key.
        if (extras == null
                || !extras.containsKey(EXTRA_CAR_UID)
                || !extras.containsKey(EXTRA_SERVICE_CENTER_UID)
                || !extras.containsKey(EXTRA_MAINTENANCE_NUMBER)
                || !extras.containsKey(EXTRA_MAINTENANCE_TYPE)
                || !extras.containsKey(EXTRA_STANDARD_OPERATIONS)
                || !extras.containsKey(EXTRA_STANDARD_WORK)
                || !extras.containsKey(EXTRA_TECHNICAL_SERVICING_TIME_VARIANTS)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        mPresenter.saveScreenData(
                extras.getString(EXTRA_CAR_UID),
                extras.getString(EXTRA_SERVICE_CENTER_UID),
                extras.getParcelable(EXTRA_MAINTENANCE_NUMBER),
                extras.getParcelable(EXTRA_MAINTENANCE_TYPE),
                extras.getString(EXTRA_STANDARD_OPERATIONS),
                extras.getString(EXTRA_STANDARD_WORK),
                extras.getParcelable(EXTRA_TECHNICAL_SERVICING_TIME_VARIANTS));
    }
}
