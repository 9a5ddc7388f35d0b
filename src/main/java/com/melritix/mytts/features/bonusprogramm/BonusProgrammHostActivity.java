/*
 * Hosts the bonus program sign-up flow in one fragment container, opening with the sign-up screen
 * that the presenter requests on create. Child fragments drive the rest through
 * BonusProgrammHostCallback: personal information, then a city chooser that returns the edited
 * PersonalInformation to a new personal information screen. Each screen goes onto the back stack
 * under its class name as tag. closePersonalInfoScreen ends the flow with RESULT_OK for a caller
 * that used startForResult.
 */
package com.melritix.mytts.features.bonusprogramm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.listener.FragmentActivityCallback;
import com.melritix.mytts.features.bonusprogramm.citychooser.BonusCityChooserFragment;
import com.melritix.mytts.features.bonusprogramm.personalinformation.PersonalInformationFragment;
import com.melritix.mytts.features.bonusprogramm.signupinbonusprogramm.SignUpInBonusProgrammFragment;
import com.melritix.mytts.models.PersonalInformation;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class BonusProgrammHostActivity extends AppCompatActivity implements BonusProgrammHostView, BonusProgrammHostCallback,FragmentActivityCallback {

    private ActionBar mActionBar;
    private View mContainer;
    private BonusProgrammHostPresenter mPresenter;
    public static void start(Context context){
        Intent intent = new Intent(context,BonusProgrammHostActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bonus_programm_host);
        // The lifecycle handler is built from the support loader manager and handed to the
        // presenter.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this,getSupportLoaderManager());
        mPresenter = new BonusProgrammHostPresenter(this,lifecycleHandler);
        setupViews();
        // Called after setupViews, because the presenter at once asks for a fragment in the
        // container that the layout provides. Skipped on recreation, where the fragment manager
        // restores the shown screen and its back stack.
        if (savedInstanceState == null) {
            mPresenter.dispatchCreate();
        }
    }

    /**
     * The calling fragment gets 9961 back in onActivityResult and RESULT_OK after
     * closePersonalInfoScreen.
     */
    public static void startForResult(Fragment fragment){
        Intent intent = new Intent(fragment.requireContext(),BonusProgrammHostActivity.class);
        fragment.startActivityForResult(intent,RequestCode.BONUS_PROGRAM);
    }

    private void setupViews(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null){
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mContainer = findViewById(R.id.fragmentContainer);
    }

    @Override
    public void setupToolbar(CharSequence title) {
        // Child fragments set the screen title through this, for example the city chooser's title.
        mActionBar.setTitle(title);
    }

    @Override
    public void setupToolbar(@StringRes int titleRes) {

    }

    @Override
    public void openSignUpBonusProgrammScreen() {
        replaceFragment(new SignUpInBonusProgrammFragment(),"SignUpInBonusProgrammFragment");
    }

    @Override
    public void openPersonalInfoScreen() {
        replaceFragment(new PersonalInformationFragment(),"PersonalInformationFragment");
    }

    @Override
    public void openCityChooserScreen(PersonalInformation personalInformation) {
        // The personal information is passed along so the chosen city can be added to it.
        replaceFragment(BonusCityChooserFragment.newInstance(personalInformation),"BonusCityChooserFragment");
    }

    @Override
    public void onCityChoosen(PersonalInformation personalInformation) {
        // Opens a fresh personal information screen that carries the chosen city.
        replaceFragment(PersonalInformationFragment.newInstance(personalInformation),"PersonalInformationFragment");
    }

    @Override
    public void closePersonalInfoScreen() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Does nothing when a fragment of the same class is already shown. If a fragment with the tag
     * is still found, the stack is popped through its entry first so no screen appears twice. For
     * example, with sign-up, personal and city on the stack, choosing a city pops personal and
     * city and then adds a new personal screen, leaving sign-up and personal.
     */
    private void replaceFragment(@NonNull Fragment fragment, @NonNull String tag) {
        Fragment currFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (currFragment == null || currFragment.getClass() != fragment.getClass()) {
            if (getSupportFragmentManager().findFragmentByTag(tag) != null)
                getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .addToBackStack(tag)
                    .replace(R.id.fragmentContainer, fragment, tag)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every screen sits on the back stack, the first one too. So a count of 1 means only the first
     * screen is left, and the activity finishes instead of popping to an empty container.
     */
    @Override
    public void onBackPressed() {
        int fragCount = getSupportFragmentManager().getBackStackEntryCount();
        if(fragCount > 1){
            getSupportFragmentManager().popBackStack();
        }else if(fragCount == 1){
           finish();
        }else{
            super.onBackPressed();
        }
    }
}
