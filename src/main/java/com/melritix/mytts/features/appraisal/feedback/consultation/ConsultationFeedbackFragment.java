/*
 * Runs the consultation feedback form screen. The host activity must implement
 * AppraisalAutoHostCallback, which handles the toolbar, the city chooser and closing the screen.
 * onViewCreated builds the presenter, binds the views, reads the unique flag and then calls
 * dispatchCreate, and the presenter answers through the ConsultationFeedbackView methods here. The
 * general appraisal model from the base class is handed to the presenter and read again in
 * onResume to show the chosen city.
 */
package com.melritix.mytts.features.appraisal.feedback.consultation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class ConsultationFeedbackFragment extends AppraisalAutoBaseFragment implements ConsultationFeedbackView {

    private LinearLayout mContainer;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private AppraisalAutoHostCallback mHostCallback;
    /**
     * Set to true in onCreate and cleared at the end of each onResume, so only the first resume
     * after creation counts as the first open.
     */
    private boolean isFirstOpen;

    private ImageView mConsultationIv;
    private ImageView mUniqueAutoIv;
    private TextView mConsultationHeadTv;
    private Button mSubmitFeedbackBtn;
    private TextView mCityChooserTv;

    private LoadingView mLoadingView;
    private ConsultationFeedbackPresenter mPresenter;

    public static ConsultationFeedbackFragment newInstance() {
        return new ConsultationFeedbackFragment();
    }

    //Same method as above but for Consultation when UNIQUE car was chosen
    public static ConsultationFeedbackFragment newInstance(boolean isUniqueAuto) {
        Bundle args = new Bundle();
        // readExtras reads the flag back under this key, and fragment arguments survive recreation
        // by the system.
        args.putBoolean(EXTRA_UNIQUE, isUniqueAuto);
        ConsultationFeedbackFragment fragment = new ConsultationFeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstOpen = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_consultation_feedback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading view is bound to the child fragment manager, so the dialog belongs to this
        // fragment.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());

        // Backed by this fragment's LoaderManager; the presenter keys its request on
        // R.id.get_appraisal_feedback through this handler.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // The fragment is passed as the screen view and also as the network error view, and
        // RxError.view wraps it for general errors.
        mPresenter = new ConsultationFeedbackPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The presenter is the stub's click listener, so a repeat tap reaches onRepeatClicked and
        // submits the form again.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        setupViews(view);
        // Must run after the presenter exists and before dispatchCreate, because setUniqueAuto
        // changes which screen variant dispatchCreate shows.
        readExtras();

        mPresenter.dispatchCreate(getGeneralAppraisalModel());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast in onAttach, so later calls through mHostCallback cannot hit a host of the
        // wrong type.
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a later resume, such as a return from the city chooser, a non-null city name fills
        // the chooser text; the chain assumes getCity() is non-null.
        if (!isFirstOpen && getGeneralAppraisalModel().getCity().getName() != null) {
            setChosenCity(getGeneralAppraisalModel().getCity().getName());
        } else {
            // On the first open, or while no city name is set, the submit button is disabled and
            // styled as inactive.
            mSubmitFeedbackBtn.setEnabled(false);
            ViewUtils.setButtonInactive(mSubmitFeedbackBtn, this.requireContext());
        }
        isFirstOpen = false;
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
    public void handleOnCityChooserClick() {
        mHostCallback.openCityChooserScreen(0);
    }

    @Override
    public void showNetworkErrorStub() {
        // The content is hidden while the stub shows, and hideNetworkErrorStub restores it in the
        // reverse order.
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConsultationScreen() {
        mHostCallback.setupToolbar(R.string.car_appraisal_consultation_feedback_title);
        mConsultationHeadTv.setText(R.string.car_appraisal_consultation_head);
    }

    @Override
    public void showUniqueAutoScreen() {
        mHostCallback.setupToolbar(R.string.car_appraisal_result_screen_title);
        mConsultationHeadTv.setText(R.string.car_appraisal_unique_head);
        // Only the unique variant swaps the illustration; the consultation variant keeps the
        // layout's defaults.
        mConsultationIv.setVisibility(View.GONE);
        mUniqueAutoIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeWithSuccessResult() {
        mHostCallback.closeScreenWithSuccessResult();
    }

    public void setChosenCity(String city){
        mCityChooserTv.setText(city);
    }

    public void setupViews(View view) {
        mContainer = view.findViewById(R.id.contentContainer);

        mConsultationIv = view.findViewById(R.id.icConsultationMan);
        mUniqueAutoIv = view.findViewById(R.id.icUniqueAuto);
        mConsultationHeadTv = view.findViewById(R.id.tvConsultationHead);

        mSubmitFeedbackBtn = view.findViewById(R.id.btnNext);
        // Submitting goes through the presenter, which rebuilds the form from the shared model on
        // each tap.
        mSubmitFeedbackBtn.setOnClickListener(v -> mPresenter.handleOnSubmitFormClick());

        mCityChooserTv = view.findViewById(R.id.tvCityChooser);
        mCityChooserTv.setOnClickListener(v -> mHostCallback.openCityChooserScreen(0));
    }

    public static final String EXTRA_UNIQUE = "extra_unique";

    private void readExtras() {
        Bundle args = getArguments();
        if (args != null) {
            // getBoolean returns false when the key is absent, so a fragment made with the
            // no-argument newInstance stays on the consultation flow.
            if (args.getBoolean(EXTRA_UNIQUE)) {
                mPresenter.setUniqueAuto();
            }
        }
    }
}
