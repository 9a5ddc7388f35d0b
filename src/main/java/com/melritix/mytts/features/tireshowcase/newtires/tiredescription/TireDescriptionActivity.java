/*
 * Shows the detail screen for one tire with a presenter behind it: the activity reads the tire id
 * and city from its launch intent, hands them to TireDescriptionPresenter, asks it for the
 * details, then renders what the presenter sends back through the TireDescriptionView methods.
 * User actions such as add to cart, like, share, pickup info and the cart icon go straight to the
 * presenter. Like and cart state are checked again on every resume. A cart count badge is drawn
 * into a layer of the cart menu icon and reapplied each time the menu is prepared or a new count
 * arrives.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tiredescription;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.cart.CartActivity;
import com.melritix.mytts.features.tireshowcase.newtires.tiredescription.pickupinformation.PickUpInformationFragment;
import com.melritix.mytts.models.TireDescription;
import com.melritix.mytts.models.TiresStore;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.GarageTechnicalServicingResultDialog;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.CountDrawable;

import java.util.List;

public class TireDescriptionActivity extends AppCompatActivity implements TireDescriptionView {

    /**
     * Intent extra keys for the tire id and the selected city; readExtras acts only when both are
     * present.
     */
    public static final String EXTRA_TIRE_DETAILS = "extra_tire_details";
    public static final String EXTRA_SELECTED_CITY = "extra_selected_city";
    /**
     * Latest cart count from the presenter, kept so that it can be redrawn whenever the menu is
     * prepared; while it is null the badge is left unchanged.
     */
    private String mCount;
    private TextView mTireName;
    private TextView mTirePrice;
    private ImageView mTireImage;
    private TextView mBrandNameValue;
    private TextView mModelNameValue;
    private TextView mSeasonValue;
    private TextView mSpinesValue;
    private TextView mDiameterValue;
    private TextView mWidthValue;
    private TextView mHeightValue;
    private TextView mLoadIndexValue;
    private TextView mSpeedIndexValue;
    private TextView mAddToBasketBtn;
    private ConstraintLayout mPickupInformationBtn;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private TireDescriptionPresenter mPresenter;
    private ImageView mLike;
    private View mBrandNameLayout;
    private View mModelNameLayout;
    private View mSeasonLayout;
    private View mSpinesLayout;
    private View mDiameterLayout;
    private View mWidthLayout;
    private View mHeightLayout;
    private View mLoadIndexLayout;
    private View mSpeedIndexLayout;
    private LoadingView mLoadingView;
    /**
     * The cart menu item's layered icon; it is null until the menu is created, and below API 23 it
     * stays null because initCartCounter runs only on newer versions.
     */
    private LayerDrawable mIconCount;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private View mContentContainer;

    /**
     * Launches this screen for a result under RequestCode.TIRE_DESCRIPTION, so the result comes
     * back to the calling activity's onActivityResult.
     */
    public static void startWithResult(Activity context, Long tireId, String selectedCity) {
        Intent intent = new Intent(context, TireDescriptionActivity.class);
        intent.putExtra(EXTRA_TIRE_DETAILS, tireId);
        intent.putExtra(EXTRA_SELECTED_CITY, selectedCity);
        context.startActivityForResult(intent, RequestCode.TIRE_DESCRIPTION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setupViews and the stub helper look up views in it.
        setContentView(R.layout.ac_tire_description_new);
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The presenter is built before the stub helper, which receives it, and before any view
        // can be clicked.
        mPresenter = new TireDescriptionPresenter(this, lifecycleHandler, RxError.view(this), this, RepositoryProvider.provideDatabaseRepository(this), new PrefsRepository(this));
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        setupViews();
        setupToolbar();
        // The id and city reach the presenter before the details request; if an extra is missing,
        // the request is still made without them.
        readExtras();
        mPresenter.getTireDetails();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tire_description, menu);

        // The badge layer is wired up only on API 23 and newer; on older versions no count is ever
        // drawn into the icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initCartCounter(menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Each menu preparation reapplies the stored count, including right after
        // invalidateOptionsMenu rebuilds the menu.
        updateCartCount();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_cart) {
            mPresenter.handleOnCartClick();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on the first start, so these checks
        // repeat after coming back from another screen such as the cart.
        mPresenter.checkLike();
        mPresenter.checkCart();
        mPresenter.checkThisTireInCart();
    }

    @Override
    public void showTireDescription(TireDescription tireDescription, Boolean isCartActive) {

        // Each detail present in the model sets its value, and a missing one hides its whole
        // layout rather than leaving a blank value; name, price and image are set only when
        // present and hide nothing.
        if (tireDescription.getName() != null) {
            mTireName.setText(tireDescription.getName());
        }
        if (tireDescription.getBrand() != null) {
            mBrandNameValue.setText(tireDescription.getBrand());
        } else {
            mBrandNameLayout.setVisibility(View.GONE);
        }
        if (tireDescription.getModel() != null) {
            mModelNameValue.setText(tireDescription.getModel());
        } else {
            mModelNameLayout.setVisibility(View.GONE);
        }
        if (tireDescription.getPrice() != null) {
            // Formatted as in the favorites list: every comma in the price text becomes a space.
            mTirePrice.setText(getString(R.string.rub_pattern_long, tireDescription.getPrice()).replace(",", " "));
        }
        if (tireDescription.getImage() != null) {
            Picasso.get()
                    .load(tireDescription.getImage())
                    .error(R.drawable.zaglushka)
                    .into(mTireImage);
        }
        if (tireDescription.getSeason() != null) {
            mSeasonValue.setText(tireDescription.getSeason());
        } else {
            mSeasonLayout.setVisibility(View.GONE);
        }
        if (tireDescription.getSpines() != null) {
            mSpinesValue.setText(tireDescription.getSpines());
        } else {
            mSpinesLayout.setVisibility(View.GONE);
        }
        if (tireDescription.getDiameter() != null) {
            mDiameterValue.setText(tireDescription.getDiameter());
        } else {
            mDiameterLayout.setVisibility(View.GONE);
        }
        if (tireDescription.getWidth() != null) {
            mWidthValue.setText(tireDescription.getWidth());
        } else {
            mWidthLayout.setVisibility(View.GONE);
        }
        if (tireDescription.getHeight() != null) {
            mHeightValue.setText(tireDescription.getHeight());
        } else {
            mHeightLayout.setVisibility(View.GONE);
        }
        if (tireDescription.getSpeedIndex() != null) {
            mSpeedIndexValue.setText(tireDescription.getSpeedIndex());
        } else {
            mSpeedIndexLayout.setVisibility(View.GONE);
        }
        if (tireDescription.getLoadIndex() != null) {
            mLoadIndexValue.setText(tireDescription.getLoadIndex());
        } else {
            mLoadIndexLayout.setVisibility(View.GONE);
        }
        // The pickup button is only ever made visible here, and only for a non-empty store list; a
        // null or empty list leaves it as the layout has it.
        if (tireDescription.getTiresStore() != null && !tireDescription.getTiresStore().isEmpty()) {
            mPickupInformationBtn.setVisibility(View.VISIBLE);
        }

        if (isCartActive) {
            enableCartBtn();
        }
    }

    /**
     * Shows the given message in a result dialog; onActivityResult uses it after the cart screen
     * returns OK.
     */
    public void showRecordingResultsMessage(String successMessage) {
        GarageTechnicalServicingResultDialog.showWithText(
                getSupportFragmentManager(),
                successMessage);
    }

    @Override
    public void shareUrl(String url) {
        // Shares the URL as plain text through the system chooser, titled with the app name.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    @Override
    public void setLike(boolean like) {
        if (like) {
            // A liked tire gets the red favorite icon, any other state the stroke icon.
            mLike.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_red, null));
        } else {
            mLike.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_stroke, getTheme()));
        }
    }

    @Override
    public void disableCartBtn() {

    }

    @Override
    public void enableCartBtn() {

    }

    @Override
    public void showTiresCityInCartError() {
        Toast.makeText(this, R.string.tire_showcase_description_tire_cart_city_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setAddedInCartText(@StringRes int basketBtnText) {
        mAddToBasketBtn.setText(basketBtnText);
    }

    @Override
    public void showSuccessAddingInCartMessage() {
        Toast.makeText(this, R.string.tire_showcase_description_tire_cart_success_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openCartScreen() {
        CartActivity.startForResult(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult is delivered before onResume, so the presenter's checks in onResume run
        // after the text set here and can still change it.
        super.onActivityResult(requestCode, resultCode, data);
        // 9947: request code of the cart screen
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.CART) {
            // An OK result from the cart screen resets the button to its basket label and shows
            // the success dialog.
            setAddedInCartText(R.string.tire_showcase_description_tire_basket);
            showRecordingResultsMessage(getString(R.string.cart_success_result_message));
        }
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
    public void showNetworkErrorStub() {
        // Content and stub are swapped in opposite order in the two methods, so only one of them
        // is visible at a time.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    private void initCartCounter(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_cart);
        mIconCount = (LayerDrawable) item.getIcon();
    }

    /**
     * Draws mCount into the ic_count layer of the cart icon, reusing the CountDrawable already in
     * that layer or creating one if the layer holds some other drawable.
     */
    private void updateCartCount() {
        if (mIconCount != null) {

            Drawable drawable = mIconCount.findDrawableByLayerId(R.id.ic_count);

            CountDrawable countDrawable;
            if (drawable instanceof CountDrawable) {
                countDrawable = (CountDrawable) drawable;
            } else {
                countDrawable = new CountDrawable(this);
            }

            // With no count yet, nothing is replaced, so a newly created CountDrawable is dropped.
            if (mCount != null) {
                countDrawable.setCount(mCount);

                // mutate() gives this icon its own drawable state before the layer is replaced, so
                // other drawables loaded from the same resource are not changed.
                mIconCount.mutate();
                mIconCount.setDrawableByLayerId(R.id.ic_count, countDrawable);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no icon yet the menu is rebuilt; on pre-23 devices mIconCount never gets set,
            // so the menu is not rebuilt there.
            invalidateOptionsMenu();
        }
    }

    @Override
    public void setCartCount(String count) {
        // The count is stored first, so this update and any later menu rebuild use it.
        mCount = count;
        updateCartCount();
    }

    @Override
    public void openPickUpInformationFragment(List<TiresStore> tiresStore) {
        new PickUpInformationFragment().show(getSupportFragmentManager(), tiresStore);
    }

    private void setupToolbar() {
        // Relies on setupViews having found the toolbar; with home-as-up enabled, the home item
        // reaches onOptionsItemSelected, which goes back.
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.car_descriptions_more_information);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mContentContainer = findViewById(R.id.contentContainer);
        mTireName = findViewById(R.id.tvTireName);
        mTirePrice = findViewById(R.id.tvTirePrice);
        mTireImage = findViewById(R.id.ivTirePhoto);
        mBrandNameLayout = findViewById(R.id.ltBrandName);
        mBrandNameValue = findViewById(R.id.tvBrandNameValue);
        mModelNameLayout = findViewById(R.id.ltTireModel);
        mModelNameValue = findViewById(R.id.tvTireModelValue);
        mSeasonLayout = findViewById(R.id.ltSeason);
        mSeasonValue = findViewById(R.id.tvSeasonName);
        mSpinesLayout = findViewById(R.id.ltSpines);
        mSpinesValue = findViewById(R.id.tvSpinesName);
        mDiameterLayout = findViewById(R.id.ltDiameter);
        mDiameterValue = findViewById(R.id.tvDiameterName);
        mWidthLayout = findViewById(R.id.ltWidth);
        mWidthValue = findViewById(R.id.tvWidthName);
        mHeightLayout = findViewById(R.id.ltHeight);
        mHeightValue = findViewById(R.id.tvHeightName);
        mSpeedIndexLayout = findViewById(R.id.ltSpeedIndex);
        mSpeedIndexValue = findViewById(R.id.tvSpeedIndexName);
        mLoadIndexLayout = findViewById(R.id.ltLoadIndex);
        mLoadIndexValue = findViewById(R.id.tvLoadIndexName);
        mAddToBasketBtn = findViewById(R.id.btnAddToBasket);
        // Click handlers only forward to the presenter and read mPresenter when the click happens,
        // after onCreate has set it.
        mAddToBasketBtn.setOnClickListener(v -> {
            mPresenter.saveTire();
        });
        mPickupInformationBtn = findViewById(R.id.btnPickupInformation);
        mPickupInformationBtn.setOnClickListener(v -> {
            mPresenter.handleOnPickupInformationClick();
        });
        mLike = findViewById(R.id.ivLike);
        mLike.setOnClickListener(v -> {
            mPresenter.handleOnClickLike();
        });
        findViewById(R.id.ltShare).setOnClickListener(view -> {
            mPresenter.handleOnShareClick();
        });
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // If either extra is missing, saveScreenData is skipped entirely instead of receiving half
        // of the pair.
        if (extras == null || !extras.containsKey(EXTRA_TIRE_DETAILS) || !extras.containsKey(EXTRA_SELECTED_CITY))
            return;
        mPresenter.saveScreenData(extras.getLong(EXTRA_TIRE_DETAILS), extras.getString(EXTRA_SELECTED_CITY));
    }
}
