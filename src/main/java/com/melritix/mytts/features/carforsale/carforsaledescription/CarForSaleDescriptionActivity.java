/*
 * Shows the detail screen for one car for sale, either a used car or a new car, and passes the
 * user's actions to CarForSaleDescriptionPresenter. onCreate binds every view, reads the car id
 * and new-car flag from the Intent, and starts the presenter. The presenter then calls back
 * through the CarForSaleDescriptionView methods to fill the screen (showUsedCarDescriptions or
 * showNewCarDescriptions), to drive the credit calculator sliders and to open dialogs. Taps on
 * icons, adapter rows and dialog buttons come back through the listener interfaces and are
 * forwarded to the presenter. The note field saves itself as the user types once it has been
 * shown, and onDestroy tears down the subscriptions and listeners that onCreate and the note set
 * up.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carforsale.carforsaledescription.adapters.CarForSaleCharacteristicsAdapter;
import com.melritix.mytts.features.carforsale.carforsaledescription.adapters.CarForSaleEquipmentAdapter;
import com.melritix.mytts.features.carforsale.carforsaledescription.adapters.ColorMapDescriptionAdapter;
import com.melritix.mytts.features.carforsale.carforsaledescription.adapters.GarantInfoBoxesAdapter;
import com.melritix.mytts.features.carforsale.carforsaledescription.adapters.NewCarEquipmentsAdapter;
import com.melritix.mytts.features.carforsale.carforsaledescription.adapters.PhotoShieldsAdapter;
import com.melritix.mytts.features.chat.OnlineChatActivity;
import com.melritix.mytts.features.imagesgallery.ImageGalleryActivity;
import com.melritix.mytts.features.newcarshowcase.cardescriptions.CarDescriptionsAdapter;
import com.melritix.mytts.features.phoneinput.PhoneInputActivity;
import com.melritix.mytts.models.CarDescriptions;
import com.melritix.mytts.models.NewCarDescriptions;
import com.melritix.mytts.models.api.request.CarForSaleSendCarfinRequestNew;
import com.melritix.mytts.models.carforsale.Shields;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.KeyboardUtil;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.CarForSaleDialog;
import com.melritix.mytts.utils.dialogs.CarForSalePhoneInputDialog;
import com.melritix.mytts.utils.dialogs.FirstPaymentInputDialog;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.dialogs.SuccessDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the callback target of the equipment adapter, the
 * user-option boxes, the phone input, action, warranty and first-payment dialogs, so the presenter
 * and those widgets drive the screen only through the overrides below.
 */
public class CarForSaleDescriptionActivity extends AppCompatActivity implements CarForSaleDescriptionView, CarForSaleEquipmentAdapter.CarForSaleEquipmentCallback, GarantInfoBoxesAdapter.UserOptionsClickListener,
        CarForSalePhoneInputDialog.CarForSaleDescriptionDialogListener, CarForSaleDialog.CarForSaleDialogListener, WarrantyElementsFragment.WarrantyElementsCallback, FirstPaymentInputDialog.FirstPaymentDialogClickListener {

    /**
     * Intent key for the car id; readExtras passes it to the presenter only when the key is
     * present.
     */
    public static final String EXTRA_CAR_ID = "extra_car_id";
    /**
     * Intent key for the new-car flag; only the three-argument startWithResult sets it, so with
     * the other overload the presenter's setNewAuto is never called.
     */
    public static final String EXTRA_NEW_AUTO = "extra_new_auto";

    /**
     * Created in onCreate before any view setup, and used by nearly every click handler and view
     * callback, so no callback may run before onCreate has finished.
     */
    private CarForSaleDescriptionPresenter mPresenter;
    private LoadingView mLoadingView;
    private CallHelper mCallHelper;

    private Toolbar mToolbar;
    private RecyclerView mPhotoShieldsRv;
    private RecyclerView mCarPhotoRv;
    private RecyclerView mUserOptionsRv;
    private TextView mCountPagesTv;
    private TextView mCountViewsTv;
    private TextView mCarLabelTv;
    private TextView mCarPriceNewTv;
    private ImageView mSaleDescriptionIv;
    private TextView mCarPriceOldTv;
    private TextView mCarInfoTv;
    private TextView mCenterAddress;
    private RecyclerView mCharacteristicsRv;
    private ImageView mCharacteristicsArrowIv;
    private RecyclerView mEquipmentsRv;
    private ImageView mEquipmentsArrowIv;
    private RecyclerView mAdvantagesRv;
    private ImageView mAdvantagesArrowIv;
    private NestedScrollView mNewCarAdvantagesNsv;
    private LinearLayout mExteriorLl;
    private ImageView mExteriorArrowIv;
    private RecyclerView mExteriorRv;
    private LinearLayout mInteriorLl;
    private ImageView mInteriorArrowIv;
    private RecyclerView mInteriorRv;
    private LinearLayout mComfortLl;
    private ImageView mComfortArrowIv;
    private RecyclerView mComfortRv;
    private LinearLayout mSafetyLl;
    private ImageView mSafetyArrowIv;
    private RecyclerView mSafetyRv;
    private LinearLayout mSpecsLl;
    private ImageView mSpecsArrowIv;
    private RecyclerView mSpecsRv;
    private TextView mEquipmentsTitleTv;
    private TextView mBtnMoreEquipmentsTv;
    private TextView mBtnMoreAdvantagesTv;
    private EditText mNoteEt;
    private ImageView mCallIv;
    private ImageView mRequestFeedbackIv;
    private ImageView mChatIv;
    private ConstraintLayout mNoteCl;
    private TextView mDeleteNoteTv;
    private LinearLayout mFeedbackOptionsLl;
    private LinearLayout mCreditOptionsLl;
    private Slider mFirstPaymentSl;
    private TextView mFirstPaymentValueTv;
    private ImageView mFirstPaymentIv;
    private TextView mMonthlyPaymentLabelTv;
    private TextView mMonthlyPaymentValueTv;
    private Slider mCreditTimeSl;
    private TextView mCreditTimeValueTv;
    private CardView mCreditInfoBoxCv;
    private ConstraintLayout mCreditInfoBoxCl;
    private TextView mCreditBoxValueTv;
    private CardView mVinFeedbackBoxCv;
    private ConstraintLayout mVinFeedbackBoxCl;
    private TextView mVinFeedbackBoxLabelTv;
    private TextView mVinFeedbackBoxValueTv;
    private TextView mBtnCreditRequestTv;
    private ConstraintLayout mCreditAndVinInfoBoxesCl;
    private ActionBar mActionBar;
    /**
     * Subscription that ties the note field's text watcher to the presenter; it stays null until
     * the note is first shown, and that null check is what stops a second watcher from being
     * attached.
     */
    private Disposable mDisposable;
    private CarForSaleCharacteristicsAdapter mCarForSaleCharacteristicsAdapter;
    private GarantInfoBoxesAdapter mUserOptionsAdapter;
    private GarantInfoBoxesAdapter mGarantInfoBoxesAdapter;
    private ColorMapDescriptionAdapter mColorMapDescAdapter;
    /**
     * Expanded or collapsed state of the characteristics, equipment and advantages sections; all
     * three start expanded, and each toggle method flips its flag and passes it on to the arrow
     * animation or the adapter.
     */
    private boolean isCharacteristicsIsShown = true;
    private boolean isEquipmentIsShown = true;
    private boolean isAdvantagesIsShown = true;
    /**
     * Remembers whether the presenter asked for a "show more" button, so that expanding a
     * collapsed section can bring the button back; a tap on the button resets the flag to false.
     */
    private boolean isEquipmentsShowMoreBtnIsShown = false;
    private boolean isAdvantagesShowMoreBtnIsShown = false;
    /**
     * Starts collapsed because the color-map description list begins in its short form;
     * toggleColorMapDescView switches it between showLessItems and showMoreItems.
     */
    private boolean isColorMapDescriptionIsShown = false;
    private View mContentContainer;
    private ImageView mColorMap1;
    private ImageView mColorMap2;
    private ImageView mColorMap3;
    private ImageView mColorMap4;
    private ImageView mColorMap6;
    private ImageView mColorMap7;
    private ImageView mColorMap8;
    private ImageView mColorMap9;
    private ImageView mColorMap10;
    private ImageView mColorMap11;
    private ImageView mColorMap12;
    private ImageView mColorMap13;
    private ImageView mColorMap14;
    private ImageView mColorMap15;
    private ImageView mColorMap16;
    private RecyclerView mGarantInfoBoxesRv;
    private ConstraintLayout mGarantInfoBannerCl;
    private ConstraintLayout mColorMapDescContainerCl;
    private RecyclerView mColorMapDescRv;
    private CardView mColorMapDescShowMoreBtnCv;
    private ImageView mColorMapDescShowMoreBtnIv;

    private CarForSaleEquipmentAdapter mCarForSaleEquipmentAdapter;
    private CarForSaleEquipmentAdapter mCarForSaleAdvantagesAdapter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    /**
     * Each dialog fragment field holds one instance that is created lazily and reused, and its
     * isAdded check keeps a second copy from being shown while the first is still open.
     */
    private CarfinRequestDialogFragment mCarfinRequestDialogFragment;
    private FirstPaymentInputDialog mFirstPaymentInputDialog;
    private WarrantyElementsFragment mWarrantyElementsFragment;
    private DiscountFragment mDiscountFragment;
    private RecyclerView mColorMapRv;

    /**
     * Opens the screen for a result under RequestCode.CAR_DESCRIPTIONS, passing only the car id;
     * the new-car flag is left out, so the presenter keeps whatever value it starts with.
     */
    public static void startWithResult(Activity activity, Long carId) {
        Intent intent = new Intent(activity, CarForSaleDescriptionActivity.class);
        intent.putExtra(EXTRA_CAR_ID, carId);
        activity.startActivityForResult(intent, RequestCode.CAR_DESCRIPTIONS);
    }

    /**
     * Like the overload above, but also passes the new-car flag that readExtras hands to the
     * presenter.
     */
    public static void startWithResult(Activity activity, Long carId, boolean autoNew) {
        Intent intent = new Intent(activity, CarForSaleDescriptionActivity.class);
        intent.putExtra(EXTRA_CAR_ID, carId);
        intent.putExtra(EXTRA_NEW_AUTO, autoNew);
        activity.startActivityForResult(intent, RequestCode.CAR_DESCRIPTIONS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_detailed_car_for_sale_info);

        // The loading indicator is a dialog hosted by the support fragment manager, so it has to
        // be created after super.onCreate has set up that manager.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mCallHelper = new CallHelper(this, this);
        // The lifecycle handler is backed by this activity's LoaderManager and is passed to the
        // presenter so its Rx requests follow the activity lifecycle.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));
        mPresenter = new CarForSaleDescriptionPresenter(this, lifecycleHandler, RxError.view(this), this, RepositoryProvider.provideDatabaseRepository(this));
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorIcon, typedValue, true);

        // The order matters: views must be bound before readExtras and dispatchCreate, because the
        // presenter may call back into view methods such as showLoadingIndicator or
        // showUsedCarDescriptions, and those use the view fields right away.
        setupViews();
        setupToolbar();
        readExtras();
        mPresenter.dispatchCreate();
    }

    /**
     * Runs on every return to the screen, including coming back from sign-in or chat, so the
     * stored note and like state and the user's name and phone are read again from preferences.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.checkCommentAndLike();
        // The phone is only pushed when the user is signed in; when signed out it is left as it
        // was, while the name is reset to an empty string.
        if (PrefsUtils.isSignedIn(this)) {
            mPresenter.setUserPhone(PrefsUtils.getUserPhone(this));
        }
        if (PrefsUtils.isSignedIn(this)) {
            mPresenter.setUserName(PrefsUtils.getUserName(this));
        } else {
            mPresenter.setUserName("");
        }
    }

    /**
     * Releases what this screen attached: the note subscription (whose cancellable removes the
     * text watcher), the presenter's subscriptions, the photo scroll listeners, and the two slider
     * touch listeners, in that order before the superclass call.
     */
    @Override
    protected void onDestroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mPresenter.closeDisposable();
        mCarPhotoRv.clearOnScrollListeners();
        mFirstPaymentSl.removeOnSliderTouchListener(mOnPriceChangeListener);
        mCreditTimeSl.removeOnSliderTouchListener(mOnPeriodChangeListener);
        super.onDestroy();
    }

    /**
     * Only the toolbar's up arrow is handled, and it behaves like Back; returning false lets any
     * other item pass on to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful booking closes this screen as well, so the user does not come back to
            // the car they just booked; any other result or request code is ignored.
            case RequestCode.BOOK_CAR:
                if (RESULT_OK == resultCode) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // CallHelper places the call stored in callPhoneNumber for its request code.
        if (grantResults.length > 0) {
            mCallHelper.processMediaOnRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * On every finger-down anywhere on the screen, a focused text field such as the note loses
     * focus and the keyboard is hidden; the event is still dispatched as usual afterwards, so the
     * tap still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean isUserSignedIn() {
        return PrefsUtils.isSignedIn(this);
    }

    /**
     * Keeps one fragment instance so that repeated taps while it is open do not stack dialogs; the
     * request object and the customer-service flag are passed anew on each show.
     */
    @Override
    public void showCarfinRequestDialog(CarForSaleSendCarfinRequestNew carForSaleSendCarfinRequest, boolean fromCustomerService) {
        if (null == mCarfinRequestDialogFragment) {
            mCarfinRequestDialogFragment = new CarfinRequestDialogFragment();
        }
        if (mCarfinRequestDialogFragment.isAdded()) return; //prevent start multiple dialogs
        mCarfinRequestDialogFragment.show(getSupportFragmentManager(), carForSaleSendCarfinRequest, fromCustomerService);
    }

    /**
     * Opens the manual first-payment entry, reached from the first-payment icon with action
     * "first_payment"; the chosen amount comes back through onFirstPaymentChosen.
     */
    public void showFirstPaymentInputDialog(String action) {
        if (null == mFirstPaymentInputDialog) {
            mFirstPaymentInputDialog = new FirstPaymentInputDialog();
        }
        if (mFirstPaymentInputDialog.isAdded()) return; //prevent start multiple dialogs
        mFirstPaymentInputDialog.show(getSupportFragmentManager(), action, "");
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
    public void requestPermissionsAppcompat(@NonNull String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(@NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public void showSnackbar(@StringRes int titleRes) {
        Snackbar.make(findViewById(android.R.id.content), titleRes, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Callback from CarForSaleDialog once the user confirms an action, such as "feedback" from
     * onRequestFeedbackClick; the presenter carries out the action using the phone it already
     * holds.
     */
    @Override
    public void onDialogOkClick(String action) {
        mPresenter.performAnAction(action);
    }

    /**
     * Passes the manually entered first payment and its action string straight to the presenter,
     * which is expected to move the slider back through changeFirstPayment or
     * setFirstPaymentPrice.
     */
    @Override
    public void onFirstPaymentChosen(String action, String firstPayment) {
        mPresenter.onFirstPaymentChosen(action, firstPayment);
    }

    /**
     * Callback from the phone input dialog: the phone is stored on the presenter first, so
     * performAnAction can use it for the same action.
     */
    @Override
    public void onDialogOkClick(String action, String phone) {
        mPresenter.setUserPhone(phone);
        mPresenter.performAnAction(action);
    }

    /**
     * Fills the screen for a used car. Every field is optional: a block that is null or empty is
     * skipped or hidden, so a sparse record still renders without a crash. It also builds the
     * user-option boxes and the equipment and advantages lists, whose contents the presenter
     * derives from the same record.
     */
    @Override
    public void showUsedCarDescriptions(CarDescriptions carDescriptions) {
        mCreditOptionsLl.setVisibility(View.VISIBLE);
        // The title is set only when brand, model and year are all present; otherwise the label
        // keeps its text from the layout.
        if (carDescriptions.getBrand() != null && carDescriptions.getModel() != null && carDescriptions.getYear() != null) {
            mCarLabelTv.setText(getString(R.string.car_descriptions_patter_car_name,
                    carDescriptions.getBrand(), carDescriptions.getModel(),carDescriptions.getYear()));
        }
        // Three cases decide the photo badges: discount word plus shields, shields alone, or
        // discount word alone over an empty shield list; with neither, no adapter is set and the
        // strip stays empty.
        if ((carDescriptions.getDiscountWord() != null && !carDescriptions.getDiscountWord().isEmpty()) &&
                (carDescriptions.getShields() != null && !carDescriptions.getShields().isEmpty())) {
            mPhotoShieldsRv.setAdapter(new PhotoShieldsAdapter(carDescriptions.getShields(), carDescriptions.getDiscountWord()));
        }else if ((carDescriptions.getShields() != null && !carDescriptions.getShields().isEmpty())) {
            mPhotoShieldsRv.setAdapter(new PhotoShieldsAdapter(carDescriptions.getShields()));
        }else  if ((carDescriptions.getDiscountWord() != null && !carDescriptions.getDiscountWord().isEmpty())) {
            ArrayList<Shields> shieldsList = new ArrayList<>();
            mPhotoShieldsRv.setAdapter(new PhotoShieldsAdapter(shieldsList, carDescriptions.getDiscountWord()));
        }

        // The adapter is set even when the URL list is null or empty; the page counter and scroll
        // listener below are added only when there is at least one photo.
        CarDescriptionsAdapter carDescriptionsAdapter = new CarDescriptionsAdapter(carDescriptions.getImageUrls(), mPresenter);
        mCarPhotoRv.setAdapter(carDescriptionsAdapter);
        if (carDescriptions.getImageUrls() != null && !carDescriptions.getImageUrls().isEmpty()) {
            mCountPagesTv.setVisibility(View.VISIBLE);
            // The counter starts at the first photo; for example, seven photos give "1/7".
            mCountPagesTv.setText(String.format("%s/%s", 1, carDescriptions.getImageUrls().size()));
            mCarPhotoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The counter is updated only when scrolling settles, from the first visible
                    // position plus one; for example, resting on position 2 of 7 shows "3/7".
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mCarPhotoRv.getLayoutManager();
                        if (layoutManager != null) {
                            int currentItem = layoutManager.findFirstVisibleItemPosition();
                            mCountPagesTv.setText(String.format("%s/%s", currentItem + 1, carDescriptions.getImageUrls().size()));
                        }
                    }
                }
            });
        }
        // The view counter is shown only when both the count object and its total are present, and
        // is hidden otherwise.
        if (null != carDescriptions.getCountViews() && null != carDescriptions.getCountViews().getAll()) {
            mCountViewsTv.setVisibility(View.VISIBLE);
            mCountViewsTv.setText(String.valueOf(carDescriptions.getCountViews().getAll()));
        } else {
            mCountViewsTv.setVisibility(View.GONE);
        }
        // A price that is not a valid int makes the parse throw, and the exception is swallowed,
        // so the price label keeps its previous text instead of crashing the screen.
        if (carDescriptions.getPriceString() != null && !carDescriptions.getPriceString().isEmpty()) {
            try {
                mCarPriceNewTv.setText(getString(R.string.car_descriptions_patter_car_price,
                        Integer.parseInt(carDescriptions.getPriceString())).replace(",", " "));
            } catch (NumberFormatException ignored) {
            }
        }
        // A price of "0" or a single space counts as no price. When a sale price is also present
        // and differs from the price, the old price is shown struck through and the sale price
        // becomes the main one; for example, price 1500000 and sale 1350000 show 1350000 above a
        // crossed-out 1500000.
        if (carDescriptions.getPriceString() != null && !carDescriptions.getPriceString().isEmpty() &&
                !carDescriptions.getPriceString().equals("0") && !carDescriptions.getPriceString().equals(" ")) {
            try {
                long price = Long.parseLong(carDescriptions.getPriceString());
                mCarPriceNewTv.setText(getString(R.string.car_descriptions_patter_car_price,
                        Integer.parseInt(carDescriptions.getPriceString())).replace(",", " "));
                mCarPriceOldTv.setVisibility(View.GONE);
                if (carDescriptions.getPriceSaleString() != null && !carDescriptions.getPriceSaleString().isEmpty() &&
                        !carDescriptions.getPriceSaleString().equals("0") && !carDescriptions.getPriceSaleString().equals(" ")) {
                    // If the sale price equals the price, the old-price label stays hidden, as set
                    // just above, and only one price is shown.
                    if (price != Long.parseLong(carDescriptions.getPriceSaleString())) {
                        mCarPriceOldTv.setVisibility(View.VISIBLE);
                        mCarPriceOldTv.setText(getString(R.string.car_descriptions_patter_car_price,
                                Integer.parseInt(carDescriptions.getPriceString())).replace(",", " "));
                        // The strike-through flag is added on top of the new-price label's paint
                        // flags and applied to the old-price label.
                        mCarPriceOldTv.setPaintFlags(mCarPriceNewTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mCarPriceNewTv.setText(getString(R.string.car_descriptions_patter_car_price,
                                Integer.parseInt(carDescriptions.getPriceSaleString())).replace(",", " "));
                        // status ends up true when the credit discount or the trade-in discount
                        // string is non-null; only then does the info icon appear and open the
                        // discount dialog with the whole used-car record.
                        boolean status = false | ((carDescriptions.getCreditDiscountString() != null
                                ? carDescriptions.getCreditDiscountString() : null) == null ? false : true);
                        status |= ((carDescriptions.getTradeinDiscountString() != null
                                ? carDescriptions.getTradeinDiscountString() : null) == null ? false : true);
                        if (status) {
                            mSaleDescriptionIv.setVisibility(View.VISIBLE);
                            mSaleDescriptionIv.setOnClickListener(v -> {
                                showSaleDescriptionDialog(null, carDescriptions);
                            });
                        }
                    }
                }
            } catch (NumberFormatException ignored) {
            }
        }
        // The address line is built by the presenter only when both city and address are present;
        // otherwise the whole address label is hidden.
        if(carDescriptions.getCity() != null && carDescriptions.getAddress() != null) {
            String address = mPresenter.getCenterAddress(carDescriptions.getCity(), carDescriptions.getAddress());
            mCenterAddress.setText(address);
        } else {
            mCenterAddress.setVisibility(View.GONE);
        }
        // The option keys, in this order, fix which boxes the user-option strip shows; the adapter
        // reports taps back through onFavoriteClick, onNoteClick, onShareClick and
        // onDownloadCarInfoClick.
        List<String> options = new ArrayList<>();
        options.add("favorites");
        options.add("note");
        options.add("share");
        options.add("download_car_info");
        // The like state is read from the presenter when the adapter is built; later changes reach
        // it through setLike.
        mUserOptionsAdapter = new GarantInfoBoxesAdapter(this, options, this, mPresenter.isLike());
        mUserOptionsRv.setAdapter(mUserOptionsAdapter);

        if (carDescriptions.getShields() != null) {
            mGarantInfoBoxesAdapter = new GarantInfoBoxesAdapter(carDescriptions.getShields());
            mGarantInfoBoxesRv.setAdapter(mGarantInfoBoxesAdapter);
        }
        // The color-map section appears only with at least one described element. The "show more"
        // arrow is wired only for more than three; for example, five elements start in the short
        // list with the arrow visible, while three show no arrow.
        if (carDescriptions.getColoredElementsDesc() != null && !carDescriptions.getColoredElementsDesc().isEmpty()) {
            mColorMapDescContainerCl.setVisibility(View.VISIBLE);
            mColorMapDescAdapter = new ColorMapDescriptionAdapter(carDescriptions.getColoredElementsDesc());
            mColorMapDescRv.setAdapter(mColorMapDescAdapter);
            if (carDescriptions.getColoredElementsDesc().size() > 3) {
                mColorMapDescShowMoreBtnIv.setVisibility(View.VISIBLE);
                mColorMapDescShowMoreBtnCv.setOnClickListener(v -> {
                    toggleColorMapDescView();
                });
            }

            // Lights up the body-part highlights for the same list of element labels shown in the
            // description.
            setColorMap(carDescriptions.getColoredElementsDesc());
        }

        // With a VIN the VIN feedback box is shown beside the credit box; without one, the credit
        // box is stretched to fill the row on its own.
        if (carDescriptions.getVin() != null) {
            mVinFeedbackBoxCv.setVisibility(View.VISIBLE);
        } else {
            enlargeCreditBox();
        }

        // The summary line is built by the presenter from the used-car record, with null for the
        // new-car argument, and is hidden when the result is empty.
        String carInfoShort = String.valueOf(mPresenter.getCarInfoShort(this, carDescriptions, null));
        if(!carInfoShort.equals("")) {
            mCarInfoTv.setText(carInfoShort);
            mCarInfoTv.setVisibility(View.VISIBLE);
        } else {
            mCarInfoTv.setVisibility(View.GONE);
        }

        // The warranty banner is hidden by setupViews and shown only when there are warranty
        // elements; tapping it opens them in a dialog.
        if(carDescriptions.getWarrantyElements() != null && !carDescriptions.getWarrantyElements().isEmpty()) {
            mGarantInfoBannerCl.setVisibility(View.VISIBLE);
            mGarantInfoBannerCl.setOnClickListener(v -> {
                showWarrantyElementsInfoDialog(carDescriptions.getWarrantyElements());
            });
        }

        // Characteristics come from the presenter's own state, not from the record passed in; with
        // none, the expand arrow is hidden and no adapter is set.
        if (mPresenter.getCharacteristics() != null && !mPresenter.getCharacteristics().isEmpty()) {
            mCarForSaleCharacteristicsAdapter = new CarForSaleCharacteristicsAdapter(mPresenter.getCharacteristics());
            mCharacteristicsRv.setAdapter(mCarForSaleCharacteristicsAdapter);
        } else {
            mCharacteristicsArrowIv.setVisibility(View.GONE);
        }

        // The equipment adapter gets this activity as its callback, so it can ask for the "show
        // more" button through showMoreEquipmentsBtn.
        mCarForSaleEquipmentAdapter = new CarForSaleEquipmentAdapter(mPresenter.getEquipments(carDescriptions), this);
        mEquipmentsRv.setAdapter(mCarForSaleEquipmentAdapter);

        // Tapping "show more" expands the list for good and clears the flag, so collapsing and
        // reopening the section does not bring the button back.
        mBtnMoreEquipmentsTv.setOnClickListener(v -> {
            isEquipmentsShowMoreBtnIsShown = false;
            mCarForSaleEquipmentAdapter.showMoreItems();
            mBtnMoreEquipmentsTv.setVisibility(View.GONE);
        });
        // The advantages list uses the other constructor, with the context first and no callback
        // argument; its own "show more" button is handled the same way as the equipment one.
        mCarForSaleAdvantagesAdapter = new CarForSaleEquipmentAdapter(this, mPresenter.getAdvantages(carDescriptions));
        mAdvantagesRv.setAdapter(mCarForSaleAdvantagesAdapter);

        mBtnMoreAdvantagesTv.setOnClickListener(v -> {
            isAdvantagesShowMoreBtnIsShown = false;
            mCarForSaleAdvantagesAdapter.showMoreItems();
            mBtnMoreAdvantagesTv.setVisibility(View.GONE);
        });
    }

    /**
     * Fills the screen for a new car. It shares the title, badge, photo, view-count, summary,
     * warranty and characteristics steps with the used-car path, but it always hides the used-car
     * equipment block, always widens the credit box, and lays out equipment in five collapsible
     * groups.
     */
    @Override
    public void showNewCarDescriptions(NewCarDescriptions newCarDescriptions) {
        mCreditOptionsLl.setVisibility(View.VISIBLE);
        if (newCarDescriptions.getBrand() != null && newCarDescriptions.getModel() != null && newCarDescriptions.getYear() != null) {
            mCarLabelTv.setText(getString(R.string.car_descriptions_patter_car_name,
                    newCarDescriptions.getBrand(), newCarDescriptions.getModel(),newCarDescriptions.getYear()));
        }
        if ((newCarDescriptions.getDiscountWord() != null && !newCarDescriptions.getDiscountWord().isEmpty()) &&
                (newCarDescriptions.getShields() != null && !newCarDescriptions.getShields().isEmpty())) {
            mPhotoShieldsRv.setAdapter(new PhotoShieldsAdapter(newCarDescriptions.getShields(), newCarDescriptions.getDiscountWord()));
        }else if ((newCarDescriptions.getShields() != null && !newCarDescriptions.getShields().isEmpty())) {
            mPhotoShieldsRv.setAdapter(new PhotoShieldsAdapter(newCarDescriptions.getShields()));
        }else  if ((newCarDescriptions.getDiscountWord() != null && !newCarDescriptions.getDiscountWord().isEmpty())) {
            ArrayList<Shields> shieldsList = new ArrayList<>();
            mPhotoShieldsRv.setAdapter(new PhotoShieldsAdapter(shieldsList, newCarDescriptions.getDiscountWord()));
        }

        CarDescriptionsAdapter carDescriptionsAdapter = new CarDescriptionsAdapter(newCarDescriptions.getImageUrls(), mPresenter);
        mCarPhotoRv.setAdapter(carDescriptionsAdapter);
        if (newCarDescriptions.getImageUrls() != null && !newCarDescriptions.getImageUrls().isEmpty()) {
            mCountPagesTv.setVisibility(View.VISIBLE);
            mCountPagesTv.setText(String.format("%s/%s", 1, newCarDescriptions.getImageUrls().size()));
            mCarPhotoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mCarPhotoRv.getLayoutManager();
                        if (layoutManager != null) {
                            int currentItem = layoutManager.findFirstVisibleItemPosition();
                            mCountPagesTv.setText(String.format("%s/%s", currentItem + 1, newCarDescriptions.getImageUrls().size()));
                        }
                    }
                }
            });
        }
        if (null != newCarDescriptions.getCountViews() && null != newCarDescriptions.getCountViews().getAll()) {
            mCountViewsTv.setVisibility(View.VISIBLE);
            mCountViewsTv.setText(String.valueOf(newCarDescriptions.getCountViews().getAll()));
        } else {
            mCountViewsTv.setVisibility(View.GONE);
        }
        // Prices are compared only when both price and sale price are real values, that is not
        // empty, "0" or a single space; with no sale price neither label is set here.
        if (newCarDescriptions.getPriceString() != null && !newCarDescriptions.getPriceString().equals("") &&
                !newCarDescriptions.getPriceString().equals("0") && !newCarDescriptions.getPriceString().equals(" ")) {
            if (newCarDescriptions.getPriceSaleString() != null && !newCarDescriptions.getPriceSaleString().equals("") &&
                    !newCarDescriptions.getPriceSaleString().equals("0") && !newCarDescriptions.getPriceSaleString().equals(" ")) {
                try {
                    long price = Long.parseLong(newCarDescriptions.getPriceString());
                    long priceSale = Long.parseLong(newCarDescriptions.getPriceSaleString());
                    // Equal prices show a single price; different prices show the crossed-out
                    // price and the sale price, and the info icon appears only when there is a
                    // sale description text.
                    if (price == priceSale) {
                        mCarPriceNewTv.setText(getString(R.string.car_descriptions_patter_car_price,
                                Integer.parseInt(newCarDescriptions.getPriceString())).replace(",", " "));
                        mCarPriceOldTv.setVisibility(View.GONE);
                    } else {
                        mCarPriceOldTv.setText(getString(R.string.car_descriptions_patter_car_price,
                                Integer.parseInt(newCarDescriptions.getPriceString())).replace(",", " "));
                        mCarPriceOldTv.setPaintFlags(mCarPriceNewTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mCarPriceNewTv.setText(getString(R.string.car_descriptions_patter_car_price,
                                Integer.parseInt(newCarDescriptions.getPriceSaleString())).replace(",", " "));
                        if (newCarDescriptions.getSaleDescription() != null && !newCarDescriptions.getSaleDescription().isEmpty()) {
                            mSaleDescriptionIv.setVisibility(View.VISIBLE);
                            mSaleDescriptionIv.setOnClickListener(v -> {
                                showSaleDescriptionDialog(newCarDescriptions.getSaleDescription(), null);
                            });
                        }
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Unlike the used-car path, city and address are not checked for null here; the presenter
        // builds the text from whatever values are given.
        String address = mPresenter.getCenterAddress(newCarDescriptions.getCity(), newCarDescriptions.getAddress());
        mCenterAddress.setText(address);
        List<String> options = new ArrayList<>();
        options.add("favorites");
        options.add("note");
        options.add("share");
        options.add("download_car_info");
        mUserOptionsAdapter = new GarantInfoBoxesAdapter(this, options, this, mPresenter.isLike());
        mUserOptionsRv.setAdapter(mUserOptionsAdapter);

        // New cars have no VIN box, so the credit box is always widened to take the whole row.
        enlargeCreditBox();

        String carInfoShort = String.valueOf(mPresenter.getCarInfoShort(this, null, newCarDescriptions));
        if(!carInfoShort.equals("")) {
            mCarInfoTv.setText(carInfoShort);
            mCarInfoTv.setVisibility(View.VISIBLE);
        } else {
            mCarInfoTv.setVisibility(View.GONE);
        }

        if(newCarDescriptions.getWarrantyElements() != null && !newCarDescriptions.getWarrantyElements().isEmpty()) {
            mGarantInfoBannerCl.setVisibility(View.VISIBLE);
            mGarantInfoBannerCl.setOnClickListener(v -> {
                showWarrantyElementsInfoDialog(newCarDescriptions.getWarrantyElements());
            });
        }

        if (newCarDescriptions.getShields() != null) {
            mGarantInfoBoxesAdapter = new GarantInfoBoxesAdapter(newCarDescriptions.getShields());
            mGarantInfoBoxesRv.setAdapter(mGarantInfoBoxesAdapter);
        }
        if (mPresenter.getCharacteristics() != null && !mPresenter.getCharacteristics().isEmpty()) {
            mCarForSaleCharacteristicsAdapter = new CarForSaleCharacteristicsAdapter(mPresenter.getCharacteristics());
            mCharacteristicsRv.setAdapter(mCarForSaleCharacteristicsAdapter);
        } else {
            mCharacteristicsArrowIv.setVisibility(View.GONE);
        }
        // The generic equipment section belongs to used cars only and is hidden entirely; the
        // grouped equipment below takes its place.
        mEquipmentsTitleTv.setVisibility(View.GONE);
        mEquipmentsRv.setVisibility(View.GONE);
        mBtnMoreEquipmentsTv.setVisibility(View.GONE);
        mEquipmentsArrowIv.setVisibility(View.GONE);

        // Each of the five groups is shown only if its list is non-empty, and each arrow rotates
        // and toggles just its own list. Because the rotation uses isShown before the toggle, the
        // arrow turns one way when collapsing and the other way when expanding.
        if(newCarDescriptions.getEquipments() != null) {
            mNewCarAdvantagesNsv.setVisibility(View.VISIBLE);
            mAdvantagesArrowIv.setVisibility(View.GONE);
            if(newCarDescriptions.getEquipments().getExteriorItems() != null && !newCarDescriptions.getEquipments().getExteriorItems().isEmpty()) {
                mExteriorLl.setVisibility(View.VISIBLE);
                mExteriorArrowIv.setOnClickListener(v -> {
                    ViewUtils.animateRotate(mExteriorArrowIv, mExteriorRv.isShown());
                    toggleNewCarEquipmentsView(mExteriorRv);
                });
                NewCarEquipmentsAdapter newCarEquipmentsAdapter = new NewCarEquipmentsAdapter(newCarDescriptions.getEquipments().getExteriorItems());
                mExteriorRv.setAdapter(newCarEquipmentsAdapter);
            } else {
                mExteriorLl.setVisibility(View.GONE);
            }
            if(newCarDescriptions.getEquipments().getInteriorItems() != null && !newCarDescriptions.getEquipments().getInteriorItems().isEmpty()) {
                mInteriorLl.setVisibility(View.VISIBLE);
                mInteriorArrowIv.setOnClickListener(v -> {
                    ViewUtils.animateRotate(mInteriorArrowIv, mInteriorRv.isShown());
                    toggleNewCarEquipmentsView(mInteriorRv);
                });
                NewCarEquipmentsAdapter newCarEquipmentsAdapter = new NewCarEquipmentsAdapter(newCarDescriptions.getEquipments().getInteriorItems());
                mInteriorRv.setAdapter(newCarEquipmentsAdapter);
            } else {
                mInteriorLl.setVisibility(View.GONE);
            }
            if(newCarDescriptions.getEquipments().getComfortItems() != null && !newCarDescriptions.getEquipments().getComfortItems().isEmpty()) {
                mComfortLl.setVisibility(View.VISIBLE);
                mComfortArrowIv.setOnClickListener(v -> {
                    ViewUtils.animateRotate(mComfortArrowIv, mComfortRv.isShown());
                    toggleNewCarEquipmentsView(mComfortRv);
                });
                NewCarEquipmentsAdapter newCarEquipmentsAdapter = new NewCarEquipmentsAdapter(newCarDescriptions.getEquipments().getComfortItems());
                mComfortRv.setAdapter(newCarEquipmentsAdapter);
            } else {
                mComfortLl.setVisibility(View.GONE);
            }
            if(newCarDescriptions.getEquipments().getSafetyItems() != null && !newCarDescriptions.getEquipments().getSafetyItems().isEmpty()) {
                mSafetyLl.setVisibility(View.VISIBLE);
                mSafetyArrowIv.setOnClickListener(v -> {
                    ViewUtils.animateRotate(mSafetyArrowIv, mSafetyRv.isShown());
                    toggleNewCarEquipmentsView(mSafetyRv);
                });
                NewCarEquipmentsAdapter newCarEquipmentsAdapter = new NewCarEquipmentsAdapter(newCarDescriptions.getEquipments().getSafetyItems());
                mSafetyRv.setAdapter(newCarEquipmentsAdapter);
            } else {
                mSafetyLl.setVisibility(View.GONE);
            }
            if(newCarDescriptions.getEquipments().getSpecsItems() != null && !newCarDescriptions.getEquipments().getSpecsItems().isEmpty()) {
                mSpecsLl.setVisibility(View.VISIBLE);
                mSpecsArrowIv.setOnClickListener(v -> {
                    ViewUtils.animateRotate(mSpecsArrowIv, mSpecsRv.isShown());
                    toggleNewCarEquipmentsView(mSpecsRv);
                });
                NewCarEquipmentsAdapter newCarEquipmentsAdapter = new NewCarEquipmentsAdapter(newCarDescriptions.getEquipments().getSpecsItems());
                mSpecsRv.setAdapter(newCarEquipmentsAdapter);
            } else {
                mSpecsLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by the equipment adapter when it holds more items than it shows at first; the flag
     * lets toggleEquipmentView restore the button after a collapse.
     */
    @Override
    public void showMoreEquipmentsBtn() {
        isEquipmentsShowMoreBtnIsShown = true;
        mBtnMoreEquipmentsTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMoreAdvantagesBtn() {
        isAdvantagesShowMoreBtnIsShown = true;
        mBtnMoreAdvantagesTv.setVisibility(View.VISIBLE);
    }

    /**
     * The number is stored on the call helper first, so that if the permission request is needed,
     * the call can be placed from the permission result using the stored number.
     */
    @Override
    public void callPhoneNumber(String phoneNumber) {
        mCallHelper.setPhoneNumber(phoneNumber);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            requestPermissionsAppcompat(new String[]{Manifest.permission.CALL_PHONE}, CallHelper.RC_CALL_PERMISSION);
        } else {
            mCallHelper.call(phoneNumber);
        }
    }

    /**
     * Sends the share link as plain text through the system chooser, titled with the app name.
     */
    @Override
    public void shareUrl(String shareLink) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)));
    }

    /**
     * Opens the info-card URL with ACTION_VIEW, so the system picks a browser or viewer to
     * download or display it.
     */
    @Override
    public void downloadCarInfoCard(String carInfoCardUrl) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(carInfoCardUrl));
        startActivity(browserIntent);
    }

    /**
     * The URL list is cast to ArrayList for the gallery; a list of any other type would throw
     * ClassCastException here.
     */
    @Override
    public void showImageGallery(CarDescriptions carDescriptions) {
        ImageGalleryActivity.start(this, (ArrayList<String>) carDescriptions.getImageUrls());
    }

    @Override
    public void showImageGallery(NewCarDescriptions newCarDescriptions) {
        ImageGalleryActivity.start(this, (ArrayList<String>) newCarDescriptions.getImageUrls());
    }

    /**
     * With text present, the note only opens, never closes. With no text, it toggles.
     */
    public void onBtnNoteClick() {
        if (!mNoteEt.getText().toString().isEmpty()) {
            if (mNoteCl.getVisibility() == View.GONE) {
                showNote();
                KeyboardUtil.showKeyboard(mNoteEt, this);
            }
        } else if (mNoteEt.getText().toString().isEmpty() && mNoteCl.getVisibility() == View.GONE) {
            showNote();
            KeyboardUtil.showKeyboard(mNoteEt, this);
            mNoteEt.requestFocus();
        } else if (mNoteEt.getText().toString().isEmpty() && mNoteCl.getVisibility() == View.VISIBLE) {
            mNoteEt.clearFocus();
            KeyboardUtil.hideKeyboard(this);
            hideNote();
        }
    }

    /**
     * Shows the note block without touching its text; the three-argument overload below also fills
     * in a stored comment.
     */
    @Override
    public void showNote() {
        mNoteCl.setVisibility(View.VISIBLE);
        // The note is saved as it is typed once it is shown, after a stored note was put in.
        if (mDisposable == null) updateNote();
    }

    /**
     * The text is set before the watcher is attached, so filling in the stored comment does not
     * itself trigger a save or delete.
     */
    @Override
    public void showNote(String comment) {
        mNoteCl.setVisibility(View.VISIBLE);
        mNoteEt.setText(comment);
        if (mDisposable == null) updateNote();
    }

    @Override
    public void hideNote() {
        mNoteCl.setVisibility(View.GONE);
    }

    /**
     * Attaches the watcher only once, guarded by mDisposable in both showNote overloads. Every
     * edit after that saves the note through the presenter, and clearing the field deletes the
     * favorite entry and hides the delete label.
     */
    private void updateNote() {
        // Setting the raw type keeps single-line Done behaviour on the field.
        mNoteEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mNoteEt.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // Observable.create wraps the text watcher so that disposing mDisposable in onDestroy runs
        // the cancellable and detaches the watcher; subscribe is called with no consumer, so the
        // emitted strings are not used anywhere.
        mDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            TextWatcher disposeWatcher = new TextWatcherImpl() {
                public void afterTextChanged(Editable editable) {
                    // A disposed emitter must not receive onNext, so the emission is skipped after
                    // disposal, while the presenter calls below still run for any later edit.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(editable.toString());
                    }
                    // An empty note makes the delete label invisible but keeps its space in the
                    // layout, and removes the saved entry through deleteFavoriteCar rather than
                    // saving an empty comment.
                    if (editable.toString().isEmpty()) {
                        mDeleteNoteTv.setVisibility(View.INVISIBLE);
                        mPresenter.deleteFavoriteCar();
                        return;
                    }
                    mDeleteNoteTv.setVisibility(View.VISIBLE);
                    mPresenter.setComment(editable.toString());
                }
            };
            // The cancellable is registered before the watcher is added, so a disposal at any
            // point afterwards removes the watcher.
            emitter.setCancellable(() -> mNoteEt.removeTextChangedListener(disposeWatcher));
            mNoteEt.addTextChangedListener(disposeWatcher);
        }).subscribe();
    }

    /**
     * Once the note watcher is attached, setting text here fires afterTextChanged, so the database
     * value is written back through setComment, or deleteFavoriteCar if it is empty.
     */
    @Override
    public void setCommentFromDb(String s) {
        mNoteEt.setText(s);
    }

    /**
     * Like updates before the user-option adapter exists are dropped; that adapter is built when
     * the car details are shown.
     */
    @Override
    public void setLike(boolean isLike) {
        if (null != mUserOptionsAdapter) {
            mUserOptionsAdapter.setLike(isLike);
        }
    }

    /**
     * Swaps the main content for the network error stub; the stub helper was given the presenter
     * in onCreate, so any retry goes through the presenter.
     */
    @Override
    public void showNetworkErrorStub() {
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFavoriteClick() {
        mPresenter.handleOnClickLike();
    }

    @Override
    public void onShareClick() {
        mPresenter.shareUrl();
    }

    @Override
    public void onNoteClick() {
        onBtnNoteClick();
    }

    @Override
    public void onDownloadCarInfoClick() {
        mPresenter.onDownloadCarInfoClick();
    }

    /**
     * Opens chat with the prepared message only for signed-in users; otherwise nothing happens
     * here, as onChatClick sends signed-out users to phone input instead.
     */
    @Override
    public void openChatScreenAndSendMessage(String message) {
        if (PrefsUtils.isSignedIn(this)) {
            OnlineChatActivity.start(this, message);
        }
    }

    /**
     * Moves the first-payment slider to the given position and shows the amount cast to int;
     * setting the value also triggers the change listener, which reports the value to the
     * presenter.
     */
    @Override
    public void setFirstPaymentPrice(double initPrice, float sliderValue) {
        mFirstPaymentSl.setValue(sliderValue);
        mFirstPaymentValueTv.setText(getString(R.string.car_for_sale_description_credit_offer_label, (int) initPrice));
    }

    /**
     * Applies the range before the value, because the slider checks the value against its current
     * range; the update is skipped entirely if the price or either bound is zero.
     */
    @Override
    public void setFirstPaymentPriceAndBorders(float price, float sliderMinValue, float sliderMaxValue) {
        if (price != 0 && sliderMinValue != 0 && sliderMaxValue != 0) {
            mFirstPaymentSl.setValueFrom(sliderMinValue);
            mFirstPaymentSl.setValueTo(sliderMaxValue);
            mFirstPaymentSl.setValue(price);
            // This label shows the price cast to int, e.g. 20.7 shows as 20.
            // setFirstPaymentPrice fills the same label with an amount too.
            mFirstPaymentValueTv.setText(getString(R.string.car_for_sale_description_credit_offer_label, (int) price));
        }
    }

    @Override
    public void hideSendRequestBtn() {
        mBtnCreditRequestTv.setVisibility(View.GONE);
    }

    @Override
    public void showSendRequestBtn() {
        mBtnCreditRequestTv.setVisibility(View.VISIBLE);
    }

    /**
     * Used after a manual first-payment entry: a zero amount is ignored, otherwise the slider
     * moves and the stop-touch handler is run by hand so the presenter recalculates the credit
     * just as after a drag.
     */
    @Override
    public void changeFirstPayment(float firstPayment) {
        if (firstPayment == 0) return;
        if (mOnPriceChangeListener != null) {
            mFirstPaymentSl.setValue(firstPayment);
            mOnPriceChangeListener.onStopTrackingTouch(mFirstPaymentSl);
        }
    }

    /**
     * Keeps slider and label in step; the label text comes from the presenter's formatting of the
     * term.
     */
    @Override
    public void setCreditTime(float value) {
        mCreditTimeSl.setValue(value);
        setCreditTimeValue(value);
    }

    /**
     * The same monthly amount is written to both the calculator and the credit info box, cast to
     * int with commas swapped for spaces; this also makes the whole credit block visible again.
     */
    @Override
    public void setCreditBoxValue(double value) {
        mCreditOptionsLl.setVisibility(View.VISIBLE);
        mCreditInfoBoxCv.setVisibility(View.VISIBLE);
        mMonthlyPaymentLabelTv.setVisibility(View.VISIBLE);
        mMonthlyPaymentValueTv.setVisibility(View.VISIBLE);
        mMonthlyPaymentValueTv.setText(
                getString(R.string.car_for_sale_description_credit_offer_format, ((int) value)).replace(",", " "));
        mCreditBoxValueTv.setText(
                getString(R.string.car_for_sale_description_credit_offer_format, (int) value).replace(",", " "));
    }

    /**
     * Without a calculator the credit box is hidden, and the VIN feedback box is widened to take
     * its place.
     */
    @Override
    public void hideCreditCalculator() {
        mCreditOptionsLl.setVisibility(View.GONE);
        mCreditInfoBoxCv.setVisibility(View.GONE);
        enlargeVinFeedbackBox();
    }

    @Override
    public void showPhoneInputDialog(String action) {
        CarForSalePhoneInputDialog.show(getSupportFragmentManager(), action, "");
    }

    @Override
    public void showSuccessDialog() {
        new SuccessDialog().show(getSupportFragmentManager(), SuccessDialog.class.getName());
    }

    @Override
    public void showActionDialog(String action) {
        CarForSaleDialog.show(getSupportFragmentManager(), action, "");
    }

    @Override
    public void onCallDialogOptionClick() {
        mPresenter.showCallingDialog();
    }

    /**
     * Signed-in users go through the presenter's chat flow; others are sent to phone input for a
     * result first.
     */
    @Override
    public void onChatClick() {
        if (PrefsUtils.isSignedIn(this)) {
            mPresenter.onChatClick();
        } else {
            PhoneInputActivity.startForResult(this);
        }
    }

    /**
     * The action string "feedback" comes back later through one of the two onDialogOkClick
     * overloads; the phone dialog is used when the presenter has no phone, so the phone can be
     * collected first.
     */
    @Override
    public void onRequestFeedbackClick() {
        if (mPresenter.isUserPhoneIsPresent()) {
            showActionDialog("feedback");
        } else {
            showPhoneInputDialog("feedback");
        }
    }

    /**
     * Both branches make the same call, so the "credit_offer" request is sent whether or not a
     * phone is already stored; the box tap and the request button both land here.
     */
    public void onSendCarfinRequestClick() {
        if (mPresenter.isUserPhoneIsPresent()) {
            mPresenter.sendCreditCarfinNew("credit_offer");
        } else {
            mPresenter.sendCreditCarfinNew("credit_offer");
        }
    }

    private void setCreditTimeValue(float value) {
        mCreditTimeValueTv.setText(mPresenter.getCreditTimeString(value));
    }

    /**
     * Reuses one fragment and does nothing while it is already added, so fast repeated taps on the
     * banner open a single dialog.
     */
    private void showWarrantyElementsInfoDialog(List<String> warrantyElements) {
        if (null == mWarrantyElementsFragment) {
            mWarrantyElementsFragment = new WarrantyElementsFragment();
        }
        if (mWarrantyElementsFragment.isAdded()) return; //prevent start multiple dialogs
        mWarrantyElementsFragment.show(getSupportFragmentManager(), warrantyElements);
    }

    /**
     * Exactly one source is passed: a description text for new cars or the used-car record, which
     * the fragment then reads itself; the other argument is null.
     */
    private void showSaleDescriptionDialog(String saleDescription, CarDescriptions carDescriptions) {
        if (null == mDiscountFragment) {
            mDiscountFragment = new DiscountFragment();
        }
        if (mDiscountFragment.isAdded()) return; //prevent start multiple dialogs

        if (saleDescription != null) {
            mDiscountFragment.show(getSupportFragmentManager(), null, saleDescription);
        } else {
            mDiscountFragment.show(getSupportFragmentManager(), carDescriptions, null);
        }
    }

    /**
     * At drag start the presenter records the slider's starting value; at drag end it requests a
     * fresh credit calculation. changeFirstPayment also calls the stop handler directly.
     */
    private final Slider.OnSliderTouchListener mOnPriceChangeListener = new Slider.OnSliderTouchListener() {
        @Override
        public void onStartTrackingTouch(@NonNull Slider slider) {
            mPresenter.setInitialPriceSliderPosition(slider.getValue());
        }

        @Override
        public void onStopTrackingTouch(@NonNull Slider slider) {
            mPresenter.getCreditCarfin();
        }
    };

    /**
     * Same pattern for the credit term slider: record the start value, then recalculate when the
     * drag ends.
     */
    private final Slider.OnSliderTouchListener mOnPeriodChangeListener = new Slider.OnSliderTouchListener() {
        @Override
        public void onStartTrackingTouch(@NonNull Slider slider) {
            mPresenter.setInitialCreditTimeSliderPosition(slider.getValue());
        }

        @Override
        public void onStopTrackingTouch(@NonNull Slider slider) {
            mPresenter.getCreditCarfin();
        }
    };

    /**
     * Rewires the VIN box layout so the label is pinned to the box bottom and the value is cut
     * loose from the start, then pinned to top, bottom and end with a 16 margin; any failure is
     * logged and the layout stays as it was.
     */
    private void enlargeVinFeedbackBox() {
        try {
            ConstraintSet cloneConstraintSet = new ConstraintSet();
            cloneConstraintSet.clone(mVinFeedbackBoxCl);
            cloneConstraintSet.connect(R.id.tvVinFeedbackBoxLabel, ConstraintSet.BOTTOM, R.id.clVinFeedbackBox, ConstraintSet.BOTTOM, 0);
            cloneConstraintSet.clear(R.id.tvVinFeedbackBoxValue, ConstraintSet.START);
            cloneConstraintSet.connect(R.id.tvVinFeedbackBoxValue, ConstraintSet.TOP, R.id.clVinFeedbackBox, ConstraintSet.TOP, 0);
            cloneConstraintSet.connect(R.id.tvVinFeedbackBoxValue, ConstraintSet.END, R.id.clVinFeedbackBox, ConstraintSet.END, 16);
            cloneConstraintSet.connect(R.id.tvVinFeedbackBoxValue, ConstraintSet.BOTTOM, R.id.clVinFeedbackBox, ConstraintSet.BOTTOM, 0);
            cloneConstraintSet.applyTo(mVinFeedbackBoxCl);
        } catch (Exception e) {
            Log.e("VinFeedbackBox", "Error! Constraints not changed!");
        }
    }

    /**
     * Same rewiring for the credit box, used when it fills the row alone: for a used car without a
     * VIN, and for every new car.
     */
    private void enlargeCreditBox() {
        try {
            ConstraintSet cloneConstraintSet = new ConstraintSet();
            cloneConstraintSet.clone(mCreditInfoBoxCl);
            cloneConstraintSet.connect(R.id.tvCreditBoxLabel, ConstraintSet.BOTTOM, R.id.clCreditInfoBox, ConstraintSet.BOTTOM, 0);
            cloneConstraintSet.clear(R.id.tvCreditBoxValue, ConstraintSet.START);
            cloneConstraintSet.connect(R.id.tvCreditBoxValue, ConstraintSet.TOP, R.id.clCreditInfoBox, ConstraintSet.TOP, 0);
            cloneConstraintSet.connect(R.id.tvCreditBoxValue, ConstraintSet.END, R.id.clCreditInfoBox, ConstraintSet.END, 16);
            cloneConstraintSet.connect(R.id.tvCreditBoxValue, ConstraintSet.BOTTOM, R.id.clCreditInfoBox, ConstraintSet.BOTTOM, 0);
            cloneConstraintSet.applyTo(mCreditInfoBoxCl);
        } catch (Exception e) {
            Log.e("CreditInfoBox", "Error! Constraints not changed!");
        }
    }

    /**
     * Does nothing until the characteristics adapter exists. The arrow is rotated with the state
     * from before the flip, and the new state is passed to the adapter, which shows the list in
     * full or in short form.
     */
    private void toggleCharacteristicsView() {
        if (mCharacteristicsRv == null || mCarForSaleCharacteristicsAdapter == null) return;
        if (mCharacteristicsArrowIv != null) {
            ViewUtils.animateRotate(mCharacteristicsArrowIv, isCharacteristicsIsShown);
        }
        if (isCharacteristicsIsShown) {
            isCharacteristicsIsShown = false;
            mCarForSaleCharacteristicsAdapter.updateView(isCharacteristicsIsShown);
        } else {
            isCharacteristicsIsShown = true;
            mCarForSaleCharacteristicsAdapter.updateView(isCharacteristicsIsShown);
        }
    }

    /**
     * Collapsing hides the list and its "show more" button; expanding shows the list again and
     * brings the button back only if the adapter had asked for it and it was not used yet.
     */
    private void toggleEquipmentView() {
        if (mEquipmentsRv == null || mCarForSaleEquipmentAdapter == null) return;
        if (mEquipmentsArrowIv != null) {
            ViewUtils.animateRotate(mEquipmentsArrowIv, isEquipmentIsShown);
        }
        if (isEquipmentIsShown) {
            isEquipmentIsShown = false;
            mEquipmentsRv.setVisibility(View.GONE);
            mBtnMoreEquipmentsTv.setVisibility(View.GONE);
        } else {
            isEquipmentIsShown = true;
            mEquipmentsRv.setVisibility(View.VISIBLE);
            if (isEquipmentsShowMoreBtnIsShown) {
                mBtnMoreEquipmentsTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike the equipment toggle, the arrow's direction comes from whether the list is actually
     * on screen, while the visibility itself follows isAdvantagesIsShown.
     */
    private void toggleAdvantagesView() {
        if (mAdvantagesRv == null || mCarForSaleAdvantagesAdapter == null) return;
        if (mAdvantagesArrowIv != null) {
            ViewUtils.animateRotate(mAdvantagesArrowIv, mAdvantagesRv.isShown());
        }
        if (isAdvantagesIsShown) {
            isAdvantagesIsShown = false;
            mAdvantagesRv.setVisibility(View.GONE);
            mBtnMoreAdvantagesTv.setVisibility(View.GONE);
        } else {
            isAdvantagesIsShown = true;
            mAdvantagesRv.setVisibility(View.VISIBLE);
            if (isAdvantagesShowMoreBtnIsShown) {
                mBtnMoreAdvantagesTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The arrow is rotated with the inverted flag, then the adapter switches between its short and
     * full lists; this only runs once an adapter exists, which needs more than three elements for
     * the button to be wired.
     */
    private void toggleColorMapDescView() {
        if (mColorMapDescAdapter == null) return;
        if (mColorMapDescShowMoreBtnIv != null) {
            ViewUtils.animateRotate(mColorMapDescShowMoreBtnIv, !isColorMapDescriptionIsShown);
        }
        if (isColorMapDescriptionIsShown) {
            isColorMapDescriptionIsShown = false;
            mColorMapDescAdapter.showLessItems();
        } else {
            isColorMapDescriptionIsShown = true;
            mColorMapDescAdapter.showMoreItems();
        }
    }

    /**
     * isShown is also false when a parent is hidden, so calling this on a list inside a hidden
     * group makes it visible rather than hiding it.
     */
    private void toggleNewCarEquipmentsView(RecyclerView rv) {
        if (rv.isShown()) {
            rv.setVisibility(View.GONE);
        } else {
            rv.setVisibility(View.VISIBLE);
        }
    }

    // Shows the highlight of every car body part named in the list
    private void setColorMap(List<String> colorMapDescriptionItems) {
        // Each known label turns on one matching highlight view and unknown labels fall to the
        // default case and are ignored. Highlights are only ever turned on here, never cleared, so
        // repeated calls add up.
        for (String dictionaryKey : colorMapDescriptionItems) {
            switch (dictionaryKey) {
                case "Бампер передний":
                    mColorMap3.setVisibility(View.VISIBLE);
                    break;
                case "Передняя правая дверь":
                    mColorMap1.setVisibility(View.VISIBLE);
                    break;
                case "Передняя левая дверь":
                    mColorMap4.setVisibility(View.VISIBLE);
                    break;
                case "Левый порог":
                    mColorMap7.setVisibility(View.VISIBLE);
                    break;
                case "Переднее правое крыло":
                    mColorMap2.setVisibility(View.VISIBLE);
                    break;
                case "Задняя правая дверь":
                    mColorMap13.setVisibility(View.VISIBLE);
                    break;
                case "Задняя левая дверь":
                    mColorMap10.setVisibility(View.VISIBLE);
                    break;
                case "Крышка багажника":
                    mColorMap8.setVisibility(View.VISIBLE);
                    break;
                case "Переднее левое крыло":
                    mColorMap15.setVisibility(View.VISIBLE);
                    break;
                case "Заднее правое крыло":
                    mColorMap6.setVisibility(View.VISIBLE);
                    break;
                case "Задний бампер":
                    mColorMap12.setVisibility(View.VISIBLE);
                    break;
                case "Заднее левое крыло":
                    mColorMap9.setVisibility(View.VISIBLE);
                    break;
                case "Капот":
                    mColorMap14.setVisibility(View.VISIBLE);
                    break;
                case "Правый порог":
                    mColorMap11.setVisibility(View.VISIBLE);
                    break;
                case "Крыша":
                    mColorMap16.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds every view and sets up the listeners that do not depend on car data; it must run
     * before any presenter callback, since those callbacks use these fields without null checks.
     */
    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mContentContainer = findViewById(R.id.contentContainer);
        mPhotoShieldsRv = findViewById(R.id.rvPhotoShields);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mPhotoShieldsRv.setLayoutManager(layoutManager);
        mCarPhotoRv = findViewById(R.id.rvCarPhoto);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mCarPhotoRv.setLayoutManager(linearLayoutManager);
        mCountPagesTv = findViewById(R.id.tvCountPages);
        mCountViewsTv = findViewById(R.id.tvCountViews);
        mCarLabelTv = findViewById(R.id.tvCarLabel);
        mCarPriceNewTv = findViewById(R.id.tvCarPriceNew);
        mSaleDescriptionIv = findViewById(R.id.ivSaleDescription);
        mCarPriceOldTv = findViewById(R.id.tvCarPriceOld);
        mCenterAddress = findViewById(R.id.tvAddress);
        mCarInfoTv = findViewById(R.id.tvCarInfoShort);
        mUserOptionsRv = findViewById(R.id.rvUserOptions);
        LinearLayoutManager userOptionsLayoutManager = new LinearLayoutManager(this);
        userOptionsLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mUserOptionsRv.setLayoutManager(userOptionsLayoutManager);
        mCreditInfoBoxCv = findViewById(R.id.cvCreditInfoBox);
        // Tapping the credit box sends the same credit request as the request button.
        mCreditInfoBoxCv.setOnClickListener(v -> {
            onSendCarfinRequestClick();
        });
        mCreditInfoBoxCl = findViewById(R.id.clCreditInfoBox);
        mCreditBoxValueTv = findViewById(R.id.tvCreditBoxValue);
        mVinFeedbackBoxCv = findViewById(R.id.cvVinFeedbackBox);
        mVinFeedbackBoxCv.setOnClickListener(v -> {
            mPresenter.onVinFeedbackBoxClick();
        });
        mVinFeedbackBoxCl = findViewById(R.id.clVinFeedbackBox);
        mVinFeedbackBoxLabelTv = findViewById(R.id.tvVinFeedbackBoxLabel);
        mVinFeedbackBoxValueTv = findViewById(R.id.tvVinFeedbackBoxValue);
        mGarantInfoBannerCl = findViewById(R.id.clGarantInfoBanner);
        // The warranty banner starts hidden and is shown only when the loaded car has warranty
        // elements.
        mGarantInfoBannerCl.setVisibility(View.GONE);
        mColorMapDescContainerCl = findViewById(R.id.clColorMapDescContainer);
        mColorMapDescRv = findViewById(R.id.rvColorMapDescription);
        mColorMapDescRv.setLayoutManager(new LinearLayoutManager(this));
        mColorMapDescShowMoreBtnCv = findViewById(R.id.cvColorMapDescShowMoreBtn);
        mColorMapDescShowMoreBtnIv = findViewById(R.id.ivColorMapDescShowMoreBtn);
        mColorMap1 = findViewById(R.id.ivColor1);
        mColorMap2 = findViewById(R.id.ivColor2);
        mColorMap3 = findViewById(R.id.ivColor3);
        mColorMap4 = findViewById(R.id.ivColor4);
        mColorMap6 = findViewById(R.id.ivColor6);
        mColorMap7 = findViewById(R.id.ivColor7);
        mColorMap8 = findViewById(R.id.ivColor8);
        mColorMap9 = findViewById(R.id.ivColor9);
        mColorMap10 = findViewById(R.id.ivColor10);
        mColorMap11 = findViewById(R.id.ivColor11);
        mColorMap12 = findViewById(R.id.ivColor12);
        mColorMap13 = findViewById(R.id.ivColor13);
        mColorMap14 = findViewById(R.id.ivColor14);
        mColorMap15 = findViewById(R.id.ivColor15);
        mColorMap16 = findViewById(R.id.ivColor16);
        mGarantInfoBoxesRv = findViewById(R.id.rvGarantInfoBoxes);
        LinearLayoutManager garantInfoBoxesLayoutManager = new LinearLayoutManager(this);
        garantInfoBoxesLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mGarantInfoBoxesRv.setLayoutManager(garantInfoBoxesLayoutManager);
        mFeedbackOptionsLl = findViewById(R.id.llFeedbackOptions);
        mCallIv = findViewById(R.id.ivCall);
        mCallIv.setOnClickListener(v -> {
            mPresenter.showCallingDialog();
        });
        mRequestFeedbackIv = findViewById(R.id.ivNote);
        mRequestFeedbackIv.setOnClickListener(v -> {
            onRequestFeedbackClick();
        });
        mChatIv = findViewById(R.id.ivChat);
        mChatIv.setOnClickListener(v -> {
            onChatClick();
        });
        mNoteCl = findViewById(R.id.clNote);
        mNoteEt = findViewById(R.id.etNote);
        mDeleteNoteTv = findViewById(R.id.tvDeleteNote);
        mCharacteristicsRv = findViewById(R.id.rvCharacteristics);
        mCharacteristicsRv.setLayoutManager(new LinearLayoutManager(this));
        mCharacteristicsArrowIv = findViewById(R.id.ivCharacteristicsArrow);
        mCharacteristicsArrowIv.setOnClickListener(v -> {
            toggleCharacteristicsView();
        });
        mNewCarAdvantagesNsv = findViewById(R.id.llNewCarAdvantages);
        mExteriorLl = findViewById(R.id.llExterior);
        mExteriorArrowIv = findViewById(R.id.iv_arrow_exterior);
        mExteriorRv = findViewById(R.id.rvExterior);
        LinearLayoutManager newCarExteriorLayoutManager = new LinearLayoutManager(this);
        newCarExteriorLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mExteriorRv.setLayoutManager(newCarExteriorLayoutManager);

        mInteriorLl = findViewById(R.id.llInterior);
        mInteriorArrowIv = findViewById(R.id.iv_arrow_interior);
        mInteriorRv = findViewById(R.id.rvInterior);
        LinearLayoutManager newCarInteriorLayoutManager = new LinearLayoutManager(this);
        newCarInteriorLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mInteriorRv.setLayoutManager(newCarInteriorLayoutManager);

        mComfortLl = findViewById(R.id.llComfort);
        mComfortArrowIv = findViewById(R.id.iv_arrow_comfort);
        mComfortRv = findViewById(R.id.rvComfort);
        LinearLayoutManager newCarComfortLayoutManager = new LinearLayoutManager(this);
        newCarComfortLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mComfortRv.setLayoutManager(newCarComfortLayoutManager);

        mSafetyLl = findViewById(R.id.llSafety);
        mSafetyArrowIv = findViewById(R.id.iv_arrow_safety);
        mSafetyRv = findViewById(R.id.rvSafety);
        LinearLayoutManager newCarSafetyLayoutManager = new LinearLayoutManager(this);
        newCarSafetyLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mSafetyRv.setLayoutManager(newCarSafetyLayoutManager);

        mSpecsLl = findViewById(R.id.llSpecs);
        mSpecsArrowIv = findViewById(R.id.iv_arrow_specs);
        mSpecsRv = findViewById(R.id.rvSpecs);
        LinearLayoutManager newCarSpecsLayoutManager = new LinearLayoutManager(this);
        newCarSpecsLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mSpecsRv.setLayoutManager(newCarSpecsLayoutManager);

        mEquipmentsRv = findViewById(R.id.rvEquipments);
        mEquipmentsRv.setLayoutManager(new LinearLayoutManager(this));
        mEquipmentsTitleTv = findViewById(R.id.tvEquipmentsTitle);
        mEquipmentsArrowIv = findViewById(R.id.ivEquipmentsArrow);
        mEquipmentsArrowIv.setOnClickListener(v -> {
            toggleEquipmentView();
        });
        mBtnMoreEquipmentsTv = findViewById(R.id.tvBtnMoreEquipments);
        mAdvantagesRv = findViewById(R.id.rvAdvantages);
        mAdvantagesRv.setLayoutManager(new LinearLayoutManager(this));
        mBtnMoreAdvantagesTv = findViewById(R.id.tvBtnMoreAdvantages);
        mAdvantagesArrowIv = findViewById(R.id.ivAdvantagesArrow);
        mAdvantagesArrowIv.setOnClickListener(v -> {
            toggleAdvantagesView();
        });
        mCreditOptionsLl = findViewById(R.id.llCreditOptions);
        mMonthlyPaymentLabelTv = findViewById(R.id.tvMonthlyPayment);
        mMonthlyPaymentValueTv = findViewById(R.id.tvMonthlyPaymentValue);
        mFirstPaymentValueTv = findViewById(R.id.tvFirstPaymentValue);
        mFirstPaymentSl = findViewById(R.id.slFirstPayment);
        // The change listener reports every value to the presenter, whether the user drags or code
        // calls setValue, while the touch listener below only marks where a drag starts and ends.
        mFirstPaymentSl.addOnChangeListener((slider, value, fromUser) -> mPresenter.setFirstPayment(value));
        mFirstPaymentSl.addOnSliderTouchListener(mOnPriceChangeListener);
        mFirstPaymentIv = findViewById(R.id.ivFirstPayment);
        mFirstPaymentIv.setOnClickListener(v -> {
            showFirstPaymentInputDialog("first_payment");
        });
        mCreditTimeValueTv = findViewById(R.id.tvCreditTimeValue);
        mCreditTimeSl = findViewById(R.id.slCreditTime);
        // The credit term slider follows the same split: every value goes to the presenter, and
        // recalculation waits for the touch listener's stop event.
        mCreditTimeSl.addOnChangeListener((slider, value, fromUser) -> mPresenter.setCreditTime(value));
        mCreditTimeSl.addOnSliderTouchListener(mOnPeriodChangeListener);
        mBtnCreditRequestTv = findViewById(R.id.tvBtnCreditRequest);
        mBtnCreditRequestTv.setOnClickListener(v -> {
            onSendCarfinRequestClick();
        });
    }

    /**
     * The toolbar becomes the action bar with a fixed catalogue title and an up arrow, which
     * onOptionsItemSelected handles as Back.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.navigation_catalogue);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Each extra is passed on only when its key is present, so a missing key leaves the
     * presenter's own default in place instead of a 0 id or false flag.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(EXTRA_CAR_ID)) {
            mPresenter.saveCarId(extras.getLong(EXTRA_CAR_ID));
        }
        if (extras != null && extras.containsKey(EXTRA_NEW_AUTO)) {
            mPresenter.setNewAuto(extras.getBoolean(EXTRA_NEW_AUTO));
        }
    }
}
