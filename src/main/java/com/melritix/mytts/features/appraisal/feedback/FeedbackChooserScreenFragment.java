/*
 * Lets the user pick a buyout type: each of the three cards sends a fixed key to the host's
 * openChosenFeedbackFormScreen. A card click goes to the presenter, which calls back into the
 * matching handler here. onViewCreated creates the presenter, sets up the cards, reads the
 * mandatory mileage argument and then calls dispatchCreate, which writes the mileage into the
 * appraisal model from the base fragment.
 */
package com.melritix.mytts.features.appraisal.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;

public class FeedbackChooserScreenFragment extends AppraisalAutoBaseFragment implements FeedbackChooserScreenView {

    /**
     * Same key string as in the city chooser fragment.
     */
    private static final String EXTRA_APPRAISAL_MILEAGE = "extra_appraisal_mileage";

    private AppraisalAutoHostCallback mHostCallback;

    private CardView mFastBuyoutBtn;
    private CardView mTradeInBtn;
    private CardView mComissionBuyoutBtn;

    private FeedbackChooserScreenPresenter mPresenter;


    public static FeedbackChooserScreenFragment newInstance(int mileage) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_APPRAISAL_MILEAGE, mileage);
        FeedbackChooserScreenFragment fragment = new FeedbackChooserScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_feedback_chooser, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before the click lambdas fire and before readExtras calls
        // saveScreenData. readExtras must run before dispatchCreate so that the saved mileage, not
        // 0, is written to the model.
        mPresenter = new FeedbackChooserScreenPresenter(this);
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void handleOnFastBuyoutBtnClick() {
        // The keys "fast_buyout", "tradein_buyout" and "comission_buyout" are the only values this
        // screen sends to the host.
        mHostCallback.openChosenFeedbackFormScreen("fast_buyout");
    }

    @Override
    public void handleOnTradeInBtnClick() {
        mHostCallback.openChosenFeedbackFormScreen("tradein_buyout");
    }

    @Override
    public void handleOnComissionBuyoutBtnClick() {
        mHostCallback.openChosenFeedbackFormScreen("comission_buyout");
    }

    @Override
    public void setMileage(int mileage) {
        // Called from the presenter's dispatchCreate with the mileage read from the arguments.
        getGeneralAppraisalModel().setMileage(mileage);
    }

    @Override
    public void setCity(String city) {
    }

    private void setupViews(View v) {
        // Uses mHostCallback, so onAttach must already have run.
        mHostCallback.setupToolbar(R.string.car_appraisal_buyout_type_title);

        mFastBuyoutBtn = v.findViewById(R.id.cvFastBuyout);
        // The lambda parameter V is ignored; each card always routes to the same presenter method.
        mFastBuyoutBtn.setOnClickListener((V) -> mPresenter.handleOnFastBuyoutBtnClick());

        mTradeInBtn = v.findViewById(R.id.cvTradeInBuyout);
        mTradeInBtn.setOnClickListener((V) -> mPresenter.handleOnTradeInBtnClick());

        mComissionBuyoutBtn = v.findViewById(R.id.cvComissionBuyout);
        mComissionBuyoutBtn.setOnClickListener((V) -> mPresenter.handleOnComissionBuyoutBtnClick());
    }

    private void readExtras() {

        Bundle args = getArguments();

        // A fragment built without newInstance(int) fails here in onViewCreated instead of writing
        // a default mileage of 0.
        if (args == null || !args.containsKey(EXTRA_APPRAISAL_MILEAGE)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }

        mPresenter.saveScreenData(args.getInt(EXTRA_APPRAISAL_MILEAGE));
    }
}
