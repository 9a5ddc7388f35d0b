/*
 * Shows the details of one maintenance type passed in through the fragment arguments, and reports
 * the user's confirmation to the hosting activity. newInstance packs the type into a Bundle.
 * onCreateView then builds a presenter, hands it the unpacked type, binds the views and asks the
 * presenter to push the data back through showMaintenanceTypeInfo. The confirm button goes through
 * the presenter to saveMaintenanceRecordingData, which forwards the same type to the host. The
 * host must implement MaintenanceHostCallback, because both the toolbar title and the final choice
 * go through it.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.typedetails;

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
import com.melritix.mytts.adapters.MaintenanceOperationsAdapter;
import com.melritix.mytts.features.techincalservicing.maintenace.host.MaintenanceHostCallback;
import com.melritix.mytts.models.MaintenanceType;

public class MaintenanceTypeDetailsFragment extends Fragment implements MaintenanceTypeDetailsView {

    private static final String EXTRA_MAINTENANCE_TYPE = "extra_maintenance_type";

    private MaintenanceTypeDetailsPresenter mPresenter;

    private TextView mMaintenancePrice;
    private View mNoPriceMessage;
    private MaintenanceOperationsAdapter mAdapter;
    private View mMaintenanceWorksDescriptionTitle;

    private MaintenanceHostCallback mHostCallback;

    public static MaintenanceTypeDetailsFragment newInstance(MaintenanceType maintenanceType) {
        MaintenanceTypeDetailsFragment fragment = new MaintenanceTypeDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MAINTENANCE_TYPE, maintenanceType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the host does not implement MaintenanceHostCallback, since
        // showMaintenanceTypeInfo and saveMaintenanceRecordingData call it without a null check.
        if (context instanceof MaintenanceHostCallback) {
            mHostCallback = (MaintenanceHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement MaintenanceHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the detached fragment no longer points at the activity.
        mHostCallback = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_maintenance_type_details, container, false);

        // Order matters: the presenter must exist before readExtras stores the type in it, and the
        // views must be bound before dispatchCreate fills them.
        mPresenter = new MaintenanceTypeDetailsPresenter(this);

        readExtras();
        setupViews(view);

        mPresenter.dispatchCreate();

        return view;
    }

    @Override
    public void showMaintenanceTypeInfo(MaintenanceType maintenanceType) {
        mHostCallback.setupToolbar(maintenanceType.getName());

        // A null or non-positive total, e.g. 0, counts as no price: the price text is left
        // untouched and the no-price message is shown instead.
        if (maintenanceType.getTotalPrice() != null && maintenanceType.getTotalPrice() > 0) {
            mMaintenancePrice.setText(getString(R.string.maintenance_type_details_pattern_rub, maintenanceType.getTotalPrice()));
        } else {
            mNoPriceMessage.setVisibility(View.VISIBLE);
        }

        // With no operations the list stays empty and its heading is hidden.
        if (maintenanceType.getMaintenanceOperations() != null && !maintenanceType.getMaintenanceOperations().isEmpty()) {
            mAdapter.changeDataSet(maintenanceType.getMaintenanceOperations());
        } else {
            mMaintenanceWorksDescriptionTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void saveMaintenanceRecordingData(MaintenanceType maintenanceType) {
        mHostCallback.onMaintenanceTypeChosen(maintenanceType);
    }

    private void setupViews(View view) {
        mMaintenancePrice = view.findViewById(R.id.tvMaintenancePrice);
        mNoPriceMessage = view.findViewById(R.id.tvNoPriceMessage);
        mMaintenanceWorksDescriptionTitle = view.findViewById(R.id.tvMaintenanceWorksDescription);
        RecyclerView recyclerView = view.findViewById(R.id.rvMaintenanceWorksDescription);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter is kept in mAdapter so that showMaintenanceTypeInfo can later hand it the
        // operations.
        recyclerView.setAdapter(mAdapter = new MaintenanceOperationsAdapter());

        view.findViewById(R.id.btnConfirm).setOnClickListener(it -> mPresenter.onConfirmClick());
    }

    private void readExtras() {
        Bundle extras = getArguments();
        // Arguments without the type mean the fragment was built without newInstance, and this is
        // reported at once rather than showing an empty screen.
        if (extras == null || !extras.containsKey(EXTRA_MAINTENANCE_TYPE)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }

        mPresenter.saveScreenData(extras.getParcelable(EXTRA_MAINTENANCE_TYPE));
    }
}
