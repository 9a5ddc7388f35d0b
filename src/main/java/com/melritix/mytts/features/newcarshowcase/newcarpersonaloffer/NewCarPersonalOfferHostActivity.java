/*
 * Hosts the personal-offer flow for a new car in one fragment container, with the presenter
 * deciding which screen comes next. The showroom list and car id arrive as intent extras and go to
 * the presenter in onCreate, which opens the offer screen. Fragment events come in through the
 * callback methods and are forwarded to the presenter, which calls back the view methods that swap
 * fragments. Sending the offer finishes the activity with RESULT_OK for the caller of
 * startForResult.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.citychooser.CityChooserFragment;
import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.divisionchooser.DivisionChooserFragment;
import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.personaloffer.PersonalOfferFragment;
import com.melritix.mytts.models.NewShowroom;
import com.melritix.mytts.models.NewShowroomListInside;

import java.util.ArrayList;
import java.util.List;

public class NewCarPersonalOfferHostActivity extends AppCompatActivity implements NewCarPersonalOfferHostView,
                                                                                  NewCarPersonalOfferHostCallback {

    private static final String EXTRA_SHOWROOMLIST = "extra_showroom_list";
    private static final String EXTRA_AUTOID = "extra_auto_id";

    private ActionBar mActionBar;


    private NewCarPersonalOfferHostPresenter mPresenter;
    private View mContainer;

    /**
     * Passes neither extra, so onCreate hands the presenter a null showroom list and the default
     * car id of 1.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, NewCarPersonalOfferHostActivity.class);
        context.startActivity(intent);
    }

    /**
     * The list is cast to ArrayList to fit putParcelableArrayListExtra, so callers must pass an
     * ArrayList; 9964 is the request code the caller gets back in onActivityResult.
     */
    public static void startForResult(Activity activity, List<NewShowroomListInside> newShowroomList, Integer autoId) {
        Intent intent = new Intent(activity, NewCarPersonalOfferHostActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SHOWROOMLIST, (ArrayList<? extends Parcelable>) newShowroomList);
        intent.putExtra(EXTRA_AUTOID, autoId);

        activity.startActivityForResult(intent, 9964);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_promotion_personal_offer_host);
        mPresenter = new NewCarPersonalOfferHostPresenter(this);

        setupViews();

        // dispatchCreate opens the first screen at once, so the presenter and toolbar are set up
        // before it. A missing id extra reads as 1.
        mPresenter.dispatchCreate(getIntent().getParcelableArrayListExtra(EXTRA_SHOWROOMLIST),
                                    getIntent().getIntExtra(EXTRA_AUTOID, 1));
    }

    @Override
    protected void onDestroy() {
        // Disposes the city filter subscription before the activity goes away.
        mPresenter.closeDisposable();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Each screen is its own back stack entry, so with more than one entry back returns to the
        // previous screen; with exactly one, finishing avoids popping to an empty container, and
        // with none the default behaviour applies.
        if(getSupportFragmentManager().getBackStackEntryCount()>1)
            getSupportFragmentManager().popBackStack();
        else if(getSupportFragmentManager().getBackStackEntryCount()==1)
            finish();
        else super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch down while an EditText has focus, focus is cleared and the keyboard
        // hidden; the event is still passed on so the touch reaches its target.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void openPersonalOfferScreen(List<NewShowroomListInside> newShowroomList, Integer autoId) {
        replaceFragment(PersonalOfferFragment.newInstance(newShowroomList, autoId), "PersonalOfferFragment");
    }

    @Override
    public void openPersonalOfferScreen(NewShowroom newShowroom, String cityName, Integer autoId) {
        replaceFragment(PersonalOfferFragment.newInstance(newShowroom, cityName, autoId), "PersonalOfferFragment");
    }

    @Override
    public void openCityChooserScreen(List<NewShowroomListInside> newShowroomList) {
        replaceFragment(CityChooserFragment.newInstance(newShowroomList), "CityChooserFragment");
    }

    @Override
    public void openDivisionChooserScreen(List<NewShowroomListInside> newShowroomList) {
        replaceFragment(DivisionChooserFragment.newInstance(newShowroomList), "DivisionChooserFragment");
    }

    @Override
    public void closeScreenWithSuccessResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void handleOnServiceCenterChooserClick() {
        mPresenter.handleOnServiceCenterChooserClick();
    }

    @Override
    public void handleOnCityChosen(String cityName) {
        mPresenter.handleOnCityChosen(cityName);
    }

    @Override
    public void handleOnDivisionChosen(NewShowroom newShowroom) {
        mPresenter.handleOnDivisionChosen(newShowroom);
    }

    @Override
    public void onPersonalOfferSend() {
        mPresenter.handleOnPersonalOfferSend();
    }

    @Override
    public void setupToolbar(int title) {
        // mActionBar is only set when setupViews finds a support action bar.
        mActionBar.setTitle(title);
    }

    @Override
    public void setupToolbar(CharSequence title) {
        mActionBar.setTitle(title);
    }

    private void setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        mContainer = findViewById(R.id.fragmentContainer);
    }


    private void replaceFragment(Fragment fragment, String tag){
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Opening a screen of the same class as the one showing is ignored, so repeating an open
        // adds no entry.
        if(currentFragment!=null&&currentFragment.getClass()==fragment.getClass()){
            return;
        }
        // If a fragment with this tag exists, the back stack is popped down to and including its
        // entry before the new one is added. Example: with PersonalOffer, CityChooser and
        // DivisionChooser stacked, choosing a division pops all three and adds a fresh
        // PersonalOffer, leaving one entry so back then finishes.
        if(getSupportFragmentManager().findFragmentByTag(tag)!=null)
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }
}
