/*
 * Screen where the user types the confirmation code sent to their phone. Each text change is
 * forwarded to the presenter, which submits only at four characters and then tells this activity
 * to open the name input screen or the main screen. A countdown is shown until a new code may be
 * requested. A Firebase messaging token is fetched asynchronously at creation and handed to the
 * presenter for registration after login. On a for-result launch, the presence of the
 * "requestCode" extra switches the presenter into return mode, so success finishes this screen
 * with RESULT_OK.
 */
package com.melritix.mytts.features.codeinput;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.nameinput.NameInputActivity;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

import pro.userx.UserX;

public class CodeInputActivity extends AppCompatActivity implements CodeInputView {
    private TextView mSubtitle;
    private EditText mCode;
    private TextView mTimer;
    private Button mUpdateCodeButton;
    private LinearLayout mTimerLayout;

    private LoadingView mLoadingView;
    private CodeInputPresenter mPresenter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CodeInputActivity.class));
    }

    /**
     * readExtras checks only that the "requestCode" key is present, not its value.
     */
    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, CodeInputActivity.class);
        intent.putExtra("requestCode", RequestCode.OPTIONAL_AUTHORISATION);
        context.startActivityForResult(intent, RequestCode.OPTIONAL_AUTHORISATION);
    }

    /**
     * Fires on every edit; the presenter ignores any length other than four.
     */
    private TextWatcher mCodeTextWatcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            mPresenter.sendCode(s.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_code_input);
        // Views must be looked up before the presenter is built, because its constructor
        // immediately calls setPhoneNumber and showTimer, which use mSubtitle and the timer views.
        setupViews();
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new CodeInputPresenter(this, lifecycleHandler, RxError.view(this), new PrefsRepository(this));

        // The token may arrive after the user has already submitted a code; if the task fails, the
        // presenter never receives a token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String token = task.getResult();
                    mPresenter.onFirebaseTokenReceived(token);
                });

        // readExtras runs after the presenter exists, because it sets the return option on it.
        readExtras();
    }

    @Override
    protected void onDestroy() {
        // The watcher is detached and the presenter cancels its countdown, so no text events or
        // timer ticks reach a destroyed screen.
        if (mCode != null) {
            mCode.removeTextChangedListener(mCodeTextWatcher);
        }
        mPresenter.handleDestroying();
        super.onDestroy();
    }

    @Override
    public void setPhoneNumber(String notFormattedPhoneNumber) {
        // The raw stored number is formatted for display inside the subtitle text.
        mSubtitle.setText(getString(R.string.code_input_subtitle, PhoneFormatterUtils.getFormattedPhoneNumber(notFormattedPhoneNumber)));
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
    public void openNameInputScreen(boolean isReturnToPreviousActivity) {
        // The name input screen always opens; on a for-result launch the login result is also
        // returned to the calling screen.
        NameInputActivity.start(this);
        if (isReturnToPreviousActivity) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void openMainScreen(boolean isReturnToPreviousActivity) {
        // In return mode the caller gets RESULT_OK and this screen closes; otherwise the main
        // screen opens and previous screens are closed.
        if (isReturnToPreviousActivity) {
            setResult(RESULT_OK);
            finish();
        } else {
            MainActivity.startAndClosePrevious(this);
        }
    }

    @Override
    public void setTimerTime(long sec) {
        // sec is whole seconds remaining, computed by the presenter from the countdown.
        mTimer.setText(getString(R.string.code_input_timer_seconds, sec));
    }

    @Override
    public void showUpdateCodeButton() {
        // The timer row and the resend button are shown one at a time; showTimer is the reverse
        // switch.
        mTimerLayout.setVisibility(View.GONE);
        mUpdateCodeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimer() {
        mUpdateCodeButton.setVisibility(View.GONE);
        mTimerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeScreen() {
        // The screen's own back button acts like the system back.
        onBackPressed();
    }

    private void setupViews() {
        mSubtitle = findViewById(R.id.tvSubtitle);
        mCode = findViewById(R.id.etCode);
        mTimer = findViewById(R.id.tvTimer);
        mTimerLayout = findViewById(R.id.llTimer);
        mUpdateCodeButton = findViewById(R.id.btnGetCode);

        mCode.addTextChangedListener(mCodeTextWatcher);

        findViewById(R.id.btnBack).setOnClickListener(v -> mPresenter.handleBackClick());
        mUpdateCodeButton.setOnClickListener(v -> mPresenter.handleUpdateCodeClick());
        // Marks the code field and the subtitle holding the phone number as sensitive for UserX.
        UserX.addSensitiveView(mCode, mSubtitle);
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("requestCode")) {
            mPresenter.setReturnOption(true);
        }
    }
}
