/*
 * Lets the user edit a free-text list of other operations and hands it back to the calling
 * fragment as an activity result. startForResult passes the current text in an extra. onCreate
 * builds the presenter, wires the views and then reads that extra, which the presenter copies into
 * the field when it is non-empty. Confirm sends the field's text through the presenter, which
 * clears the error and calls saveStandardOperations to return it and finish.
 */
package com.melritix.mytts.features.techincalservicing.standardoperations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.ToolbarUtils;

public class StandardOperationsActivity extends AppCompatActivity implements StandardOperationsView {

    /**
     * The same key carries the text into the activity and the edited text back out in the result.
     */
    public static final String EXTRA_OTHER_STANDARD_OPERATIONS = "extra_other_special_operations";

    private EditText mStandardOperations;
    private TextView mStandardOperationsError;
    private StandardOperationsPresenter mPresenter;

    public static void startForResult(Fragment fragment,
                                      String standardOperations) {
        Intent intent = new Intent(fragment.requireContext(), StandardOperationsActivity.class);
        intent.putExtra(EXTRA_OTHER_STANDARD_OPERATIONS,
                standardOperations);
        // The request code lets the fragment's onActivityResult tell this result apart from
        // others.
        fragment.startActivityForResult(intent, RequestCode.OTHER_STANDARD_OPERATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_other_standard_operations_new_design);
        // The presenter must exist before readExtras, and setupViews must run before readExtras
        // too, because saveScreenData may call setStandardOperations on the EditText.
        mPresenter = new StandardOperationsPresenter(this);
        setupViews();
        readExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setStandardOperationsErrorState(int errorMessage) {
        mStandardOperationsError.setText(errorMessage);
        mStandardOperationsError.setVisibility(View.VISIBLE);
    }

    @Override
    public void setStandardOperationsNormalState() {
        mStandardOperationsError.setVisibility(View.GONE);
    }

    @Override
    public void saveStandardOperations(String standardOperations) {
        Intent intent = new Intent();
        // Both branches return RESULT_OK with the extra set, so an emptied field reaches the
        // caller as an empty string rather than as a cancel.
        if (!standardOperations.equals("")) {
            intent.putExtra(EXTRA_OTHER_STANDARD_OPERATIONS, standardOperations);
            setResult(Activity.RESULT_OK, intent);
        } else {
            intent.putExtra(EXTRA_OTHER_STANDARD_OPERATIONS, "");
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On every touch-down while an EditText holds focus, focus is cleared and the keyboard
        // hidden; super still receives the event, so the tapped view handles it as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText) {
                currentFocus.clearFocus();
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        currentFocus.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setStandardOperations(String standardOperations) {
        mStandardOperations.setText(standardOperations);
        // Places the cursor after the last character, for example at 12 for a 12-character text.
        mStandardOperations.setSelection(standardOperations.length());
    }

    private void setupViews() {
        ToolbarUtils.setupToolbar(this, (Toolbar) findViewById(R.id.toolbar), R.string.standard_operations_title);
        mStandardOperations = findViewById(R.id.etOtherStandardOperations);
        mStandardOperationsError = findViewById(R.id.tvOtherStandardOperationsError);
        View btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener((View v) -> {
            mPresenter.onConfirmClick(mStandardOperations.getText().toString());
        });
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // The extra only has to be present; a null value passes this check and is then ignored by
        // the presenter.
        if (extras == null || !extras.containsKey(EXTRA_OTHER_STANDARD_OPERATIONS)) {
            throw new IllegalArgumentException("Activity should be started using the static start() method");
        }
        mPresenter.saveScreenData(extras.getString(EXTRA_OTHER_STANDARD_OPERATIONS));
    }
}
