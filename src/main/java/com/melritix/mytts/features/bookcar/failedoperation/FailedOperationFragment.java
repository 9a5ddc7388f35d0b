/*
 * Shows a failed-payment screen. The error text from the creation arguments goes through
 * FailedOperationPresenter and back into the error TextView. The return button asks the presenter,
 * which asks this fragment to close the screen through the host activity. The host must implement
 * BookCarHostCallback, and the callback is held only between onAttach and onDetach.
 */
package com.melritix.mytts.features.bookcar.failedoperation;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.features.bookcar.BookCarHostCallback;

public class FailedOperationFragment extends Fragment implements FailedOperationView {

    private static final String EXTRA_ERROR = "error";
    private TextView mDepositReturnInfo;
    private TextView mErrorTv;
    private TextView mReturnToCarshowcaseBtn;
    private BookCarHostCallback mHostCallback;
    private FailedOperationPresenter mPresenter;

    /**
     * The error travels in the arguments bundle, so it is still there when the fragment is
     * recreated and onCreateView reads it again.
     */
    public static FailedOperationFragment newInstance(String error) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ERROR, error);
        FailedOperationFragment fragment = new FailedOperationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_book_car_payment_fail, container, false);
        // The presenter must exist and setupViews must have bound mErrorTv before readArguments
        // runs, because the presenter calls setError on this fragment straight away.
        mPresenter = new FailedOperationPresenter(this);
        setupViews(view);
        readArguments();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BookCarHostCallback) {
            mHostCallback = (BookCarHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach mHostCallback is null, so openCarShowcaseScreen works only while the
        // fragment is attached.
        mHostCallback = null;
    }

    private void readArguments() {
        Bundle extras = getArguments();
        // With no arguments, or with no error key, the error view keeps whatever the layout shows;
        // a stored null reaches setText, which TextView shows as empty text.
        if (extras != null) {
            if (extras.containsKey(EXTRA_ERROR)) {
                String error = extras.getString(EXTRA_ERROR);
                mPresenter.saveAndSetError(error);
            }
        }
    }

    private void setupViews(View view) {
        mDepositReturnInfo = view.findViewById(R.id.tvDepositMoreInfo);
        // LinkMovementMethod makes link spans in this text respond to taps.
        mDepositReturnInfo.setMovementMethod(LinkMovementMethod.getInstance());
        mErrorTv = view.findViewById(R.id.tvError);
        mReturnToCarshowcaseBtn = view.findViewById(R.id.btnToCatalog);
        mReturnToCarshowcaseBtn.setOnClickListener((v) -> mPresenter.handleOnCarShowcase());
    }

    @Override
    public void setError(String errorMessage) {
        mErrorTv.setText(errorMessage);
    }

    @Override
    public void openCarShowcaseScreen() {
        mHostCallback.closeScreen();
    }
}
