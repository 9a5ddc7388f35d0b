/*
 * Shows the result of a recorded servicing visit: the date, time and address passed in as
 * arguments, plus an optional card asking the user to rate the app. onViewCreated builds the
 * presenter, hands it the argument values through readExtras, binds the views and then calls
 * dispatchCreate, which writes the text and the card's visibility back through the
 * RecordingInfoView methods. The host activity captured in onAttach supplies the toolbar. Tapping
 * rate goes through the presenter, while "later" hides the card directly.
 */
package com.melritix.mytts.features.techincalservicing.recordinginfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostActivity;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class RecordingInfoFragment extends Fragment implements RecordingInfoView {

    /**
     * Argument keys shared by newInstance and readExtras; readExtras throws unless all four are
     * present.
     */
    private static final String EXTRA_DATE = "extra_date";
    private static final String EXTRA_TIME = "extra_time";
    private static final String EXTRA_ADDRESS = "extra_address";
    private static final String EXTRA_IS_APP_ASSESSED = "extra_is_app_assessed";

    /**
     * The only way to build this fragment that passes readExtras, since it stores every required
     * key, even when a string value is null.
     */
    public static RecordingInfoFragment newInstance(String date, String time, String address, boolean isAppAssessed) {
        Bundle args = new Bundle();

        args.putString(EXTRA_DATE, date);
        args.putString(EXTRA_TIME, time);
        args.putString(EXTRA_ADDRESS, address);
        args.putBoolean(EXTRA_IS_APP_ASSESSED, isAppAssessed);

        RecordingInfoFragment fragment = new RecordingInfoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private RecordingInfoPresenter mPresenter;

    private LoadingView mLoadingView;

    private TextView mRecordingInfoTv;

    private TextView mRateLaterBtn;
    private Button mRateAppBtn;
    private CardView mRateAppCv;

    private TechnicalServicingHostCallback mHostCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_technical_servicing_recording_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loading indicator is attached through the child fragment manager, so it belongs to
        // this fragment rather than to the activity.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));

        // The presenter must exist before readExtras runs, because readExtras stores the argument
        // values straight into it.
        mPresenter = new RecordingInfoPresenter(this, lifecycleHandler, RxError.view(this));

        readExtras();
        // Views are bound before dispatchCreate, which writes into the text view and the card
        // found here; reversing the two calls would hit null fields.
        setupViews(view);

        // Runs on every view creation, so the text and card state are rebuilt from the stored
        // arguments each time the view is recreated.
        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // onAttach runs before onViewCreated, so mHostCallback is set by the time setupViews uses
        // it; any other host fails here at attach time.
        if (context instanceof TechnicalServicingHostActivity) {
            mHostCallback = (TechnicalServicingHostActivity) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement TechnicalServicingHostCallback");
        }
    }

    @Override
    public void showRecordingInfo(String date, String time, String address) {
        // The format string receives its three arguments in the order date, time, address.
        mRecordingInfoTv.setText(getString(R.string.technical_servicing_recording_result_success_content_pattern, date, time, address));
    }

    @Override
    public void openPlayMarketToRateApp() {
        Context context = requireContext();

        String appPackageName = "com.melritix.mytts";

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The activity is started from a plain Context, so the flag lets the store page open in
        // its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The store details page is chosen by appending the package id as the id query parameter.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));

        context.startActivity(intent);
    }

    @Override
    public void showRateAppWindow() {
        mRateAppCv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRateAppWindow() {
        // GONE removes the card from the layout entirely, so the space it took is freed rather
        // than left blank.
        mRateAppCv.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    private void setupViews(View view) {
        Resources resources = view.getResources();
        mHostCallback.setupToolbar(resources.getString(R.string.technical_servicing_recording_result_success_recording_info_title),
                                   R.drawable.ic_close);

        mRecordingInfoTv = view.findViewById(R.id.tvDateText);

        mRateLaterBtn = view.findViewById(R.id.tvRateLater);

        // Only hides the card on this screen; the presenter is not told, and the card shows again
        // whenever dispatchCreate runs with the same arguments.
        mRateLaterBtn.setOnClickListener(v -> hideRateAppWindow());

        mRateAppBtn = view.findViewById(R.id.btnRate);

        mRateAppBtn.setOnClickListener(v -> mPresenter.handleOnRateAppClick());

        mRateAppCv = view.findViewById(R.id.cvRateCard);
    }

    private void readExtras() {
        final Bundle args = getArguments();

        // Missing arguments, or any one missing key, mean the fragment was not built through
        // newInstance, so it fails immediately rather than showing empty info.
        if (args == null || !args.containsKey(EXTRA_DATE) ||
            !args.containsKey(EXTRA_TIME) ||
            !args.containsKey(EXTRA_ADDRESS) ||
            !args.containsKey(EXTRA_IS_APP_ASSESSED)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }

        // The values are only stored here; nothing is displayed until dispatchCreate.
        mPresenter.setRecordingData(args.getString(EXTRA_DATE),
                                    args.getString(EXTRA_TIME),
                                    args.getString(EXTRA_ADDRESS),
                                    args.getBoolean(EXTRA_IS_APP_ASSESSED));
    }
}
