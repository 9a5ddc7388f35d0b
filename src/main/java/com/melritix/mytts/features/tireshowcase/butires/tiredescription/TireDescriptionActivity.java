/*
 * Shows the details of one used tire. It reads a tire id from the launching intent, hands it to
 * TireDescriptionPresenter, and renders the TireBuDescription that the presenter sends back
 * through the TireDescriptionView callbacks. Clicks on the basket, like, share, pickup and cart
 * controls go to the presenter, which answers by calling methods here such as setLike,
 * setCartCount, openCartScreen or shareUrl. The tire and disk property blocks expand and collapse
 * through toggleLayout, each with its own collapsed flag. The toolbar cart badge is a layered menu
 * icon whose count layer is replaced whenever a new count arrives, and onResume asks the presenter
 * again for like and cart state.
 */
package com.melritix.mytts.features.tireshowcase.butires.tiredescription;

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

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.cart.CartActivity;
import com.melritix.mytts.features.imagesgallery.ImageGalleryActivity;
import com.melritix.mytts.features.tireshowcase.butires.tiredescription.adapter.TireImagesAdapter;
import com.melritix.mytts.features.tireshowcase.newtires.tiredescription.pickupinformation.PickUpInformationFragment;
import com.melritix.mytts.models.TireBuDescription;
import com.melritix.mytts.models.TiresStore;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.AnimationUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.GarageTechnicalServicingResultDialog;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.CountDrawable;

import java.util.ArrayList;
import java.util.List;

public class TireDescriptionActivity extends AppCompatActivity implements TireDescriptionView {
    /**
     * Intent key for the tire id: startWithResult writes it as a boxed Long and readExtras reads
     * it back with getLong.
     */
    public static final String EXTRA_TIRE_DETAILS = "extra_tire_details";
    public static final String EXTRA_SELECTED_CITY = "extra_selected_city";

    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private View mContentContainer;
    private TextView mAddToBasketBtn;
    private TextView mTireName;
    private TextView mTireArticle;
    private TextView mTirePrice;
    private TextView mNoteTv;
    private ImageView mLike;
    private RecyclerView mTireImages;
    private TextView mBrandNameValue;
    private TextView mModelNameValue;
    private TextView mTireConditionValue;
    private TextView mSeasonValue;
    private TextView mSpinesValue;
    private TextView mDiameterValue;
    private TextView mWidthValue;
    private TextView mHeightValue;
    private TextView mSpeedIndexValue;
    private TextView mLoadIndexValue;
    private TextView mDiskAvailabilityValue;
    private TextView mDiskTypeValue;
    private TextView mDiskWidthValue;
    private TextView mDiskPcdValue;
    private TextView mDiskEtValue;
    private TextView mDiskHubDiameterValue;
    private TextView mDiskNumHolesValue;
    private TextView mDiskConditionValue;
    private ImageView mTirePropertiesChevron;
    private ImageView mDiskPropertiesChevron;
    private ConstraintLayout mTirePropertiesLabelLayout;
    private ConstraintLayout mDiskPropertiesLabelLayout;
    private ConstraintLayout mTirePropertiesLayout;
    private ConstraintLayout mDiskPropertiesLayout;
    private View mTirePropertiesLabelDivider;
    private View mDiskPropertiesLabelDivider;
    private View mBrandNameLayout;
    private View mModelNameLayout;
    private View mTireConditionLayout;
    private View mSeasonLayout;
    private View mSpinesLayout;
    private View mDiameterLayout;
    private View mWidthLayout;
    private View mHeightLayout;
    private View mSpeedIndexLayout;
    private View mLoadIndexLayout;
    private View mDiskAvailabilityLayout;
    private View mDiskTypeLayout;
    private View mDiskWidthLayout;
    private View mDiskPcdLayout;
    private View mDiskEtLayout;
    private View mDiskHubDiameterLayout;
    private View mDiskNumHolesLayout;
    private View mDiskConditionLayout;
    private ConstraintLayout mPickupInformationBtn;
    private TireDescriptionPresenter mPresenter;
    /**
     * Collapsed state of the tire properties block, starting as true. Each toggle stores the value
     * returned by toggleLayout, so it flips on every click of the label or chevron.
     */
    private boolean isTirePropertiesCollapsed = true;
    /**
     * Collapsed state of the disk properties block, kept the same way as the tire flag but changed
     * only through toggleDiskPropertiesLayout.
     */
    private boolean isDiskPropertiesCollapsed = true;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    /**
     * Cart menu icon as a layer list, set only by initCartCounter on API 23+. While it is null,
     * updateCartCount cannot draw a count.
     */
    private LayerDrawable mIconCount;
    /**
     * Latest cart count from the presenter. It is kept because it can arrive before the menu icon
     * exists, and updateCartCount applies it later.
     */
    private String mCount;

    /**
     * Starts the screen with RequestCode.TIRE_DESCRIPTION, so the calling activity receives this
     * screen's result in its own onActivityResult.
     */
    public static void startWithResult(final Activity activity, final Long tireId) {
        final Intent starter = new Intent(activity, TireDescriptionActivity.class);
        starter.putExtra(EXTRA_TIRE_DETAILS, tireId);
        activity.startActivityForResult(starter, RequestCode.TIRE_DESCRIPTION);

    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bu_tire_description_new);
        // The loading dialog view is bound to the support fragment manager. showLoadingIndicator
        // and hideLoadingIndicator only delegate to it.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The activity is passed twice, in two constructor roles, together with a loader-backed
        // lifecycle handler, an RxError view for error reporting and the database and prefs
        // repositories.
        mPresenter = new TireDescriptionPresenter(this, lifecycleHandler, RxError.view(this), this,
                RepositoryProvider.provideDatabaseRepository(this), new PrefsRepository(this));
        // The stub helper works on the window's content root and receives the presenter, so the
        // network error stub covers the whole screen.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // setupViews must run before setupToolbar because it assigns mToolbar. Swapping the two
        // calls would pass null to setSupportActionBar.
        setupViews();
        setupToolbar();
        // readExtras gives the tire id to the presenter before getTireDetails runs, so the request
        // has an id to load.
        readExtras();
        mPresenter.getTireDetails();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.tire_description, menu);
        // The badge layer is only wired on API 23+. On older versions mIconCount stays null, and
        // updateCartCount neither draws a count nor invalidates the menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initCartCounter(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, including after the invalidateOptionsMenu issued by
        // updateCartCount, so a count stored earlier gets drawn.
        updateCartCount();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // The cart action is only forwarded to the presenter, which decides what to do, for
        // example calling openCartScreen.
        if (item.getItemId() == R.id.action_cart) {
            mPresenter.handleOnCartClick();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Like and cart state are read again on every resume, so changes made on other screens,
        // such as the cart, show up when the user comes back here.
        mPresenter.checkLike();
        mPresenter.checkCart();
        mPresenter.checkThisTireInCart();
    }

    @Override
    public void showTireDescription(TireBuDescription tireDescription) {
        // Name, article and price are set only when present, and their views are otherwise left as
        // inflated. Each other attribute instead hides its whole row when its value is null.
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

        if (tireDescription.getArticle() != null) {
            mTireArticle.setText(getString(R.string.tire_showcase_description_tire_article_pattern, tireDescription.getArticle()));
        }
        if (tireDescription.getPrice() != null) {
            // The formatted price has every comma replaced by a space. If the pattern produces
            // grouped digits such as 12,500, the user sees 12 500.
            mTirePrice.setText(getString(R.string.rub_pattern_long, tireDescription.getPrice()).replace(",", " "));
            // The note is made visible only when a price is shown.
            mNoteTv.setVisibility(View.VISIBLE);
        }
        if (tireDescription.getSeason() != null) {
            mSeasonValue.setText(tireDescription.getSeason());
        } else {
            mSeasonLayout.setVisibility(View.GONE);
        }
        if (tireDescription.getConditionTyres() != null) {
            mTireConditionValue.setText(tireDescription.getConditionTyres());
        } else {
            mTireConditionLayout.setVisibility(View.GONE);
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
        // The disk attribute decides the layout. A present value fills the availability row, and a
        // match against the fixed literal checked on the next line also opens the disk section.
        if (tireDescription.getDisk() != null) {
            mDiskAvailabilityValue.setText(tireDescription.getDisk());

            if (tireDescription.getDisk().equals("Да")) {
                // The disk section label becomes visible here, and each disk attribute then fills
                // its row or hides it when null.
                mDiskPropertiesLabelLayout.setVisibility(View.VISIBLE);
                if (tireDescription.getDiskType() != null) {
                    mDiskTypeValue.setText(tireDescription.getDiskType());
                } else {
                    mDiskTypeLayout.setVisibility(View.GONE);
                }
                if (tireDescription.getDiskWidth() != null) {
                    mDiskWidthValue.setText(tireDescription.getDiskWidth());
                } else {
                    mDiskWidthLayout.setVisibility(View.GONE);
                }
                if (tireDescription.getPcd() != null) {
                    mDiskPcdValue.setText(tireDescription.getPcd());
                } else {
                    mDiskPcdLayout.setVisibility(View.GONE);
                }
                if (tireDescription.getEt() != null) {
                    mDiskEtValue.setText(tireDescription.getEt());
                } else {
                    mDiskEtLayout.setVisibility(View.GONE);
                }
                if (tireDescription.getHubDiameter() != null) {
                    mDiskHubDiameterValue.setText(tireDescription.getHubDiameter());
                } else {
                    mDiskHubDiameterLayout.setVisibility(View.GONE);
                }
                if (tireDescription.getNumHoles() != null) {
                    mDiskNumHolesValue.setText(tireDescription.getNumHoles());
                } else {
                    mDiskNumHolesLayout.setVisibility(View.GONE);
                }
                if (tireDescription.getConditionDisks() != null) {
                    mDiskConditionValue.setText(tireDescription.getConditionDisks());
                } else {
                    mDiskConditionLayout.setVisibility(View.GONE);
                }
            } else {
                // With a disk value other than the matched literal, the disk section is hidden and
                // the tire block is shown open and fixed. Its label stops responding and its
                // chevron disappears, so it cannot be collapsed.
                mDiskPropertiesLabelLayout.setVisibility(View.GONE);
                mTirePropertiesLabelLayout.setClickable(false);
                mTirePropertiesChevron.setVisibility(View.GONE);
                mTirePropertiesLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A null disk value also hides the availability row, then fixes the tire block open in
            // the same way as the non-matching case.
            mDiskAvailabilityLayout.setVisibility(View.GONE);
            mDiskPropertiesLabelLayout.setVisibility(View.GONE);
            mTirePropertiesLabelLayout.setClickable(false);
            mTirePropertiesChevron.setVisibility(View.GONE);
            mTirePropertiesLayout.setVisibility(View.VISIBLE);
        }

        // The pickup button is only made visible when at least one store is listed. An empty or
        // null list leaves it as it was.
        if (tireDescription.getTiresStore()!= null && !tireDescription.getTiresStore().isEmpty()){
            mPickupInformationBtn.setVisibility(View.VISIBLE);
        }

        if (tireDescription.getImages() != null) {
            // The image adapter receives the presenter as well as the image list.
            mTireImages.setAdapter(new TireImagesAdapter(tireDescription.getImages(), mPresenter));
        }
    }

    /**
     * Shows a result dialog with the given text. onActivityResult uses it after a successful
     * return from the cart.
     */
    public void showRecordingResultsMessage(String successMessage) {
        GarageTechnicalServicingResultDialog.showWithText(getSupportFragmentManager(), successMessage);
    }

    @Override
    public void setLike(boolean isLike) {
        // A liked tire gets the red filled heart, and any other state gets the outlined heart.
        if (isLike) {
            mLike.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_red, null));
        } else {
            mLike.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_favorite_stroke, getTheme()));
        }
    }

    @Override
    public void setCartCount(String count) {
        // The count is stored first so that updateCartCount, or a later menu preparation, can
        // apply it once the icon is available.
        mCount = count;
        updateCartCount();
    }

    @Override
    public void openPickUpInformationFragment(List<TiresStore> tiresStore) {
        // The fragment receives the store list through its own show overload, together with the
        // support fragment manager.
        new PickUpInformationFragment().show(getSupportFragmentManager(), tiresStore);
    }

    @Override
    public void showImageGallery(List<String> images) {
        ImageGalleryActivity.start(this, (ArrayList<String>) images);
    }

    @Override
    public void setAddedInCartText(int basketBtnText) {
        // Takes a string resource id, not text, so the presenter chooses between button labels by
        // resource.
        mAddToBasketBtn.setText(basketBtnText);
    }

    @Override
    public void showSuccessAddingInCartMessage() {
        Toast.makeText(this, R.string.tire_showcase_description_tire_cart_success_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openCartScreen() {
        // Opens the cart for a result, which comes back in onActivityResult under
        // RequestCode.CART.
        CartActivity.startForResult(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the cart request is handled. On RESULT_OK the basket button is reset to its
            // basket label and the success dialog is shown, while any other result code changes
            // nothing.
            case RequestCode.CART:
                if (resultCode == RESULT_OK) {
                    setAddedInCartText(R.string.tire_showcase_description_tire_basket);
                    showRecordingResultsMessage(getString(R.string.cart_success_result_message));
                }
                break;
        }
    }

    private void toggleTirePropertiesLayout() {
        // Stores the returned state, so the next click takes the opposite branch of toggleLayout.
        isTirePropertiesCollapsed = toggleLayout(mTirePropertiesLayout,
                mTirePropertiesChevron, mTirePropertiesLabelDivider, isTirePropertiesCollapsed);
    }

    private void toggleDiskPropertiesLayout() {
        isDiskPropertiesCollapsed = toggleLayout(mDiskPropertiesLayout,
                mDiskPropertiesChevron, mDiskPropertiesLabelDivider, isDiskPropertiesCollapsed);
    }

    /**
     * Returns the new collapsed state. For example, passing true expands the block, points the
     * chevron open, hides the divider and returns false, while passing false collapses it, shows
     * the divider and returns true.
     */
    public boolean toggleLayout(View propertiesLayout, View propertiesChevron,
                                View propertiesDivider, boolean isPropertiesCollapsed) {
        if (isPropertiesCollapsed) {
            AnimationUtils.expand(propertiesLayout);
            AnimationUtils.toggleArrow(propertiesChevron, true);
            propertiesDivider.setVisibility(View.GONE);
            return false;
        } else {
            AnimationUtils.collapse(propertiesLayout);
            AnimationUtils.toggleArrow(propertiesChevron, false);
            propertiesDivider.setVisibility(View.VISIBLE);
            return true;
        }
    }

    @Override
    public void shareUrl(String link) {
        // Builds a plain-text ACTION_SEND intent carrying the link and lets the user choose a
        // target through a chooser titled with the app name.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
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
        // The content is hidden before the stub is shown, so only the error stub is visible.
        // hideNetworkErrorStub reverses both steps.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initCartCounter(Menu menu) {
        // Casts the cart item icon to LayerDrawable, so the menu resource must define that icon as
        // a layer list containing an ic_count layer.
        MenuItem menuItem = menu.findItem(R.id.action_cart);
        mIconCount = (LayerDrawable) menuItem.getIcon();
    }

    /**
     * On API 23+, before the menu exists the icon is null, so the menu is invalidated to force
     * onCreateOptionsMenu, after which onPrepareOptionsMenu calls back in with the icon present.
     */
    private void updateCartCount() {
        if (mIconCount != null) {
            Drawable countDrawable = mIconCount.findDrawableByLayerId(R.id.ic_count);
            CountDrawable countDrawableItem;
            // An existing CountDrawable in the count layer is reused. Otherwise a fresh one is
            // created and put into the layer below.
            if (countDrawable instanceof CountDrawable) {
                countDrawableItem = (CountDrawable) countDrawable;
            } else {
                countDrawableItem = new CountDrawable(this);
            }
            // With no count yet, the layer is left untouched until setCartCount supplies one.
            if (mCount != null) {
                countDrawableItem.setCount(mCount);
                // mutate gives this icon its own drawable state, so replacing the count layer does
                // not alter other drawables loaded from the same resource.
                mIconCount.mutate();
                mIconCount.setDrawableByLayerId(R.id.ic_count, countDrawableItem);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            invalidateOptionsMenu();
        }
    }

    private void setupToolbar() {
        // After this call the toolbar hosts the options menu, so onCreateOptionsMenu inflates the
        // cart item into it.
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // The title and up arrow are set only when an action bar was actually obtained.
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.car_descriptions_more_information);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mContentContainer = findViewById(R.id.contentContainer);
        mTireName = findViewById(R.id.tvTireName);
        mTireArticle = findViewById(R.id.tvTireArticle);
        mTirePrice = findViewById(R.id.tvTirePrice);
        mNoteTv = findViewById(R.id.tvNote);
        mTireImages = findViewById(R.id.rvTireImages);
        // Tire images scroll horizontally in one row.
        LinearLayoutManager tireImagesLayoutManager = new LinearLayoutManager(this);
        tireImagesLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTireImages.setLayoutManager(tireImagesLayoutManager);
        mTirePropertiesLabelLayout = findViewById(R.id.ltTirePropertiesLabel);
        // The label and the chevron of each block share a toggle method, so clicking either one
        // flips the same flag.
        mTirePropertiesLabelLayout.setOnClickListener(view -> toggleTirePropertiesLayout());
        mDiskPropertiesLabelLayout = findViewById(R.id.ltDiskPropertiesLabel);
        mDiskPropertiesLabelLayout.setOnClickListener(view -> toggleDiskPropertiesLayout());
        mTirePropertiesChevron = findViewById(R.id.ivTirePropertiesChevron);
        mTirePropertiesChevron.setOnClickListener(view -> toggleTirePropertiesLayout());
        mDiskPropertiesChevron = findViewById(R.id.ivDiskPropertiesChevron);
        mDiskPropertiesChevron.setOnClickListener(view -> toggleDiskPropertiesLayout());
        mTirePropertiesLabelDivider = findViewById(R.id.dividerTireProperties);
        mDiskPropertiesLabelDivider = findViewById(R.id.dividerDiskProperties);
        mTirePropertiesLayout = findViewById(R.id.ltTireProperties);
        mDiskPropertiesLayout = findViewById(R.id.ltDiskProperties);
        mBrandNameLayout = findViewById(R.id.ltBrandName);
        mBrandNameValue = findViewById(R.id.tvBrandNameValue);
        mModelNameLayout = findViewById(R.id.ltTireModel);
        mModelNameValue = findViewById(R.id.tvTireModelValue);
        mTireConditionLayout = findViewById(R.id.ltTireCondition);
        mTireConditionValue = findViewById(R.id.tvTireConditionValue);
        mSeasonLayout = findViewById(R.id.ltSeason);
        mSeasonValue = findViewById(R.id.tvSeasonValue);
        mSpinesLayout = findViewById(R.id.ltSpines);
        mSpinesValue = findViewById(R.id.tvSpinesValue);
        mDiameterLayout = findViewById(R.id.ltDiameter);
        mDiameterValue = findViewById(R.id.tvDiameterName);
        mWidthLayout = findViewById(R.id.ltWidth);
        mWidthValue = findViewById(R.id.tvWidthValue);
        mHeightLayout = findViewById(R.id.ltHeight);
        mHeightValue = findViewById(R.id.tvHeightValue);
        mSpeedIndexLayout = findViewById(R.id.ltSpeedIndex);
        mSpeedIndexValue = findViewById(R.id.tvSpeedIndexValue);
        mLoadIndexLayout = findViewById(R.id.ltLoadIndex);
        mLoadIndexValue = findViewById(R.id.tvLoadIndexValue);
        mDiskAvailabilityLayout = findViewById(R.id.ltOnDisk);
        mDiskAvailabilityValue = findViewById(R.id.tvOnDiskValue);
        mDiskTypeLayout = findViewById(R.id.ltDiskType);
        mDiskTypeValue = findViewById(R.id.tvDiskTypeValue);
        mDiskWidthLayout = findViewById(R.id.ltDiskWidth);
        mDiskWidthValue = findViewById(R.id.tvDiskWidthValue);
        mDiskPcdLayout = findViewById(R.id.ltDiskPcd);
        mDiskPcdValue = findViewById(R.id.tvDiskPcdValue);
        mDiskEtLayout = findViewById(R.id.ltDiskEt);
        mDiskEtValue = findViewById(R.id.tvDiskEtValue);
        mDiskHubDiameterLayout = findViewById(R.id.ltDiskHubDiameter);
        mDiskHubDiameterValue = findViewById(R.id.tvDiskHubDiameterValue);
        mDiskNumHolesLayout = findViewById(R.id.ltDiskNumHoles);
        mDiskNumHolesValue = findViewById(R.id.tvDiskNumHolesValue);
        mDiskConditionLayout = findViewById(R.id.ltDiskCondition);
        mDiskConditionValue = findViewById(R.id.tvDiskConditionValue);
        mAddToBasketBtn = findViewById(R.id.btnAddToBasket);
        // Adding to the basket, pickup information, like and share only notify the presenter.
        // Screen changes come back through the view callbacks.
        mAddToBasketBtn.setOnClickListener(view -> mPresenter.saveTire());
        mPickupInformationBtn = findViewById(R.id.btnPickupInformation);
        mPickupInformationBtn.setOnClickListener(view -> mPresenter.handleOnPickupInformationClick());
        mLike = findViewById(R.id.ivLike);
        mLike.setOnClickListener(view -> mPresenter.handleOnClickLike());
        findViewById(R.id.ltShare).setOnClickListener(view -> mPresenter.handleOnShareClick());
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the tire id extra, saveScreenData is never called and getTireDetails runs
        // without a saved id.
        if (extras != null && extras.containsKey(EXTRA_TIRE_DETAILS)) {
            mPresenter.saveScreenData(extras.getLong(EXTRA_TIRE_DETAILS));
        }
    }
}
