/*
 * Shows a form for sending an appraisal feedback request of one of three kinds, given as a string
 * argument and optionally with a preselected new brand. In onViewCreated the fragment builds its
 * presenter, finds its views, hands the arguments to the presenter and then calls dispatchCreate.
 * dispatchCreate calls back into this fragment to set the toolbar, the header and, for trade-in,
 * the extra controls. Chooser clicks go to the presenter and come back here to open host screens.
 * The shared appraisal model from the base fragment supplies city, mileage and brand, and the
 * submit button passes that model to the presenter. The host activity must implement
 * AppraisalAutoHostCallback.
 */
package com.melritix.mytts.features.appraisal.feedback.chosenfeedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class ChosenFeedbackFormFragment extends AppraisalAutoBaseFragment implements ChosenFeedbackFormView {

    /**
     * Argument keys: the feedback type is required and the brand is optional; readExtras picks the
     * presenter call from which keys are present.
     */
    private static final String EXTRA_FEEDBACK_TYPE = "extra_feedback_type";
    private static final String EXTRA_APPRAISAL_BRAND = "extra_appraisal_brand";

    private ChosenFeedbackFormPresenter mPresenter;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private AppraisalAutoHostCallback mHostCallback;

    private LinearLayout mContainer;
    private TextView mChosenBuyoutHeadTv;
    private TextView mAutoTypeChooserTitleTv;
    private Spinner mSpinner;
    private ImageView mSpinnerArrow;
    private TextView mCityChooserTv;
    private TextView mBrandChooserTitleTv;
    private TextView mBrandChooserTv;
    private Button mButtonNext;
    /**
     * True from onCreate until the first onResume ends, unless the presenter clears it earlier
     * through setIsNotFirstOpen when a brand was passed in.
     */
    private boolean isFirstOpen;

    /**
     * Builds the fragment without a preselected brand, so readExtras only sets the feedback type.
     */
    public static ChosenFeedbackFormFragment newInstance(String feedbackType) {
        Bundle args = new Bundle();
        args.putString(EXTRA_FEEDBACK_TYPE, feedbackType);

        ChosenFeedbackFormFragment fragment = new ChosenFeedbackFormFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds the fragment with a preselected brand; readExtras passes it with the type to
     * setScreenData, which also clears isFirstOpen.
     */
    public static ChosenFeedbackFormFragment newInstance(AppraisalBrand appraisalBrand, String feedbackType) {
        Bundle args = new Bundle();
        args.putString(EXTRA_FEEDBACK_TYPE, feedbackType);
        args.putParcelable(EXTRA_APPRAISAL_BRAND, appraisalBrand);

        ChosenFeedbackFormFragment fragment = new ChosenFeedbackFormFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstOpen = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_chosen_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here: the presenter needs the lifecycle handler, and the stub helper needs
        // the presenter as its retry listener. readExtras must run before dispatchCreate, because
        // dispatchCreate switches on the feedback type. The fragment itself is passed both as the
        // screen view and as the connection error view.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new ChosenFeedbackFormPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    /**
     * Runs before onCreate and onViewCreated, so mHostCallback is set before any presenter
     * callback uses it; a host that does not implement the callback fails at once.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (!(context instanceof AppraisalAutoHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }

        mHostCallback = (AppraisalAutoHostCallback) context;
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume without a preset brand, the button is disabled. On later resumes,
        // such as returning from the city chooser, the city name from the shared model is shown if
        // one was picked, and otherwise the button is disabled again.
        if (!isFirstOpen && getGeneralAppraisalModel().getCity().getName() != null) {
            setChosenCity(getGeneralAppraisalModel().getCity().getName());
        } else {
            disableBtnNext();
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

    /**
     * The form container and the error stub replace each other on screen.
     */
    @Override
    public void showNetworkErrorStub() {
        mContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFastBuyoutScreen() {
        mHostCallback.setupToolbar(R.string.car_appraisal_fast_buyout_title);
        // The shared header text is a format string filled with the title of the chosen buyout
        // kind.
        mChosenBuyoutHeadTv.setText(String.format(getString(R.string.car_appraisal_fast_comission_buyout_head_text), getString(R.string.car_appraisal_fast_buyout_title)));
    }

    @Override
    public void showTradeInScreen() {
        mHostCallback.setupToolbar(R.string.car_appraisal_trade_in_buyout_title);
        mChosenBuyoutHeadTv.setText(String.format(getString(R.string.car_appraisal_fast_comission_buyout_head_text), getString(R.string.car_appraisal_trade_in_buyout_title)));

        // Only the trade-in form reveals the auto type spinner, its arrow and the brand chooser,
        // all of which setupViews hides.
        mAutoTypeChooserTitleTv.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(requireContext(), R.array.car_appraisal_auto_type, R.layout.w_appraisal_spinner_item_text);
        adapter.setDropDownViewResource(R.layout.w_appraisal_spinner_dropdown_item_text);
        mSpinner.setAdapter(adapter);
        mSpinner.setVisibility(View.VISIBLE);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the position to the presenter, which turns it into the auto type string
                // for the request.
                mPresenter.onAutoTypeSelected(mSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpinnerArrow.setVisibility(View.VISIBLE);

        mBrandChooserTitleTv.setVisibility(View.VISIBLE);
        mBrandChooserTv.setOnClickListener(it -> mPresenter.handleOnBrandChooserClick());
        mBrandChooserTv.setVisibility(View.VISIBLE);
    }

    /**
     * As with the fast buyout screen, only the toolbar and header change; the trade-in controls
     * stay hidden.
     */
    @Override
    public void showComissionBuyoutScreen() {
        mHostCallback.setupToolbar(R.string.car_appraisal_comission_buyout_title);
        mChosenBuyoutHeadTv.setText(String.format(getString(R.string.car_appraisal_fast_comission_buyout_head_text), getString(R.string.car_appraisal_comission_buyout_title)));

    }

    /**
     * Reached through the presenter from the city chooser click; passes the current mileage from
     * the shared model to the host.
     */
    @Override
    public void handleOnCityChooserClick() {
        mHostCallback.openCityChooserScreen(getGeneralAppraisalModel().getMileage());
    }

    @Override
    public void handleOnBrandChooserClick() {
        mHostCallback.openAppraisalBrandChooserScreen(getGeneralAppraisalModel().getMileage());
    }

    /**
     * Reads the brand from the shared model rather than from an argument.
     */
    @Override
    public void setBrand() {
        mBrandChooserTv.setText(getGeneralAppraisalModel().getBrandNew().getBrand());
    }

    @Override
    public void setChosenCity(String cityName) {
        mCityChooserTv.setText(cityName);
    }

    /**
     * Stores the brand in the shared model, so that prepareForm can read it at submit time.
     */
    @Override
    public void setBrandNew(AppraisalBrand brandNew) {
        getGeneralAppraisalModel().setBrandNew(brandNew);
    }

    @Override
    public void setIsNotFirstOpen() {
        isFirstOpen = false;
    }

    /**
     * Disables clicks and also applies the inactive look through ViewUtils.
     */
    @Override
    public void disableBtnNext() {
        mButtonNext.setEnabled(false);
        ViewUtils.setButtonInactive(mButtonNext, requireContext());
    }

    @Override
    public void enableBtnNext() {

    }

    @Override
    public void closeWithSuccessResult() {
        mHostCallback.closeScreenWithSuccessResult();
    }

    /**
     * The chooser and submit listeners reach mPresenter only when clicked, so it just has to exist
     * by the time of a click. The submit lambda reads the shared model at click time, so it sends
     * whatever the user has chosen by then.
     */
    public void setupViews(View view) {
        mContainer = view.findViewById(R.id.llContainer);
        mChosenBuyoutHeadTv = view.findViewById(R.id.tvChosenBuyoutHead);
        mAutoTypeChooserTitleTv = view.findViewById(R.id.tvAutoTypeChooserTitle);
        mAutoTypeChooserTitleTv.setVisibility(View.GONE);
        mSpinner = view.findViewById(R.id.spinnerAuto);
        mSpinner.setVisibility(View.GONE);
        mSpinnerArrow = view.findViewById(R.id.ivArrow);
        mCityChooserTv = view.findViewById(R.id.tvCityChooser);
        mCityChooserTv.setOnClickListener(view1 -> mPresenter.handleOnCityChooserClick());
        mBrandChooserTitleTv = view.findViewById(R.id.tvBrandChooserTitle);
        mBrandChooserTitleTv.setVisibility(View.GONE);
        mBrandChooserTv = view.findViewById(R.id.tvBrandChooser);
        mBrandChooserTv.setVisibility(View.GONE);
        mButtonNext = view.findViewById(R.id.btnNext);
        mButtonNext.setOnClickListener(onClickView -> mPresenter.handleOnSubmitFormClick(getGeneralAppraisalModel()));
    }

    /**
     * A type with a brand goes to setScreenData and a type alone goes to setFeedbackType. Missing
     * arguments throw, since the presenter cannot pick a screen without a type.
     */
    private void readExtras() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(EXTRA_FEEDBACK_TYPE) && args.containsKey(EXTRA_APPRAISAL_BRAND)) {
            mPresenter.setScreenData(args.getString(EXTRA_FEEDBACK_TYPE), args.getParcelable(EXTRA_APPRAISAL_BRAND));
        } else if (args != null && args.containsKey(EXTRA_FEEDBACK_TYPE)) {
            mPresenter.setFeedbackType(args.getString(EXTRA_FEEDBACK_TYPE));
        } else throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
    }
}
