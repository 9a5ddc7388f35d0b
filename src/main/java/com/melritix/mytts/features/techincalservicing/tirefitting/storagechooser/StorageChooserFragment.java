/*
 * Hosts the storage step of the tire-fitting flow, where two cards let the user say whether the
 * tires are kept at the service center or by the client. The fragment builds
 * StorageChooserPresenter with a loader-backed lifecycle handler, hands it the car from its
 * arguments and starts it. It relays the presenter's answer to the host activity through
 * TechnicalServicingHostCallback. Loading indicators go through a dialog view taken from the
 * fragment manager.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.storagechooser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class StorageChooserFragment extends Fragment implements StorageChooserView {

    private static final String EXTRA_CAR_INFO = "extra_car_info";

    private StorageChooserPresenter mPresenter;
    private TechnicalServicingHostCallback mHostCallback;
    private LoadingView mLoadingView;

    private CardView mInStorageCv;
    private CardView mNotInStorageCv;

    /**
     * The car travels as a Parcelable argument, and readExtras refuses to run without it.
     */
    public static StorageChooserFragment newInstance(Car carInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CAR_INFO, carInfo);

        StorageChooserFragment fragment = new StorageChooserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_tire_storage_chooser, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter and its helpers are rebuilt each time the view is created.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new StorageChooserPresenter(this, lifecycleHandler, RxError.view(this));

        // The listeners only capture mPresenter for later clicks. readExtras must still come
        // before dispatchCreate so the car is stored before any request. setupViews also needs
        // mHostCallback, which onAttach has already set by this point.
        setupViews(view);
        readExtras();

        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time rather than later, at the first toolbar or storage callback.
        if (!(context instanceof TechnicalServicingHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServicingHostCallback");
        }
        mHostCallback = (TechnicalServicingHostCallback) context;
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
    public void onTireStorageChosen(String tireLocation, String tireStorageStatus) {
        mHostCallback.onTireFittingStorageChosen(tireLocation, tireStorageStatus);
    }

    private void setupViews(View rootView) {
        mHostCallback.setupToolbar(R.string.maintenance_recording_tire_fitting);
        mInStorageCv = rootView.findViewById(R.id.cvInStorage);
        mInStorageCv.setOnClickListener(view -> mPresenter.onInStorageClick());
        mNotInStorageCv = rootView.findViewById(R.id.cvNotInStorage);
        mNotInStorageCv.setOnClickListener(view -> mPresenter.onNotInStorageClick());
    }

    private void readExtras() {
        Bundle arguments = getArguments();
        // A missing bundle or car key means the fragment was not built with newInstance. It throws
        // instead of leaving the presenter without a car.
        if (arguments != null && arguments.containsKey(EXTRA_CAR_INFO)) {
            mPresenter.saveScreenData(
                    arguments.getParcelable(EXTRA_CAR_INFO));
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }
}
