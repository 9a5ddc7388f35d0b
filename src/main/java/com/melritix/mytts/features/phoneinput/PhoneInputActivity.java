/*
 * First step of sign-in. It reads the typed phone number and hands it to a presenter, which drives
 * this screen through PhoneInputView. In onCreate the presenter learns whether a caller is waiting
 * for a result, judged only by whether the requestCode extra is present, and that one flag decides
 * how the code screen is opened and how closing behaves. When the code screen answers request 9926
 * with RESULT_OK, this activity passes RESULT_OK on and finishes. Permission results are forwarded
 * to the call helper, which places the hot-line call.
 */
package com.melritix.mytts.features.phoneinput;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.codeinput.CodeInputActivity;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.features.promotions.PromotionsHostActivity;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneNumberEditText;

/**
 * Sign-in, first step: the user types a phone number and gets an SMS code (CodeInputActivity).
 * Started for a result ("requestCode" extra), it returns RESULT_OK once signed in.
 */
public class PhoneInputActivity extends AppCompatActivity implements PhoneInputView {

    /**
     * Passed to startActivityForResult and checked again in onActivityResult.
     */
    private static final int REQUEST_CODE = 9926;

    private PhoneInputPresenter mPresenter;
    private LoadingView mLoadingView;
    /**
     * Places the hot-line call; it is built in onCreate with this activity and gets this
     * activity's permission results forwarded to it.
     */
    private CallHelper mCallHelper;
    private TextInputLayout mPhoneLayout;
    private View mSendPhoneButton;

    public static void startForResult(Activity activity) {
        // Only this entry point adds the requestCode extra. The screen opened by
        // startAndClosePrevious has no such extra, so closing it opens the main screen instead.
        activity.startActivityForResult(new Intent(activity, PhoneInputActivity.class).putExtra("requestCode", REQUEST_CODE), REQUEST_CODE);
    }

    /** Replaces every screen of the app with this one. */
    public static void startAndClosePrevious(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneInputActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_phone_input);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mCallHelper = new CallHelper(this, this);
        mPresenter = new PhoneInputPresenter(this, LoaderLifecycleHandler.create(this, getSupportLoaderManager()),
                RxError.view(this), new PrefsRepository(this));
        // Only the presence of the extra counts, not its value.
        mPresenter.setReturnOption(getIntent().hasExtra("requestCode"));

        mPhoneLayout = findViewById(R.id.tilPhoneNumber);
        PhoneNumberEditText phone = findViewById(R.id.etPhoneNumber);
        mSendPhoneButton = findViewById(R.id.btnSendPhone);
        // The unformatted number is read when the button is tapped, not when the listener is set.
        mSendPhoneButton.setOnClickListener(v -> mPresenter.onSendPhoneClick(phone.getNotFormattedPhoneNumber()));
        findViewById(R.id.btnClose).setOnClickListener(v -> mPresenter.onCloseClick());
        findViewById(R.id.tvHotLine).setOnClickListener(v -> mPresenter.onHotLineClick());
        findViewById(R.id.tvPromotions).setOnClickListener(v -> mPresenter.handleOnPromotionsClick());
    }

    @Override
    public void onBackPressed() {
        // Back goes through the presenter just like the close button, so it follows the same
        // finish-or-main-screen rule.
        mPresenter.onCloseClick();
    }

    /** The code screen reports a sign-in for a result; it is passed on to this screen's caller. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel from the code screen, leaves this screen open for
        // another try.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and grant results to the call helper built in onCreate.
        mCallHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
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
    public void setPhoneErrorState(int errorMessageResId) {
        ViewUtils.setTextInputErrorState(mPhoneLayout, errorMessageResId, this);
    }

    @Override
    public void setPhoneNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mPhoneLayout);
    }

    @Override
    public void enableSendPhoneButton(boolean enable) {
        mSendPhoneButton.setEnabled(enable);
    }

    @Override
    public void callNumber(int phoneNumberStringRes) {
        mCallHelper.callNumber(phoneNumberStringRes);
    }

    @Override
    public void openCodeInputScreen(boolean returnToPreviousActivity) {
        // With a waiting caller, the code screen is started for a result so that its RESULT_OK
        // arrives in onActivityResult. Otherwise it is started plainly, and this screen stays
        // underneath it.
        if (returnToPreviousActivity) {
            CodeInputActivity.startForResult(this);
        } else {
            CodeInputActivity.start(this);
        }
    }

    /** Without a caller waiting for a result, the user goes on to the main screen as a guest. */
    @Override
    public void closeScreen(boolean returnToPreviousActivity) {
        if (returnToPreviousActivity) {
            finish();
        } else {
            MainActivity.startAndClosePrevious(this);
        }
    }

    @Override
    public void showHotLineDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setTitle(R.string.phone_input_hot_line)
                .setMessage(R.string.hot_line_phone)
                .setPositiveButton(R.string.phone_input_call, (dialog, which) -> mPresenter.onCallClick())
                .setNegativeButton(R.string.feedback_call_phone_dialog_negative, null)
                .show();
    }

    /** Consent is stored here, then the presenter goes on with the number typed. */
    @Override
    public void showPrivacyPolicyConfirmationDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setTitle(R.string.privacy_policy_dialog_title)
                .setMessage(R.string.privacy_policy_dialog_message)
                .setPositiveButton(R.string.privacy_policy_dialog_accept, (dialog, which) -> {
                    // Consent is saved through a new PrefsRepository on this activity, separate
                    // from the instance the presenter was given.
                    new PrefsRepository(this).setPrivacyPolicyStatus(true);
                    mPresenter.onPrivacyPolicyAccepted();
                })
                .setNegativeButton(R.string.privacy_policy_dialog_decline, (dialog, which) -> mPresenter.onPrivacyPolicyDeclined())
                .show();
    }

    @Override
    public void openPromotionsScreen() {
        PromotionsHostActivity.start(this);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        // Answers true when the user has denied the permission before without asking not to be
        // asked again.
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        // The results come back in onRequestPermissionsResult, which hands them to the call
        // helper.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void showSnackbar(int stringResId) {
        // Shown on the content root, so it does not depend on any particular view in the layout.
        ViewUtils.showAppSnackbar(findViewById(android.R.id.content), stringResId);
    }
}
