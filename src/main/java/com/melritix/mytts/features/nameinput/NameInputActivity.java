/*
 * Lets the user enter a first and last name. The activity sends the trimmed field text to
 * NameInputPresenter.sendName and renders what the presenter reports back: per-field error or
 * normal states, a loading dialog, and navigation. On success openMainScreen starts MainActivity
 * and clears earlier screens, while back goes through the presenter to closeScreen.
 */
package com.melritix.mytts.features.nameinput;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.main.MainActivity;
import com.melritix.mytts.utils.TextInputFilter;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import pro.userx.UserX;

public class NameInputActivity extends AppCompatActivity implements NameInputView {

    private LoadingView mLoadingView;
    private NameInputPresenter mPresenter;
    private TextInputLayout mLastNameLayout;
    private TextInputLayout mNameLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, NameInputActivity.class);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK combined with CLEAR_TASK makes this activity the only one in a fresh task, so back
     * cannot return to earlier screens.
     */
    public static void startAndClosePrevious(Context context) {
        Intent intent = new Intent(context, NameInputActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_name_input);
        // Listeners are wired before mPresenter is assigned, which works because the lambdas only
        // read mPresenter when clicked.
        setupViews();

        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mPresenter = new NameInputPresenter(this, lifecycleHandler, RxError.view(this));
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
    public void setNameErrorState(@StringRes int errorMsgId) {
        ViewUtils.setTextInputErrorState(mNameLayout, errorMsgId, this);
    }

    @Override
    public void setNameNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mNameLayout);
    }

    @Override
    public void setLastNameErrorState(@StringRes int errorMsgId) {
        ViewUtils.setTextInputErrorState(mLastNameLayout, errorMsgId, this);
    }

    @Override
    public void setLastNameNormalState() {
        ViewUtils.setTextInputLayoutNormalState(mLastNameLayout);
    }

    @Override
    public void openMainScreen() {
        MainActivity.startAndClosePrevious(this);
    }

    @Override
    public void closeScreen() {
        // Goes through onBackPressed, so the activity's standard back handling decides how it
        // closes.
        onBackPressed();
    }

    private void setupViews() {
        mNameLayout = findViewById(R.id.tilName);
        EditText etName = findViewById(R.id.etName);
        // Setting the array replaces any filters the field already had. TextInputFilter defines
        // which characters are accepted.
        etName.setFilters(new InputFilter[]{new TextInputFilter()});
        mLastNameLayout = findViewById(R.id.tilSurname);
        EditText etSurname = findViewById(R.id.etSurname);
        etSurname.setFilters(new InputFilter[]{new TextInputFilter()});
        // Both values are trimmed before sending, so whitespace-only input reaches the presenter
        // as empty and fails validation.
        findViewById(R.id.btnReady).setOnClickListener(v -> mPresenter.sendName(etName.getText().toString().trim(), etSurname.getText().toString().trim()));
        findViewById(R.id.btnBack).setOnClickListener(v -> mPresenter.handleBackClick());

        // Registers both name fields with UserX as sensitive views.
        UserX.addSensitiveView(etName, etSurname);
    }
}
