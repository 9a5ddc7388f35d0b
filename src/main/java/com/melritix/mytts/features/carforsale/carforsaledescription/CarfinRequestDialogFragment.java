/*
 * Shows a carfin credit request as an expanded bottom sheet and sends it through
 * CarfinRequestDialogPresenter when the accept button is pressed. show keeps the request and
 * new-car flag in fields. onCreateView builds the presenter with this fragment as both its view
 * and its connection-error view, and onViewCreated hands the stored values to it. The presenter
 * then drives the stub methods here. These swap the form for a loader, a network-error stub, or a
 * success or error panel, and once a result is shown they rebind the accept button to close the
 * sheet.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.request.CarForSaleSendCarfinRequestNew;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.utils.ttsloader.TtsLoaderStubHelper;

public class CarfinRequestDialogFragment extends BottomSheetDialogFragment implements CarfinRequestDialogView {

    private LoadingView mLoadingView;
    private CarfinRequestDialogPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private LinearLayout mRequestSuccessLl;
    private LinearLayout mRequestErrorLl;
    private TextView mAcceptBtnTv;
    private LinearLayout mMainRequestLl;
    private TtsLoaderStubHelper mTtsLoaderStubHelper;
    private CarForSaleSendCarfinRequestNew mRequest;

    private boolean isAutoNew = false;

    /**
     * DialogFragment.show commits its transaction asynchronously, so the fields set after it are
     * still in place when onViewCreated reads them. They are held only in fields, not in
     * arguments. If the presenter ends up with a null request, pressing accept shows the error
     * stub.
     */
    public void show(FragmentManager fragmentManager, CarForSaleSendCarfinRequestNew request, boolean isAutoNew) {
        super.show(fragmentManager, CarfinRequestDialogFragment.class.getName());
        this.mRequest = request;
        this.isAutoNew = isAutoNew;
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    /**
     * Hides both the form and the accept button so only the stub shows. Its repeat action reaches
     * the presenter's onRepeatClicked, because the presenter is the stub helper's listener.
     */
    @Override
    public void showNetworkErrorStub() {
        mMainRequestLl.setVisibility(View.GONE);
        mAcceptBtnTv.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mMainRequestLl.setVisibility(View.VISIBLE);
        mAcceptBtnTv.setVisibility(View.VISIBLE);
    }

    /**
     * Rebinds the accept button from sending to dismissing, so a press after the result cannot
     * send the request again.
     */
    @Override
    public void showSuccessStub() {
        mMainRequestLl.setVisibility(View.GONE);
        mRequestErrorLl.setVisibility(View.GONE);
        mRequestSuccessLl.setVisibility(View.VISIBLE);
        mAcceptBtnTv.setText(requireContext().getString(R.string.button_close));
        mAcceptBtnTv.setOnClickListener(view -> dismiss());
    }

    @Override
    public void showErrorStub() {
        mMainRequestLl.setVisibility(View.GONE);
        mRequestErrorLl.setVisibility(View.VISIBLE);
        mAcceptBtnTv.setText(requireContext().getString(R.string.button_close));
        mAcceptBtnTv.setOnClickListener(view -> dismiss());
    }

    /**
     * The button is disabled while the request runs, so repeated taps cannot start another send.
     * INVISIBLE, unlike GONE, keeps the form's space, so the sheet keeps its height under the
     * loader.
     */
    @Override
    public void showTtsLoaderStub() {
        mAcceptBtnTv.setEnabled(false);
        mAcceptBtnTv.setAlpha(0.4f);
        mMainRequestLl.setVisibility(View.INVISIBLE);
        mTtsLoaderStubHelper.showTtsLoaderStub();
    }

    /**
     * Leaves mMainRequestLl invisible; the success, error or network stub shown next decides what
     * the sheet displays.
     */
    @Override
    public void hideTtsLoaderStub() {
        mAcceptBtnTv.setEnabled(true);
        mAcceptBtnTv.setAlpha(1f);
        mTtsLoaderStubHelper.hideTtsLoaderStub();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fmt_carfin_request_dialog, null);
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));

        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        mTtsLoaderStubHelper = new TtsLoaderStubHelper(view.findViewById(R.id.llTtsLoader));
        // This fragment is passed twice, as the presenter's view and as its network-connection
        // error view, so both kinds of callback land here.
        mPresenter = new CarfinRequestDialogPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        setupViews(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener forces the expanded state once the dialog is laid out; onDestroyView
        // removes it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // Hands over the values stored by show; sendCreditCarfin needs them before the accept
        // button is pressed.
        mPresenter.saveRequestData(mRequest, isAutoNew);
    }

    private void setupViews(final View view) {
        mAcceptBtnTv = view.findViewById(R.id.tvBtnAlright);
        mMainRequestLl = view.findViewById(R.id.llMainContainer);
        mRequestSuccessLl = view.findViewById(R.id.llSuccessContainer);
        mRequestErrorLl = view.findViewById(R.id.llErrorContainer);

        mAcceptBtnTv.setOnClickListener(v -> mPresenter.sendCreditCarfin());
        view.findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
    }

    /**
     * Dismisses the dialog when the sheet reaches the collapsed state. With a peek height of 0,
     * dragging the sheet down closes it instead of leaving a sliver on screen.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                        dismiss();
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    @Override
    public void onDestroyView() {
        if (getView() != null)
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        super.onDestroyView();
    }

    /**
     * Runs on each layout pass. It looks up the material bottom-sheet container in the dialog,
     * attaches the collapse callback, forces the sheet expanded and sets the peek height to 0. The
     * dialog or the container may not exist yet, hence the null checks.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        BottomSheetDialog dialog = ((BottomSheetDialog) getDialog());
        if (dialog != null) {
            FrameLayout sheet = dialog.findViewById(com.melritix.mytts.R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        }
    };
}
