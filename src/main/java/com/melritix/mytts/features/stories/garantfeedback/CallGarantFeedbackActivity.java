/*
 * Screen where the user leaves a name and phone number for a callback request. The phone field's
 * watcher enables the send button and shows a check mark once the text is long enough. Tapping
 * send passes the name and unformatted number to CallGarantFeedbackPresenter, which validates,
 * sends and drives this activity back through CallGarantFeedbackView and
 * NetworkConnectionErrorView. A successful send opens SuccessfulFeedbackActivity and finishes this
 * screen. A connection failure swaps the form for a network error stub whose repeat action ends in
 * resendRequest.
 */
package com.melritix.mytts.features.stories.garantfeedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.KeyboardUtil;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneNumberEditText;

import pro.userx.UserX;

public class CallGarantFeedbackActivity extends AppCompatActivity
        implements CallGarantFeedbackView, NetworkConnectionErrorView {
    private View mContentContainer;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private CallGarantFeedbackPresenter mPresenter;
    private LoadingView mLoadingView;
    private TextInputLayout mPhoneNumberLayout, mNameLayout;
    private EditText mName;
    private PhoneNumberEditText mPhoneNumber;
    private Button mSendRequest;

    private boolean isPhoneCorrect = false;
    private TextWatcher textWatcherPhone = new TextWatcherImpl() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check is on raw text length only: 18 or more characters enable the button and
            // hide the keyboard, and anything shorter disables it again, so deleting one character
            // undoes it.
            if (s.length() >= 18) {
                showCheckInPhoneInput();
                isPhoneCorrect = true;
            } else {
                isPhoneCorrect = false;
                hideCheckInPhoneInput();
            }
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, CallGarantFeedbackActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_stories_call_garant_feedback);
        setupViews();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));
        // This activity is passed twice, as the feedback view and as the connection error view,
        // and RxError.view(this) wraps it for other errors; setupViews has already run, and the
        // send button's lambda reads mPresenter only when tapped.
        mPresenter = new CallGarantFeedbackPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The stub helper gets the whole content root and the presenter, whose onRepeatClicked is
        // the NetworkConnectionErrorClickListener callback that leads to resendRequest.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPhoneErrorState(@StringRes int messageRes) {
        ViewUtils.setTextInputErrorState(mPhoneNumberLayout, messageRes, this);
    }

    @Override
    public void setPhoneNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mPhoneNumberLayout);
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
    public void enableSendPhoneButton(boolean enabled) {
        mSendRequest.setEnabled(enabled);
    }

    @Override
    public void showNetworkErrorStub() {
        // The form is hidden before the stub is shown, and hideNetworkErrorStub does the two steps
        // in reverse.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessfulFeedbackScreen() {
        // finish removes this form from the back stack, so going back from the success screen does
        // not return to it.
        SuccessfulFeedbackActivity.start(this);
        finish();
    }

    @Override
    public void resendRequest() {
        // Reads the fields again, so a retry sends whatever the user has typed since the failure.
        mPresenter.sentFeedbackRequest(mName.getText().toString(), mPhoneNumber.getNotFormattedPhoneNumber());
    }

    private void changeButtonToDisable() {
        mSendRequest.setEnabled(false);
        mSendRequest.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_rounded_blue_disable, null));
    }

    private void changeButtonToEnable() {
        mSendRequest.setEnabled(true);
        mSendRequest.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.btn_rounded_blue, null));
        // Only the enabled style sets the text color; the disabled style leaves the last color in
        // place.
        mSendRequest.setTextColor(getResources().getColor(R.color.white_ffffff));
    }

    private void showCheckInPhoneInput() {
        mPhoneNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check_blue, 0);
        // Hiding the keyboard here closes it as soon as the number reaches the length threshold.
        KeyboardUtil.hideKeyboard(this);
        changeButtonToEnable();
    }

    private void hideCheckInPhoneInput() {
        mPhoneNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        changeButtonToDisable();
    }

    private void closeScreen() {
        finish();
    }

    private void setupViews() {
        mContentContainer = findViewById(R.id.contentContainer);
        mPhoneNumberLayout = findViewById(R.id.tilPhoneNumber);
        mPhoneNumber = findViewById(R.id.etPhoneNumber);
        mNameLayout = findViewById(R.id.tilName);
        mName = findViewById(R.id.etName);
        mSendRequest = findViewById(R.id.btnSendRequest);
        mSendRequest.setOnClickListener(view -> {
            mPresenter.sentFeedbackRequest(mName.getText().toString(), mPhoneNumber.getNotFormattedPhoneNumber());
        });
        // The button starts disabled until the watcher sees a long enough number; the presenter
        // also toggles it while a request runs.
        mSendRequest.setEnabled(false);

        findViewById(R.id.btnClose).setOnClickListener(view -> closeScreen());

        mPhoneNumber.addTextChangedListener(textWatcherPhone);
        UserX.addSensitiveView(mPhoneNumber, mName);
    }
}
