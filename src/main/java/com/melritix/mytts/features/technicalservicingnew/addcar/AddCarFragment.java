/*
 * Screen where the user enters a car VIN and taps Next. The host activity must implement
 * TechnicalServiceHostView, which is checked in onAttach; the loading indicator and subtitle are
 * delegated to it. In onViewCreated the fragment builds its presenter, passing itself as both the
 * add-car view and the network-error view. It also wires a network stub helper that swaps the
 * content for an error stub, with the presenter as the retry listener. Next sends a non-empty VIN
 * to the presenter and otherwise shows a toast.
 */
package com.melritix.mytts.features.technicalservicingnew.addcar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.TechnicalServiceHostView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class AddCarFragment extends Fragment implements AddCarView {

    private LinearLayout mContentContainer;
    private EditText mAutoVinEt;
    private Button mButtonNext;

    private NetworkConnectionStubHelper mConnectionStubHelper;
    private AddCarPresenter mPresenter;
    private TechnicalServiceHostView mHostCallback;

    public static AddCarFragment newInstance() {
        return new AddCarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mHostCallback was set in onAttach, which runs before onResume.
        mHostCallback.removeSubtitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_add_car, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lifecycle handler backed by this fragment's own LoaderManager.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new AddCarPresenter(this, lifecycleHandler, RxError.view(this), this);

        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        // A retry tap reaches the presenter's onRepeatClicked, which asks this fragment to hide
        // the stub.
        mConnectionStubHelper.setRepeatButtonListener(mPresenter);

        // Runs after the presenter exists, so the Next click handler always has a presenter to
        // call.
        setupViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails at once instead of on the first
        // callback.
        if (context instanceof TechnicalServiceHostView)
            mHostCallback = (TechnicalServiceHostView) context;
        else
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServiceHostView");
    }

    @Override
    public void onDestroy() {
        // The host methods below rely on this field, so they must only run between onAttach and
        // onDestroy.
        mHostCallback = null;
        super.onDestroy();
    }

    @Override
    public void showLoadingIndicator() {
        mHostCallback.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mHostCallback.hideLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {
        // Content is hidden while the stub shows; hideNetworkErrorStub reverses the order.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    private void showIncorrectVinMsg(boolean isVinFieldEmpty) {
        if (isVinFieldEmpty) {
            Toast.makeText(requireContext(), R.string.add_car_error_empty_vin, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(requireContext(), R.string.add_car_error_invalid_vin, Toast.LENGTH_SHORT).show();
        }
    }

    private void onBtnNextClick() {
        // Only emptiness is checked here; the VIN format is not checked before it reaches the
        // presenter.
        if (mAutoVinEt.getText() != null && !mAutoVinEt.getText().toString().isEmpty()) {
            mPresenter.addCarIn1C(mAutoVinEt.getText().toString());
        } else {
            // The argument is true for empty text and false only when getText() is null, which
            // picks the invalid-VIN message.
            showIncorrectVinMsg((mAutoVinEt.getText() != null && mAutoVinEt.getText().toString().isEmpty()));
        }
    }

    private void setupViews(View view) {
        mContentContainer = view.findViewById(R.id.fragmentContainer);
        mAutoVinEt = view.findViewById(R.id.etAutoVin);
        mButtonNext = view.findViewById(R.id.btnNext);

        mButtonNext.setOnClickListener(view1 -> onBtnNextClick());
    }

    @Override
    public void addCarToUserCarList(Car car) {

    }
}
