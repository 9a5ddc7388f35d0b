/*
 * Shows a bottom sheet that sends a policy request for one car, then swaps its content to a
 * success, error or network stub. show stores the car uid, request type and subdivision uid as
 * arguments. onViewCreated reads them back, builds ProfilePolisRequestDialogPresenter with this
 * fragment in every view role, wires the views and lets the presenter set the description. The
 * accept button first sends the request, and after a success or error result it is rebound to
 * close the sheet. A global layout listener expands the sheet fully and dismisses the fragment
 * once the sheet is swiped to hidden.
 */
package com.melritix.mytts.features.garagenew.profilepolis;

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
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.utils.ttsloader.TtsLoaderStubHelper;

public class ProfilePolisRequestDialogFragment extends BottomSheetDialogFragment implements ProfilePolisRequestDialogView {

    private static final String EXTRA_AUTO_UID = "extra_auto_uid";
    private static final String EXTRA_PROLONGATION_TYPE = "extra_prolongation_type";
    private static final String EXTRA_UID_SUBDIVISION = "extra_uid_subdivision";

    private TtsLoaderStubHelper mTtsLoaderStubHelper;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private TextView mAcceptBtnTv;
    private LinearLayout mMainRequestLl, mRequestErrorLl, mRequestSuccessLl;
    private TextView mDescription;

    private ProfilePolisRequestDialogPresenter mPresenter;

    private String mAutoUid, mUidSubdivision;
    /**
     * Default 0, overwritten from the arguments in onViewCreated.
     */
    private int mProlongationType = 0;

    /**
     * The values go into the arguments, so a fragment that the system recreates (after a
     * rotation, say) reads them again in onViewCreated.
     */
    public void show(FragmentManager fragmentManager, String uid, int prolongationPolis, String mUidSubdivision) {
        Bundle args = new Bundle();
        args.putString(EXTRA_AUTO_UID, uid);
        args.putInt(EXTRA_PROLONGATION_TYPE, prolongationPolis);
        args.putString(EXTRA_UID_SUBDIVISION, mUidSubdivision);
        setArguments(args);
        // The class name serves as the fragment tag.
        super.show(fragmentManager, ProfilePolisRequestDialogFragment.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // the content
        return View.inflate(getContext(), R.layout.fmt_polis_request_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onDestroyView removes this listener again. The listener reaches the sheet only after
        // layout, when the dialog can find design_bottom_sheet.
        view.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        // LoaderManager.getInstance(this) scopes the handler's loaders to this fragment.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // Loading is shown as a dialog in the child fragment manager. This is separate from the
        // in-sheet TTS loader stub that sendRequest drives.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        mTtsLoaderStubHelper = new TtsLoaderStubHelper(view.findViewById(R.id.llTtsLoader));
        mAutoUid = requireArguments().getString(EXTRA_AUTO_UID);
        mProlongationType = requireArguments().getInt(EXTRA_PROLONGATION_TYPE);
        mUidSubdivision = requireArguments().getString(EXTRA_UID_SUBDIVISION);

        mPresenter = new ProfilePolisRequestDialogPresenter(
                this,
                lifecycleHandler,
                RxError.view(this),
                this,
                mAutoUid,
                mProlongationType,
                mUidSubdivision
        );
        // The presenter is the stub's retry listener, so a repeat tap calls onRepeatClicked and
        // sends the request again.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        // This must come before dispatchCreate, because dispatchCreate calls showDescription,
        // which writes to mDescription, and setupViews is what assigns it.
        setupViews(view);
        mPresenter.dispatchCreate();
    }

    @Override
    public void onDestroyView() {
        // getView can be null here, so the removal is guarded.
        if (getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroyView();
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
        // Hiding the main content and the button leaves only the connection stub.
        // hideNetworkErrorStub restores both.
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

    @Override
    public void showSuccessStub() {
        mMainRequestLl.setVisibility(View.GONE);
        mRequestErrorLl.setVisibility(View.GONE);
        mRequestSuccessLl.setVisibility(View.VISIBLE);

        // From here on, the accept button only dismisses the sheet and no longer sends the
        // request.
        mAcceptBtnTv.setText(requireContext().getString(R.string.button_close));
        mAcceptBtnTv.setOnClickListener(view -> dismiss());
    }

    @Override
    public void showErrorStub() {
        // Unlike showSuccessStub, this leaves the success container as it is.
        mMainRequestLl.setVisibility(View.GONE);
        mRequestErrorLl.setVisibility(View.VISIBLE);

        mAcceptBtnTv.setText(requireContext().getString(R.string.button_close));
        mAcceptBtnTv.setOnClickListener(view -> dismiss());
    }

    @Override
    public void showTtsLoaderStub() {
        // While the request runs, the button is disabled and dimmed to 40 percent opacity.
        // INVISIBLE keeps the main container's space in the layout.
        mAcceptBtnTv.setEnabled(false);
        mAcceptBtnTv.setAlpha((float) 0.4);
        mMainRequestLl.setVisibility(View.INVISIBLE);
        mTtsLoaderStubHelper.showTtsLoaderStub();

    }

    @Override
    public void hideTtsLoaderStub() {
        // The main container stays invisible afterwards. The presenter's result callback then
        // shows one of the stubs.
        mAcceptBtnTv.setEnabled(true);
        mAcceptBtnTv.setAlpha((float) 1);
        mTtsLoaderStubHelper.hideTtsLoaderStub();
    }

    @Override
    public void showDescription(int type) {
        // Only type 1, the extension request, gets its own text. Other types keep the layout's
        // default description.
        if (type == 1)
            mDescription.setText(requireContext().getString(R.string.profile_polis_polis_prolongation_request_description));
    }

    private void setupViews(View rootView) {
        mAcceptBtnTv = rootView.findViewById(R.id.tvBtnAlright);
        mMainRequestLl = rootView.findViewById(R.id.llMainContainer);
        mRequestSuccessLl = rootView.findViewById(R.id.llSuccessContainer);
        mRequestErrorLl = rootView.findViewById(R.id.llErrorContainer);
        mDescription = rootView.findViewById(R.id.tvDescription);

        // The initial action sends the request. showSuccessStub and showErrorStub replace this
        // listener.
        mAcceptBtnTv.setOnClickListener(view -> {
            mPresenter.sendRequest();
        });
        rootView.findViewById(R.id.btnClose).setOnClickListener(view -> dismiss());
    }

    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // A swipe to the hidden state becomes a full dismiss of the fragment.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss();
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };

    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        // Runs on every global layout pass. getDialog returns null while no dialog exists, which
        // the check below handles.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();

        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With peek height 0 and the expanded state, the sheet opens fully and has no
                // partly shown resting height.
                behavior.setPeekHeight(0);
            }
        }
    };
}
