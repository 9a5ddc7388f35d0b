/*
 * Second appraisal step, which lists car modifications for the brand, model, year and generation
 * held in the shared appraisal data. onAttach checks the host. onViewCreated then builds the
 * loading dialog, lifecycle handler, presenter, stub helper and adapter, wires the views and
 * starts loading through the presenter. Taps on the show-more button, the two consultation views
 * and a modification row go to the presenter. It calls back through AppraisalSecondStepView to
 * expand or collapse the list, or to ask the host to open the next screen. Network errors hide the
 * whole content container behind the stub.
 */
package com.melritix.mytts.features.appraisal.byparameters.secondstep;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.features.appraisal.byparameters.secondstep.adapter.AppraisalModificationAdapter;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.appraisal.modification.Modification;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class AppraisalSecondStepFragment extends AppraisalAutoBaseFragment implements AppraisalSecondStepView {

    private AppraisalModificationAdapter mAdapter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private AppraisalSecondStepPresenter mPresenter;
    private AppraisalAutoHostCallback mHostCallback;
    private LoadingView mLoadingView;
    private TextView mShowMoreItemsBtn;
    private ImageView mModificationArrow;
    private ProgressBar mProgressBar;
    private Button mConsultationBtnRed;
    private CardView mConsultationBtn;
    private RecyclerView mRecyclerView;
    private ConstraintLayout mFragmentContainer;
    private TextView mProgressBarTitleTv;

    public static AppraisalSecondStepFragment newInstance() {
        return new AppraisalSecondStepFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_second_step, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));

        // The fragment is passed as both the step view and the network error view. The presenter
        // must exist before the stub helper and the adapter, which take it as their listener.
        mPresenter = new AppraisalSecondStepPresenter(this, lifecycleHandler, RxError.view(this), this);

        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        mAdapter = new AppraisalModificationAdapter(mPresenter);

        setupViews(view);

        // getGeneralAppraisalModel supplies the shared appraisal object that the presenter keeps
        // and later edits when a modification is picked.
        mPresenter.dispatchCreate(getGeneralAppraisalModel());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHostCallback != null) {
            mHostCallback = null;
        }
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
        // The whole content container is hidden, not just the list, so the progress bar and
        // consultation buttons also give way to the stub.
        mFragmentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mFragmentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setModifications(List<Modification> modifications) {
        mAdapter.setModifications(modifications);

        // The show-more button and its arrow are made visible only from four modifications up.
        // With three, this branch is skipped and both keep their layout visibility.
        if (modifications.size() >= 4) {
            mShowMoreItemsBtn.setVisibility(View.VISIBLE);
            mModificationArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeScreen(AppraisalGeneralModel appraisalGeneralModel) {
    }

    @Override
    public void showMoreItems(boolean isShowMoreItems) {
        // The flag comes from the presenter's toggle. True changes the button label, rotates the
        // arrow and tells the adapter to show every row; false reverses all three.
        if (isShowMoreItems) {
            mShowMoreItemsBtn.setText("\u0421\u043a\u0440\u044b\u0442\u044c \u0432\u0441\u0435 \u043c\u043e\u0434\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438");
            ViewUtils.animateRotate(mModificationArrow, true);
            mAdapter.setShowAll();
        } else {
            mShowMoreItemsBtn.setText("\u041f\u043e\u043a\u0430\u0437\u0430\u0442\u044c \u0432\u0441\u0435 \u043c\u043e\u0434\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438");
            ViewUtils.animateRotate(mModificationArrow, false);
            mAdapter.setShowLess();
        }
    }

    @Override
    public void handleOnConsultationClick() {
        mHostCallback.openConsultationFeedbackScreen();
    }

    @Override
    public void onAppraisalModificationClick() {
        mHostCallback.openAppraisalThirdStepScreen();
    }

    private void setupViews(View view) {
        mFragmentContainer = view.findViewById(R.id.fragmentContainer);

        mProgressBar = view.findViewById(R.id.progressBar);
        // The bar runs from 0 to 100 and is set to a fixed 36. The title formats the same number
        // as text, so the two values must be changed together.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(36);

        mProgressBarTitleTv = view.findViewById(R.id.tvProgressBarTitle);
        mProgressBarTitleTv.setText(String.format(getString(R.string.car_appraisal_progress_bar_title), "36%"));

        mHostCallback.setupToolbar(R.string.car_appraisal_second_step_title);

        mShowMoreItemsBtn = view.findViewById(R.id.btnMoreVariants);
        // The tap only flips the presenter's flag; the presenter then calls showMoreItems with the
        // new state.
        mShowMoreItemsBtn.setOnClickListener(view1 -> mPresenter.onShowMoreClick());

        mModificationArrow = view.findViewById(R.id.ivArrow);

        mRecyclerView = view.findViewById(R.id.rvModifications);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);

        // Two consultation views, a card and a red button, call the same presenter method and end
        // on the same host screen.
        mConsultationBtn = view.findViewById(R.id.cvConsultationBtn);
        mConsultationBtn.setOnClickListener(view12 -> mPresenter.handleOnConsultationClick());

        mConsultationBtnRed = view.findViewById(R.id.btnConsultation);
        mConsultationBtnRed.setOnClickListener(view1 -> mPresenter.handleOnConsultationClick());
    }

}
