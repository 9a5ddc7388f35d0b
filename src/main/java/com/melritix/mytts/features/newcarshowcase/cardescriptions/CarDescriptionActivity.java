/*
 * Shows one new car's details and its actions, acting as the view that CarDescriptionsPresenter
 * drives. onCreate wires the views, gives the car id from the intent to the presenter, then asks
 * it for the details, which come back through showCarDescriptions. Button clicks go to the
 * presenter, which calls back into view methods that open other screens, show dialogs or place a
 * call. Results from those screens return through onActivityResult and are passed back to the
 * presenter or close this screen. Edits to the note field are watched through an Rx Observable
 * that saves or deletes the comment via the presenter, and onDestroy disposes it, which removes
 * the watcher.
 */
package com.melritix.mytts.features.newcarshowcase.cardescriptions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bookcar.BookCarHostActivity;
import com.melritix.mytts.features.creditcalculator.CreditCalculatorHostActivity;
import com.melritix.mytts.features.imagesgallery.ImageGalleryActivity;
import com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.NewCarPersonalOfferHostActivity;
import com.melritix.mytts.features.newcarshowcase.tradein.TradeinActivity;
import com.melritix.mytts.models.NewCarDescriptions;
import com.melritix.mytts.models.NewShowroomListInside;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.KeyboardUtil;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.TextWatcherImpl;
import com.melritix.mytts.utils.YandexMetricaUtil;
import com.melritix.mytts.utils.callhelper.CallHelper;
import com.melritix.mytts.utils.dialogs.GarageTechnicalServicingResultDialog;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class CarDescriptionActivity extends AppCompatActivity implements CarDescriptionsView {

    /**
     * Intent key for the car id. startWithResult writes it and readExtras reads it back.
     */
    public static final String EXTRA_CAR_DETAILS = "extra_car_details";

    private CallHelper mCallHelper;
    /**
     * Theme colour resolved from R.attr.colorIcon in onCreate. hideNote and setLike(false) use it
     * as the inactive tint.
     */
    private Integer mColor;
    private CarDescriptionsPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private Toolbar mToolbar;
    private ActionBar mActionBar;
    private View mContentContainer;
    private LoadingView mLoadingView;
    private TextView mCarName;
    private TextView mCarPrice;
    private TextView mCarPriceSale;
    private TextView mCenterName;
    private TextView mCenterAddress;
    private RecyclerView mRecyclerView;
    private TextView mCountViews;
    private ImageView mLike;
    private TextView mLikeText;
    private EditText mNote;
    private TextView mNoteName;
    private ImageView mNoteImage;
    private View mBtnAddNote;
    private ImageView mClearComment;
    private TextView mYearCountBig;
    private TextView mYearCount;
    private TextView mBodyName;
    private TextView mColorName;
    private TextView mGearBoxType;
    private TextView mEngineCapacityCount;
    private TextView mEngineTypeName;
    private TextView mDriveName;
    private TextView mBuyBtn;
    private TextView mReserveWithDepositBtn;
    private Dialog mCallBackDialog;
    private TextView mBtnPersonalOffer;
    private TextView mBuyCarInCreditBtn;
    /**
     * Subscription made in updateNote. onDestroy disposes it, which detaches the note text
     * watcher.
     */
    private Disposable mDisposable;
    private AlertDialog mCallingDialog;
    private TextView btnTradeIn;

    /**
     * Tags passed to openBookCar so the presenter can tell the buy button from the reserve button.
     */
    private static final String BUY_CAR = "buy_car";
    private static final String RESERVATION_CAR = "reservation";

    /**
     * Launches this screen for a result under RequestCode.CAR_DESCRIPTIONS, with the car id stored
     * under EXTRA_CAR_DETAILS.
     */
    public static void startWithResult(Activity start, Long id) {
        Intent intent = new Intent(start, CarDescriptionActivity.class);
        intent.putExtra(EXTRA_CAR_DETAILS, id);
        start.startActivityForResult(intent, RequestCode.CAR_DESCRIPTIONS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled, and it behaves like the back button. Other items
        // return false so they pass on to default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_new_car_description_new_design);

        // Loading indicator and call helper are created before the presenter, because the
        // presenter receives this activity as its view and may call into them.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mCallHelper = new CallHelper(this, this);
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        mPresenter = new CarDescriptionsPresenter(
                this,
                lifecycleHandler,
                RxError.view(this),
                this,
                RepositoryProvider.provideDatabaseRepository(this));

        // The network stub covers the whole content root and gets the presenter, presumably so it
        // can retry through it.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        TypedValue typedValue = new TypedValue();
        // The third argument resolves references, so typedValue.data holds the final colour int
        // rather than a reference id.
        getTheme().resolveAttribute(R.attr.colorIcon, typedValue, true);
        mColor = typedValue.data;


        // The order matters: views must exist before the toolbar is set up, and readExtras must
        // hand the id to the presenter before getCarDetails asks for data. If the extra is
        // missing, getCarDetails still runs, just without a saved id.
        setupViews();
        setupToolbar();
        readExtras();
        mPresenter.getCarDetails();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every finger-down while an EditText (the note field) has focus, focus is cleared and
        // the keyboard hidden before the touch is dispatched. The touch itself is still delivered
        // as normal.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void showCarDescriptions(final NewCarDescriptions carDescriptions) {

        // Fills every field from the loaded car. The buy, reserve and credit buttons are only ever
        // made visible here, so their starting visibility comes from the layout.
        final String centerName = mPresenter.getCenterName("Автосалон Вектор", carDescriptions.getBrand());
        final String centerAddress = mPresenter.getCenterAddress(carDescriptions.getCity(), carDescriptions.getAddress());
        String yearCount = Integer.toString(carDescriptions.getYear());
        if (carDescriptions.isShowReservationButton()) {
            mReserveWithDepositBtn.setVisibility(View.VISIBLE);
        }
        if (carDescriptions.isShowBuyButton()) {
            mBuyBtn.setVisibility(View.VISIBLE);
        }
        // The credit button shows when partner is non-null and is not the literal text "false".
        // Any other value, including an empty string, counts as a partner.
        if (carDescriptions.getPartner() != null && ! carDescriptions.getPartner().equals("false")) {
            mBuyCarInCreditBtn.setVisibility(View.VISIBLE);
        }

        mCenterName.setText(centerName);
        mCenterAddress.setText(centerAddress);
        mCarName.setText(getString(R.string.car_descriptions_patter_car_name,
                (carDescriptions.getBrand()), (carDescriptions.getModel()), carDescriptions.getYear()));

        // Prices are shown only when both strings are non-null and are not "", "0" or " ".
        // Otherwise the price views keep whatever the layout gave them.
        if (carDescriptions.getPriceString() != null && !carDescriptions.getPriceString().equals("")
                && !carDescriptions.getPriceString().equals("0") && !carDescriptions.getPriceString().equals(" ")
                && carDescriptions.getPriceSaleString() != null && !carDescriptions.getPriceSaleString().equals("")
                && !carDescriptions.getPriceSaleString().equals("0") && !carDescriptions.getPriceSaleString().equals(" ")) {
            try {
                // If both prices parse as equal, for example "1500000" and "1500000", one price is
                // shown and the sale view is hidden. If they differ, for example "1800000" and
                // "1500000", mCarPriceSale shows 1800000 struck through and mCarPrice shows
                // 1500000.
                if (Long.parseLong(carDescriptions.getPriceString()) == Long.parseLong(carDescriptions.getPriceSaleString())) {
                    mCarPrice.setText(getString(R.string.car_descriptions_patter_car_price,
                            Integer.parseInt(carDescriptions.getPriceString())).replace(",", " "));
                    mCarPriceSale.setVisibility(View.GONE);
                } else {
                    mCarPriceSale.setText(getString(R.string.car_descriptions_patter_car_price,
                            Integer.parseInt(carDescriptions.getPriceString())).replace(",", " "));
                    mCarPriceSale.setPaintFlags(mCarPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    mCarPrice.setText(getString(R.string.car_descriptions_patter_car_price,
                            Integer.parseInt(carDescriptions.getPriceSaleString())).replace(",", " "));
                }
            } catch (NumberFormatException e) {
                //don't need show price, catching error
            }
        }
        // A new adapter is built on each call. Photo clicks in it go to the presenter, which acts
        // as the adapter's ClickListener.
        CarDescriptionsAdapter adapter = new CarDescriptionsAdapter(carDescriptions.getImageUrls(), mPresenter);
        mRecyclerView.setAdapter(adapter);

        mCountViews.setText(getString(R.string.car_descriptions_patter_count_views_without_today, carDescriptions.getCountViews().getAll()).replace(",", " "));
        mYearCountBig.setText(yearCount);
        mYearCount.setText(yearCount);

        mBodyName.setText(carDescriptions.getBody());
        mColorName.setText(carDescriptions.getColor());
        mGearBoxType.setText(carDescriptions.getGearBox());
        mEngineCapacityCount.setText(getString(R.string.car_descriptions_pattern_engine_capacity, carDescriptions.getEngineCapacity()));
        mEngineTypeName.setText(carDescriptions.getEngine());
        mDriveName.setText(carDescriptions.getDrive());
    }

    @Override
    public void shareUrl(String urlToShare) {
        // Plain-text share of the URL through the system chooser, with the app name as the chooser
        // title.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, urlToShare);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)));
    }

    @Override
    public void showImageGallery(NewCarDescriptions carDescriptions) {
        // The image list must really be an ArrayList, otherwise this cast throws
        // ClassCastException.
        ImageGalleryActivity.start(this, (ArrayList<String>) carDescriptions.getImageUrls());
    }

    @Override
    public void onBtnNoteClick() {
        // Three cases. With text present, the note panel is only opened if it is hidden, and never
        // closed. With empty text and the panel hidden, it is opened and focused. With empty text
        // and the panel shown, it is closed and the keyboard hidden.
        if(!mNote.getText().toString().isEmpty()) {
            if(mBtnAddNote.getVisibility() == View.GONE) {
                showNote();
                KeyboardUtil.showKeyboard(mNote, this);
            }
        }else if(mNote.getText().toString().isEmpty() && mBtnAddNote.getVisibility() == View.GONE){
            showNote();
            KeyboardUtil.showKeyboard(mNote, this);
            mNote.requestFocus();
        }else if(mNote.getText().toString().isEmpty() && mBtnAddNote.getVisibility() == View.VISIBLE){
            mNote.clearFocus();
            KeyboardUtil.hideKeyboard(this);
            hideNote();
        }
    }

    @Override
    public void showNote() {
        mBtnAddNote.setVisibility(View.VISIBLE);
        mNoteName.setTextColor(getResources().getColor(R.color.red_d90028));
        mNoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_add_new_design_red));
        mNoteImage.setColorFilter(getResources().getColor(R.color.red_d90028), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void showNote(String comment) {
        mBtnAddNote.setVisibility(View.VISIBLE);
        // Setting the text here fires the note watcher from updateNote, so the comment is passed
        // to presenter.setComment again.
        mNote.setText(comment);
        mNoteName.setTextColor(getResources().getColor(R.color.red_d90028));
        mNoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_add_new_design_red));
        mNoteImage.setColorFilter(getResources().getColor(R.color.red_d90028), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void hideNote() {
        mBtnAddNote.setVisibility(View.GONE);
        mNoteName.setTextColor(mColor);
        mNoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_add_new_design));
        mNoteImage.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setLike(boolean checkLike) {
        // true gives the filled red heart and red label. false gives the outline heart tinted with
        // the theme colour.
        if (checkLike) {
            mLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_red));
            mLike.setColorFilter(getResources().getColor(R.color.red_d90028), PorterDuff.Mode.SRC_IN);
            mLikeText.setTextColor(getResources().getColor(R.color.red_d90028));
        } else {
            mLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_stroke));
            mLike.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
            mLikeText.setTextColor(mColor);
        }
    }

    @Override
    public void setCommentFromDb(String comment) {
        // This also goes through the note watcher, so an empty comment from the database leads to
        // deleteFavoriteCar, and a non-empty one to setComment.
        mNote.setText(comment);
    }

    @Override
    public void openPersonalOfferScreen(List<NewShowroomListInside> showrooms, Integer carId) {
        NewCarPersonalOfferHostActivity.startForResult(this, showrooms, carId);
    }

    @Override
    public void showSuccessCallBackView() {
        // mCallBackDialog is built on first use and shared with showSuccessCallBackFromCreditView.
        // Only this path reports the "NewCarLead" analytics event.
        if (mCallBackDialog == null) {
            mCallBackDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle(R.string.call_call_back_dialog_title)
                    .setMessage(R.string.call_call_back_dialog_content_manager)
                    .setPositiveButton(R.string.call_call_back_dialog_button, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        YandexMetricaUtil.reportEventsYandexMetrica("NewCarLead");
        mCallBackDialog.show();
    }

    @Override
    public void openBookCarScreen(PaymentCarInfo paymentCarInfo) {
        BookCarHostActivity.startWithResult(this, paymentCarInfo);
    }

    @Override
    public void openTradeInScreen() {
        TradeinActivity.startForResult(this   );
    }

    @Override
    public void showRecordingResultsMessage(int msg) {
        GarageTechnicalServicingResultDialog.showWithText(getSupportFragmentManager(),
                getString(msg));
    }

    @Override
    public void openCreditCalculatorScreen(GetCreditCarfinRequest getCreditCarfinRequest) {
        CreditCalculatorHostActivity.startWithResult(this, getCreditCarfinRequest);
    }

    @Override
    public void showSuccessCallBackFromCreditView() {
        if (mCallBackDialog == null) {
            mCallBackDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle(R.string.call_call_back_dialog_title)
                    .setMessage(R.string.call_call_back_dialog_content_manager)
                    .setPositiveButton(R.string.call_call_back_dialog_button, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        mCallBackDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK, so cancelled screens change nothing. A successful
        // booking closes this screen. A trade-in result asks the presenter to create the valuation
        // record.
        if (resultCode == Activity.RESULT_OK && requestCode == 9964) {
            mPresenter.handleOnPersonalOfferSend();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.CREDIT_CALCULATOR) {
            mPresenter.handleOnCreditOfferSend();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.BOOK_CAR) {
            finish();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.TRADE_IN) {
            mPresenter.onValuationCarRecordCreating();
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
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the comment and like state are refreshed after
        // other screens have changed them.
        mPresenter.checkCommentAndLike();
    }

    private void updateNote() {
        // The Done IME action plus raw text input keeps the note on a single-line keyboard action
        // while the field can still show wrapped text.
        mNote.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mNote.setRawInputType(InputType.TYPE_CLASS_TEXT);
        // subscribe() has no consumer, so the emitted strings go nowhere. The real work is the
        // watcher's side effects, and the subscription exists so that disposing it unregisters the
        // watcher.
        mDisposable = Observable.<String>create(emitter -> {
            final TextWatcher watcher = new TextWatcherImpl() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(s.toString());
                    }
                    // Clearing the text hides the clear icon and calls deleteFavoriteCar. Any
                    // other text shows the icon and saves it with setComment, once per edit.
                    if(s.toString().isEmpty()){
                        mClearComment.setVisibility(View.INVISIBLE);
                        mPresenter.deleteFavoriteCar();
                    }else{
                        mClearComment.setVisibility(View.VISIBLE);
                        mPresenter.setComment(s.toString());
                    }
                }
            };
            emitter.setCancellable(() -> mNote.removeTextChangedListener(watcher));
            mNote.addTextChangedListener(watcher);
        }).subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mDisposable is set in setupViews during onCreate, so it is non-null here. Dialogs are
        // dismissed so they do not outlive the window.
        mDisposable.dispose();
        if (mCallingDialog != null) {
            mCallingDialog.dismiss();
        }
        if (mCallBackDialog != null) {
            mCallBackDialog.dismiss();
        }
    }

    @Override
    public void showCallingDialog(String phone) {
        // The dialog is built once and cached. Confirming it asks the presenter to call the
        // service centre, which comes back through callPhoneNumber.
        if (mCallingDialog == null) {
            mCallingDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(getString(R.string.car_descriptions_calling_dialog_message, phone))
                    .setPositiveButton(R.string.car_descriptions_calling_dialog_positive, (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        mPresenter.callToServiceCenter();
                    })
                    .setNegativeButton(R.string.button_close, (dialogInterface, i) -> dialogInterface.dismiss())
                    .create();
        }
        mCallingDialog.show();
    }

    @Override
    public void callPhoneNumber(String phone) {
        // The number is stored before the permission check, so CallHelper still has it if the call
        // has to wait for the permission result.
        mCallHelper.setPhoneNumber(phone);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_DENIED) {
            requestPermissionsAppcompat(new String[]{Manifest.permission.CALL_PHONE}, CallHelper.RC_CALL_PERMISSION);
        } else {
            mCallHelper.call(phone);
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

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);
        mContentContainer = findViewById(R.id.contentContainer);
        mCarName = findViewById(R.id.tvCarName);
        mCarPrice = findViewById(R.id.tvCarPrice);
        mCarPriceSale = findViewById(R.id.tvCarPriceSale);

        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal list, so car photos scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mCenterName = findViewById(R.id.tvCenterName);
        mCenterAddress = findViewById(R.id.tvAddress);
        mCountViews = findViewById(R.id.tvCountViews);

        findViewById(R.id.btnShare).setOnClickListener(view -> mPresenter.shareUrl());
        findViewById(R.id.btnNote).setOnClickListener(view -> mPresenter.handleOnBtnNoteClick());
        findViewById(R.id.btnFavorite).setOnClickListener(view -> mPresenter.handleOnClickLike());

        mLike = findViewById(R.id.ivLike);
        mLikeText = findViewById(R.id.tvLike);
        mBtnAddNote = findViewById(R.id.btnAddNote);
        mNote = findViewById(R.id.etNote);
        mNoteName = findViewById(R.id.tvNoteName);
        mNoteImage = findViewById(R.id.ivNote);
        mYearCountBig = findViewById(R.id.tvYearIssue);
        mYearCount = findViewById(R.id.tvYearCount);
        mBodyName = findViewById(R.id.tvBodyName);
        mColorName = findViewById(R.id.tvColorName);
        mGearBoxType = findViewById(R.id.tvGearBoxType);
        mEngineCapacityCount = findViewById(R.id.tvEngineVolCount);
        mEngineTypeName = findViewById(R.id.tvEngineType);
        mDriveName = findViewById(R.id.tvDriveName);
        btnTradeIn = findViewById(R.id.btnTradeIn);
        btnTradeIn.setOnClickListener(view -> mPresenter.openTradeIn());
        // Trade-in is hidden for signed-out users, and it is checked only once, when the views are
        // created.
        if(!PrefsUtils.isSignedIn(this)){
            btnTradeIn.setVisibility(View.GONE);
        }
        mBuyCarInCreditBtn = findViewById(R.id.btnBuyCarInCredit);
        mBuyCarInCreditBtn.setOnClickListener(view -> mPresenter.handleOnBuyCarInCreditClick());
        mBtnPersonalOffer = findViewById(R.id.btnPersonalOffer);
        mBtnPersonalOffer.setOnClickListener(view -> mPresenter.handleOnPersonalOfferClick());
        mReserveWithDepositBtn = findViewById(R.id.btnReserveCar);
        mReserveWithDepositBtn.setOnClickListener(view -> mPresenter.openBookCar(RESERVATION_CAR));
        mClearComment = findViewById(R.id.ivClearComment);
        mClearComment.setOnClickListener(view -> {
            // Clearing the text already fires the watcher's empty branch, which calls
            // deleteFavoriteCar. The explicit setComment(null) and deleteFavoriteCar calls then
            // run after it.
            mNote.getText().clear();
            mPresenter.setComment(null);
            mPresenter.deleteFavoriteCar();
        });
        mBuyBtn = findViewById(R.id.btnBuyCar);
        mBuyBtn.setOnClickListener(view -> mPresenter.openBookCar(BUY_CAR));
        findViewById(R.id.btnCall).setOnClickListener(v -> mPresenter.showCallingDialog());

        // Must run after mNote and mClearComment are found, because the watcher touches both.
        updateNote();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and up arrow are set only when an
        // action bar exists.
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.car_descriptions_more_information);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // With no extras or no id key, the presenter is not given an id.
        if (extras != null && extras.containsKey(EXTRA_CAR_DETAILS)) {
            mPresenter.saveScreenData(extras.getLong(EXTRA_CAR_DETAILS));
        }
    }

    @Override
    public void requestPermissionsAppcompat(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationaleAppcompat(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public void showSnackbar(int message) {
        // Short snackbar anchored to the activity's content root.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
}
