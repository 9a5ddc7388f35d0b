/*
 * Runs a multi-step personal-offer request flow in one fragment container, launched for a result
 * with contacts, theme, brand ids and names, type id and action name as intent extras. onCreate
 * hands these to PromotionPersonalOfferHostPresenter, which stores them and calls this activity,
 * as its view, to show screens. Hosted screens report choices through the callback methods, which
 * forward them to the presenter. Every screen change goes through replaceFragment, which keeps one
 * back-stack entry per screen so back can pop screens and finish on the first.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritix.mytts.R;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.brandchooser.BrandChooserFragment;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.citychooser.CityChooserFragment;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.divisionchooser.DivisionChooserFragment;
import com.melritix.mytts.features.promotions.promotionpersonaloffer.personaloffer.PersonalOfferFragment;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.utils.RequestCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PromotionPersonalOfferHostActivity extends AppCompatActivity
        implements PromotionPersonalOfferHostView, PromotionPersonalOfferHostCallback {

    /**
     * startForResult writes these keys and onCreate reads them back, so both sides must use the
     * same key for each value.
     */
    private static final String EXTRA_PROMOTION = "extra_promotion";
    private static final String EXTRA_THEME = "extra_theme";
    private static final String EXTRA_BRANDS = "extra_brands";
    private static final String EXTRA_BRAND_NAMES = "extra_brand_names";
    private static final String EXTRA_PROMOTION_TYPE = "extra_promotion_type";
    private static final String EXTRA_ACTION_NAME = "extra_action_name";

    private PromotionPersonalOfferHostPresenter mPresenter;
    private View mContainer;

    /**
     * Assigned in setupViews only when a support action bar exists; both setupToolbar overloads
     * dereference it.
     */
    private ActionBar mActionBar;

    /**
     * Starts the flow with no extras, so onCreate passes null for every argument to
     * dispatchCreate, and no result is requested.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PromotionPersonalOfferHostActivity.class);
        context.startActivity(intent);
    }

    /**
     * The toolbar up arrow goes through onBackPressed so it follows the same back-stack rules as
     * the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses request code RequestCode.PROMOTION_PERSONAL_OFFER; the caller gets RESULT_OK only
     * through closeScreenWithSuccessResult, otherwise the platform default of RESULT_CANCELED.
     */
    public static void startForResult(
            final Activity activity,
            final ArrayList<ContactsItem> promotion,
            final String theme,
            final List<Long> brands,
            final ArrayList<String> brandNames,
            final String typeId,
            final String actionName
    ) {
        Intent intent = new Intent(activity, PromotionPersonalOfferHostActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PROMOTION, promotion);
        intent.putExtra(EXTRA_THEME, theme);
        // The cast needs the runtime list to implement Serializable, as ArrayList does; a list
        // type that does not would throw ClassCastException here.
        intent.putExtra(EXTRA_BRANDS, (Serializable) brands);
        intent.putExtra(EXTRA_BRAND_NAMES, brandNames);
        intent.putExtra(EXTRA_PROMOTION_TYPE, typeId);
        intent.putExtra(EXTRA_ACTION_NAME, actionName);
        activity.startActivityForResult(intent, RequestCode.PROMOTION_PERSONAL_OFFER);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_promotion_personal_offer_host);
        mPresenter = new PromotionPersonalOfferHostPresenter(this);
        setupViews();
        // savedInstanceState is not consulted, so dispatchCreate runs on every creation, including
        // recreation; replaceFragment's class and tag checks then decide what happens to a
        // restored back stack.
        mPresenter.dispatchCreate(
                getIntent().getParcelableArrayListExtra(EXTRA_PROMOTION),
                getIntent().getStringExtra(EXTRA_THEME),
                (List<Long>) getIntent().getSerializableExtra(EXTRA_BRANDS),
                getIntent().getStringArrayListExtra(EXTRA_BRAND_NAMES),
                getIntent().getStringExtra(EXTRA_PROMOTION_TYPE),
                getIntent().getStringExtra(EXTRA_ACTION_NAME)
        );
    }

    @Override
    protected void onDestroy() {
        mPresenter.closeDisposable();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: personal offer then city chooser gives count 2, so the chooser is popped; with
        // only the first screen, count 1, the activity finishes instead of leaving an empty
        // container.
        int countBack = getSupportFragmentManager().getBackStackEntryCount();

        if (countBack > 1) {
            getSupportFragmentManager().popBackStack();
        } else if (countBack == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // On any touch down while an EditText holds focus, focus is cleared and the soft keyboard
        // hidden; the event is still dispatched afterwards, so the touched view receives it as
        // usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * All three overloads share the tag PersonalOfferFragment. Example: with stack personal offer,
     * brand chooser, choosing a brand pops both and pushes a fresh personal offer, leaving count
     * 1.
     */
    @Override
    public void openPersonalOfferScreen(
            final String theme,
            final String typeId,
            final List<Long> brands,
            final ArrayList<String> promotionBrandNames
    ) {
        replaceFragment(
                PersonalOfferFragment.newInstance(theme, typeId, brands, promotionBrandNames),
                "PersonalOfferFragment"
        );
    }

    @Override
    public void openPersonalOfferScreen(final ContactsItem promotionContact,
                                        final String theme,
                                        final List<Long> brands,
                                        final String typeId,
                                        final String ukrChosenBrand,
                                        final String actionName) {
        replaceFragment(
                PersonalOfferFragment.newInstance(promotionContact, theme, brands, typeId, ukrChosenBrand, actionName),
                "PersonalOfferFragment"
        );
    }

    @Override
    public void openPersonalOfferScreen(
            final String theme,
            final List<Long> brands,
            final ArrayList<String> promotionBrandNames,
            final String chosenBrand,
            final String typeId
    ) {
        replaceFragment(
                PersonalOfferFragment.newInstance(theme, brands, promotionBrandNames, chosenBrand, typeId),
                "PersonalOfferFragment"
        );
    }

    /**
     * Chooser screens use their class name as tag, so reopening one already in the back stack
     * trims the stack back before re-adding it.
     */
    @Override
    public void openBrandChooserScreen(final ArrayList<String> promotionBrandNames) {
        replaceFragment(BrandChooserFragment.newInstance(promotionBrandNames), "BrandChooserFragment");
    }

    @Override
    public void openCityChooserScreen(final List<ContactsItem> promotionContactList) {
        replaceFragment(CityChooserFragment.newInstance(promotionContactList), "CityChooserFragment");
    }

    @Override
    public void openCityChooserScreen(final List<ContactsItem> promotionContactList, final String ukrChosenBrand, final String typeId) {
        replaceFragment(CityChooserFragment.newInstance(promotionContactList, ukrChosenBrand, typeId), "CityChooserFragment");
    }

    @Override
    public void openDivisionChooserScreen(final List<ContactsItem> promotionContactList) {
        replaceFragment(DivisionChooserFragment.newInstance(promotionContactList), "DivisionChooserFragment");
    }

    /**
     * Sets RESULT_OK for the startForResult caller and closes the whole flow, whatever screens are
     * stacked.
     */
    @Override
    public void closeScreenWithSuccessResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * These callback methods hold no logic; each forwards to the matching presenter method, which
     * decides which screen to open next.
     */
    @Override
    public void handleOnBrandChooserClick() {
        mPresenter.handleOnBrandChooserClick();
    }

    @Override
    public void handleOnServiceCenterChooserClick() {
        mPresenter.handleOnServiceCenterChooserClick();
    }

    @Override
    public void handleOnServiceCenterChooserClick(String ukrChosenBrand) {
        mPresenter.handleOnServiceCenterChooserClick(ukrChosenBrand);
    }

    @Override
    public void handleOnCityChosen(final String city, final String ukrChosenBrand) {
        mPresenter.handleOnCityChosen(city, ukrChosenBrand);
    }

    @Override
    public void handleOnDivisionChosen(final ContactsItem promotionContact) {
        mPresenter.handleOnDivisionChosen(promotionContact);
    }

    @Override
    public void handleOnBrandChosen(final String chosenBrand) {
        mPresenter.handleOnBrandChosen(chosenBrand);
    }

    @Override
    public void onPersonalOfferSend() {
        mPresenter.handleOnPersonalOfferSend();
    }

    @Override
    public void setupToolbar(final int title) {
        mActionBar.setTitle(title);
    }

    @Override
    public void setupToolbar(final CharSequence title) {
        mActionBar.setTitle(title);
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mContainer = findViewById(R.id.fragmentContainer);
    }

    private void replaceFragment(final Fragment fragment, String tag) {
        final Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Only the class is compared, not arguments: if the container already shows the same
        // fragment class, the call is ignored and the new instance with its arguments is dropped.
        if (f != null && f.getClass() == fragment.getClass()) {
            return;
        }

        //Если фрагмент есть в бэкстеке, то удаляем записи о нем после
        Fragment isFragmentInBackStack = getSupportFragmentManager().findFragmentByTag(tag);
        // The inclusive pop removes that entry and everything above it, so one screen never
        // appears twice and the back-stack count matches the screens shown.
        if (isFragmentInBackStack != null) {
            getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Each screen, the first included, gets its own back-stack entry under its tag;
        // onBackPressed relies on this to finish at count 1.
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(tag)
                .replace(R.id.fragmentContainer, fragment, tag)
                .commit();
    }

}
