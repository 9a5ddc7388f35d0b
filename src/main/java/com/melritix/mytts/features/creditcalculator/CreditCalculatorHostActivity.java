/*
 * Hosts the credit calculator flow in one fragment container: it needs a GetCreditCarfinRequest in
 * its launch intent and, through its presenter, opens the conditions chooser as the first step.
 * Fragments call back through CreditCalculatorHostCallback to move on to the bank chooser, set the
 * toolbar title, or finish with RESULT_OK, which the caller of startWithResult receives. Each
 * screen goes onto the back stack under its tag, and back navigation pops these steps until only
 * one is left, at which point the activity finishes.
 */
package com.melritix.mytts.features.creditcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.features.creditcalculator.bankchooser.BankChooserFragment;
import com.melritix.mytts.features.creditcalculator.creditconditionschooser.CreditConditionsChooserFragment;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.utils.RequestCode;

public class CreditCalculatorHostActivity extends AppCompatActivity implements CreditCalculatorHostView, CreditCalculatorHostCallback {

    /**
     * BankChooserFragment uses the same key string for its own argument, so one request object
     * moves through the whole flow under one key.
     */
    public static final String EXTRA_CREDIT_CARFIN_REQUEST = "extra_payment_credit_carfin_request";

    private ActionBar mActionBar;

    private CreditCalculatorHostPresenter mPresenter;

    public static void start(Context context, GetCreditCarfinRequest getCreditCarfinRequest) {
        Intent intent = new Intent(context, CreditCalculatorHostActivity.class);
        intent.putExtra(EXTRA_CREDIT_CARFIN_REQUEST, getCreditCarfinRequest);
        context.startActivity(intent);
    }

    /**
     * The request is parcelled into the intent, and the caller's onActivityResult gets this
     * request code with RESULT_OK once the order has been sent.
     */
    public static void startWithResult(Activity from, GetCreditCarfinRequest getCreditCarfinRequest) {
        Intent intent = new Intent(from, CreditCalculatorHostActivity.class);
        intent.putExtra(EXTRA_CREDIT_CARFIN_REQUEST, getCreditCarfinRequest);
        from.startActivityForResult(intent, RequestCode.CREDIT_CALCULATOR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bonus_user_info_host);

        // Created before readExtras, because readExtras hands the request to the presenter, which
        // opens the first fragment at once.
        mPresenter = new CreditCalculatorHostPresenter(this);

        // setupViews must run first so that mActionBar is assigned before setupToolbar uses it.
        setupViews();
        readExtras();

        setupToolbar(R.string.credit_calculator_title);
    }

    @Override
    public void openCreditCalculatorConditionsChooser(GetCreditCarfinRequest getCreditCarfinRequest) {
        replaceFragment(CreditConditionsChooserFragment.newInstance(getCreditCarfinRequest), "CreditConditionsChooserFragment");
    }

    @Override
    public void openCreditOffersScreen(GetCreditCarfinRequest getCreditCarfinRequest) {
        replaceFragment(BankChooserFragment.newInstance(getCreditCarfinRequest), "BankChooserFragment");
    }

    @Override
    public void closeScreenWithSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void replaceFragment(Fragment fragment, String tag) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Skips the transaction when the container already shows a fragment of the same class, so
        // repeated calls do not stack duplicates.
        if (currentFragment != null && currentFragment.getClass() == fragment.getClass()) return;

        Fragment existedFragment = getSupportFragmentManager().findFragmentByTag(tag);
        // If this tag is already on the back stack, that entry and everything above it are popped
        // first; for example, with the stack at conditions then banks, opening the conditions
        // chooser again removes both entries and pushes a fresh conditions entry, which leaves one
        // entry instead of three.
        if (existedFragment != null) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Every screen, the first one included, is added to the back stack, which is why
        // onBackPressed treats a count of one as the last screen.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }

    public void setupToolbar(CharSequence title) {
        mActionBar.setTitle(title);
    }

    @Override
    public void setupToolbar(@StringRes int title) {
        mActionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupViews behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        // With two or more entries it goes back one step; with exactly one it finishes instead of
        // popping to an empty container; with zero it falls back to the default handling.
        if (backStackEntryCount > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (backStackEntryCount == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar));
        // If the layout yields no action bar, mActionBar stays null.
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // If the extras or this key are missing, it throws, so the activity must be launched
        // through start or startWithResult.
        if (extras != null && extras.containsKey(EXTRA_CREDIT_CARFIN_REQUEST)) {
            GetCreditCarfinRequest getCreditCarfinRequest = extras.getParcelable(EXTRA_CREDIT_CARFIN_REQUEST);
            mPresenter.saveSelectedScreenData(getCreditCarfinRequest);
        } else {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
    }

}
