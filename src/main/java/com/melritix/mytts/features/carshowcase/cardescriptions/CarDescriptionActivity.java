/*
 * Shows the detail screen for one car offer and acts as a passive view for
 * CarDescriptionsPresenter. onCreate wires the views and the presenter, hands over the car id from
 * the launching intent, then asks the presenter to load details, which come back through
 * showCarDescriptions. Clicks on buttons, section titles and chevrons go to the presenter, which
 * calls back into methods such as toggleCharactersLayout, showNote, setLike or openBookCarScreen.
 * The activity keeps per-section collapsed flags, the parsed price read by the first-payment
 * slider, and a subscription over the note field that pushes every edit to the presenter until
 * onDestroy disposes it.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bookcar.BookCarHostActivity;
import com.melritix.mytts.features.carshowcase.cardescriptions.carcomplectation.CarComplectationsAdapter;
import com.melritix.mytts.features.carshowcase.cardescriptions.carphotos.CarPhotosAdapter;
import com.melritix.mytts.features.creditcalculator.CreditCalculatorHostActivity;
import com.melritix.mytts.features.imagesgallery.ImageGalleryActivity;
import com.melritix.mytts.features.newcarshowcase.tradein.TradeinActivity;
import com.melritix.mytts.models.CarDescriptions;
import com.melritix.mytts.models.PaymentCarInfo;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.AnimationUtils;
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

public class CarDescriptionActivity extends AppCompatActivity implements CarDescriptionsView {

    /**
     * Mode keys that the reserve and buy buttons pass to the presenter's openBookCar, so one
     * booking flow can tell the two requests apart.
     */
    private static final String BUY_CAR = "buy_car";
    private static final String RESERVATION_CAR = "reservation";

    /**
     * Intent extra holding the car id; startWithResult writes it and readExtras reads it back with
     * getLong.
     */
    public static final String EXTRA_CAR_DETAILS = "extra_car_details";

    private ActionBar mActionBar;
    private CarDescriptionsPresenter mPresenter;

    private TextView mCenterName, mCenterAddress, mReserveWithDepositeBtn, mYearCount, mMileageCount, mCondition, mBodyName, mColorName,
            mGearBoxType, mEngineType, mDriveName, mEnginePower, mEngineVol, mPolicy, mNoteName, mCarName, mCarPrice, mYearCountBig,
            mCharactersTitle, mComplectationTitle, mDescriptionTitle, mCreditTitle, mCreditTitleBrand, mCreditTitleAuto, mCreditPriceBig,
            mPercents, mFirstPay, mCreditMonths, mCountViews, mBuyBtn, mBuyCarInCreditBtn, mSertificate, mSertificateType ;

    private Toolbar mToolbar;
    private View mBtnAddNote, mContentContainer, mSertificateDivider;

    private ImageView mImageSmall, mLike, mNoteImage, mClearComment, mCharactersChevron,
            mComplectationChevron, mDescriptionChevron, mCreditChevron;

    private ConstraintLayout mCharactersLayout, mCreditLayout;

    private EditText mNote;
    private SeekBar mFirstPayment, mCreditTerm;

    private Disposable mDisposable;
    private RecyclerView mRecyclerView, mRecyclerViewComplectations, mRecyclerViewDescription,
            mRecycleViewCredit;

    /**
     * price is the car price parsed in showCarDescriptions and stays null until a non-empty
     * numeric price string arrives. mColor is the theme's colorIcon value, used as the neutral
     * tint when the like and note icons are not highlighted.
     */
    private Integer price, mColor;
    private TextView btnTradeIn;
    private TextView mLikeText;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private CallHelper mCallHelper;
    private AlertDialog mCallingDialog;

    /**
     * Each section starts collapsed. The matching toggle method replaces its flag with the value
     * returned by toggleLayout.
     */
    private boolean isCharactersCollapsed = true, isComplectationCollapsed = true, isDescriptionCollapsed = true, isCreditCollapsed = true;

    /**
     * The caller receives the outcome under RequestCode.CAR_DESCRIPTIONS in its own
     * onActivityResult.
     */
    public static void startWithResult(Activity activity, Long carId) {
        Intent openCardDescription = new Intent(activity, CarDescriptionActivity.class);
        openCardDescription.putExtra(EXTRA_CAR_DETAILS, carId);
        activity.startActivityForResult(openCardDescription, RequestCode.CAR_DESCRIPTIONS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled here. It behaves like the system back button, and
        // every other item returns false so other handlers can take it.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The three checks are independent and each needs RESULT_OK. A completed booking closes
        // this screen, while credit and trade-in results are reported to the presenter so it can
        // react.
        if (resultCode == RESULT_OK && requestCode == RequestCode.BOOK_CAR) {
            finish();
        }

        if (resultCode == RESULT_OK && requestCode == RequestCode.CREDIT_CALCULATOR) {
            mPresenter.handleOnCreditOfferSend();
        }

        if (resultCode == RESULT_OK && requestCode == RequestCode.TRADE_IN) {
            mPresenter.onValuationCarRecordCreating();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_car_description_new_design);

        // The loading dialog view and the call helper must exist before any presenter callback can
        // use them.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mCallHelper = new CallHelper(this, this);

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        // The presenter is built before setupViews, and the network stub helper receives it too,
        // because click listeners, the note watcher and the stub all forward to mPresenter.
        mPresenter = new CarDescriptionsPresenter(this, lifecycleHandler, RxError.<Void>view(this), this, RepositoryProvider.provideDatabaseRepository(this));
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);

        TypedValue typedValue = new TypedValue();
        // Resolves the theme attribute once so hideNote and setLike can reuse the same color value
        // without another lookup.
        this.getTheme().resolveAttribute(R.attr.colorIcon, typedValue, true);
        mColor = typedValue.data;

        // Order matters: views must be found before the toolbar is set on mToolbar, and readExtras
        // must give the presenter the car id before getCarDetails starts loading.
        setupViews();
        setupToolbar();
        readExtras();

        mPresenter.getCarDetails();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Поведение связанное с клавиатурой, при нажатии на оболочку.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showCarDescriptions(CarDescriptions carDescription) {

        // Base name given to the presenter, which combines it with the brand to build the dealer
        // title shown in mCenterName.
        String basecentername = "\u0410\u0432\u0442\u043e\u0441\u0430\u043b\u043e\u043d T\u0422\u0421";
        String centerName = mPresenter.getCenterName(basecentername, carDescription.getBrand());
        String centerAddress = mPresenter.getCenterAddress(carDescription.getCity(), carDescription.getAddress());
        String yearCount = Integer.toString(carDescription.getYear());

        // The reserve, buy and credit buttons are only ever made visible here. They stay in their
        // layout-defined state unless the data asks for them.
        if (carDescription.isShowReservationButton()) {
            mReserveWithDepositeBtn.setVisibility(View.VISIBLE);
        }

        if (carDescription.isShowBuyButton()) {
            mBuyBtn.setVisibility(View.VISIBLE);
        }

        // The credit button appears for any non-null partner value except the literal string
        // "false".
        if (carDescription.getPartner() != null && !carDescription.getPartner().equals("false")) {
            mBuyCarInCreditBtn.setVisibility(View.VISIBLE);
        }

        // Without a certificate type, the label, the value and the divider are all hidden together
        // so no empty row remains.
        if (carDescription.getSertificateType() != null) {
            mSertificateType.setText(carDescription.getSertificateType());
        } else {
            mSertificate.setVisibility(View.GONE);
            mSertificateType.setVisibility(View.GONE);
            mSertificateDivider.setVisibility(View.GONE);
        }

        mCarName.setText(getString(R.string.car_descriptions_patter_car_name, carDescription.getBrand(), carDescription.getModel(), carDescription.getYear()));

        // An empty or non-numeric price string leaves the price text unchanged, because the
        // NumberFormatException is swallowed. Any comma in the formatted result is replaced with a
        // space, so a grouped number such as 1,250,000 is shown as 1 250 000.
        if (carDescription.getPriceString() != null && !carDescription.getPriceString().equals("")) {
            try {
                int p = Integer.parseInt(carDescription.getPriceString());
                mCarPrice.setText(getString(R.string.car_descriptions_patter_car_price, p).replace(",", " "));
            } catch (NumberFormatException e) {/*Do noting*/ }
        }

        // The photo adapter gets the presenter as its listener, so taps on a photo go through the
        // presenter, which can then call showImageGallery.
        mRecyclerView.setAdapter(new CarPhotosAdapter(carDescription.getImageUrls(), mPresenter));

        if (carDescription.getInformation() != null) {

            // The complectation list is filled only when information is present. Otherwise the
            // recycler keeps no adapter.
            mRecyclerViewComplectations.setAdapter(
                    new CarComplectationsAdapter(mPresenter.getComplectationAsList(carDescription.getInformation()))
            );
        }

        mCenterName.setText(centerName);
        mCenterAddress.setText(centerAddress);
        mYearCount.setText(yearCount);

        mYearCountBig.setText(yearCount);
        // Mileage and the all-time view count use the same comma-to-space substitution as the
        // price.
        mMileageCount.setText(getString(R.string.car_descriptions_patter_mileage, carDescription.getMileage()).replace(",", " "));
        mCountViews.setText(getString(R.string.car_descriptions_patter_count_views_without_today, carDescription.getCountViews().getAll()).replace(",", " "));
        mBodyName.setText(carDescription.getBody());
        mColorName.setText(carDescription.getColor());
        mEngineType.setText(carDescription.getEngine());
        mGearBoxType.setText(carDescription.getGearBox());
        mDriveName.setText(carDescription.getDrive());
        // Engine capacity and power are turned into strings with String.valueOf before formatting,
        // so the resource patterns receive text rather than numbers.
        mEngineVol.setText(getString(R.string.car_descriptions_engine_capacity_count, String.valueOf(carDescription.getEngineCapacity())));
        mEnginePower.setText(getString(R.string.car_descriptions_engine_power_count, String.valueOf(carDescription.getEnginePower())));
        mCreditTitleBrand.setText(carDescription.getBrand());
        mCreditTitleAuto.setText(getString(R.string.car_descriptions_patter_car_name, carDescription.getBrand(), carDescription.getModel(), carDescription.getYear()));

        if (carDescription.getPriceString() != null && !carDescription.getPriceString().equals("")) {
            try {
                int p = Integer.parseInt(carDescription.getPriceString());
                mCreditPriceBig.setText(getString(R.string.car_descriptions_patter_car_price, p).replace(",", " "));
            } catch (NumberFormatException e) {/*Do noting*/ }
        }

        // The price is parsed again to store it in the field the first-payment slider reads. The
        // first payment starts at price / 10 in integer arithmetic, matching the 10 % the slider
        // reports at progress 0; for example, 1 234 567 gives 123 456.
        if (carDescription.getPriceString() != null && !carDescription.getPriceString().equals("")) {
            try {
                price = Integer.parseInt(carDescription.getPriceString());
                Integer FirstCredit = price / 10;
                mFirstPay.setText(String.format(getString(R.string.demicalformat), FirstCredit));
            } catch (NumberFormatException e) {/*Do noting*/ }
        }

        // The credit term text starts at 12 months, the value the term slider reports at progress
        // 0.
        mCreditMonths.setText(String.format(getString(R.string.months), 12));
    }

    @Override
    public void shareUrl(String shareLink) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        // Wrapping the send intent in a chooser asks the user to pick a target app each time, with
        // the app name as the chooser title.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.app_name)));
    }

    @Override
    public void showImageGallery(CarDescriptions carDescriptions) {
        // The raw cast passes the image URL list to the gallery as an ArrayList.
        ImageGalleryActivity.start(this, (ArrayList) carDescriptions.getImageUrls());
    }

    @Override
    public void onBtnNoteClick() {

        // Four cases are handled. Text present and panel hidden shows the panel with the keyboard.
        // Text present and panel visible does nothing. Empty text and panel hidden shows the
        // panel, opens the keyboard and focuses the field. Empty text and panel visible clears
        // focus, hides the keyboard and hides the panel.
        if (!mNote.getText().toString().isEmpty()) {
            if (mBtnAddNote.getVisibility() == View.GONE) {
                showNote();
                KeyboardUtil.showKeyboard(mNote, this);
            }
        } else if (mNote.getText().toString().isEmpty() && mBtnAddNote.getVisibility() == View.GONE) {
            showNote();
            KeyboardUtil.showKeyboard(mNote, this);
            mNote.requestFocus();
        } else if (mNote.getText().toString().isEmpty() && mBtnAddNote.getVisibility() == View.VISIBLE) {
            mNote.clearFocus();
            KeyboardUtil.hideKeyboard(CarDescriptionActivity.this);
            hideNote();
        }
    }

    @Override
    public void showNote() {
        // Opens the note panel and switches the note label and icon to the red highlight. hideNote
        // reverts them to mColor.
        mBtnAddNote.setVisibility(View.VISIBLE);
        mNoteName.setTextColor(getResources().getColor(R.color.red_d90028));
        mNoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_add_new_design_red));
        mNoteImage.setColorFilter(getResources().getColor(R.color.red_d90028), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void showNote(String comment) {
        mBtnAddNote.setVisibility(View.VISIBLE);
        // Setting the text fires the note watcher installed by updateNote, so the presenter is
        // handed this comment again through setComment.
        mNote.setText(comment);
        mNoteName.setTextColor(getResources().getColor(R.color.red_d90028));
        mNoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_add_new_design_red));
        mNoteImage.setColorFilter(getResources().getColor(R.color.red_d90028), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void hideNote() {
        // Hides the panel and restores the neutral theme color resolved in onCreate, undoing
        // showNote's red styling.
        mBtnAddNote.setVisibility(View.GONE);
        mNoteName.setTextColor(mColor);
        mNoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_note_add_new_design));
        mNoteImage.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setLike(boolean isLiked) {
        // Swaps both the heart drawable and its tint, and recolors the label, so the button
        // reflects whether the car is liked.
        if (isLiked) {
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
        // The note watcher is already attached by this point, so loading a stored comment also
        // reaches the presenter. An empty comment reaches deleteFavoriteCar instead.
        mNote.setText(comment);
    }

    @Override
    public boolean toggleLayout(View innerLayout, View chevron, boolean isCollapsed) {
        // Expands or collapses the section and turns the chevron, then returns the new state. The
        // caller must store the returned value, because assigning to the parameter does not change
        // the field.
        if (isCollapsed) {
            AnimationUtils.expand(innerLayout);
            AnimationUtils.toggleArrow(chevron, isCollapsed);
            isCollapsed = false;
        } else {
            AnimationUtils.collapse(innerLayout);
            AnimationUtils.toggleArrow(chevron, isCollapsed);
            isCollapsed = true;
        }
        return isCollapsed;
    }

    @Override
    public void toggleCharactersLayout() {
        // The title color is picked from the state before toggling. A collapsed section that is
        // about to open gets colorBackground, and an open section that is about to close gets
        // colorBackgroundDarker.
        toggleColor(mCharactersTitle, isCharactersCollapsed);
        isCharactersCollapsed = toggleLayout(mCharactersLayout, mCharactersChevron, isCharactersCollapsed);
    }

    @Override
    public void toggleComplectationLayout() {
        toggleColor(mComplectationTitle, isComplectationCollapsed);
        // The complectation and description sections animate their recycler views directly, while
        // the characteristics and credit sections animate a ConstraintLayout.
        isComplectationCollapsed = toggleLayout(mRecyclerViewComplectations, mComplectationChevron, isComplectationCollapsed);
    }

    @Override
    public void toggleDescriptionLayout() {
        toggleColor(mDescriptionTitle, isDescriptionCollapsed);
        isDescriptionCollapsed = toggleLayout(mRecyclerViewDescription, mDescriptionChevron, isDescriptionCollapsed);
    }

    @Override
    public void toggleCreditLayout() {
        toggleColor(mCreditTitle, isCreditCollapsed);
        isCreditCollapsed = toggleLayout(mCreditLayout, mCreditChevron, isCreditCollapsed);
    }

    @Override
    public void openTradeInScreen() {
        TradeinActivity.startForResult(this);
    }

    @Override
    public void showRecordingResultsMessage(int message) {
        // The message argument is a string resource id, resolved here before the result dialog is
        // shown.
        GarageTechnicalServicingResultDialog.showWithText(getSupportFragmentManager(), getString(message));
    }

    @Override
    public void openBookCarScreen(PaymentCarInfo carInfo) {
        // Booking and the credit calculator are started for a result, which onActivityResult
        // receives under BOOK_CAR and CREDIT_CALCULATOR.
        BookCarHostActivity.startWithResult(this, carInfo);
    }

    @Override
    public void openCreditCalculatorScreen(GetCreditCarfinRequest carForCredit) {
        CreditCalculatorHostActivity.startWithResult(this, carForCredit);
    }

    @Override
    public void toggleColor(View view, boolean isCollapsed) {
        if (isCollapsed) {
            // Each branch resolves a theme attribute at call time, so the colors follow the active
            // theme.
            TypedValue typedValue = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.colorBackground, typedValue, true);
            view.setBackgroundColor(typedValue.data);
        } else {
            TypedValue typedValue = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.colorBackgroundDarker, typedValue, true);
            view.setBackgroundColor(typedValue.data);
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
        // The content container is hidden before the stub is shown, and shown again only after the
        // stub is hidden, so the two never appear together.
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
        // Runs on every return to the foreground, so comment and like state changed on another
        // screen are reloaded.
        mPresenter.checkCommentAndLike();
    }

    /**
     * Slider progress runs from 0 to 80, set by setupViews, and is offset by 10, giving 10 to 90
     * percent. The first payment is (price / 100) * percent in integer math; for example, price 1
     * 234 567 at 30 % gives 12 345 * 30 = 370 350.
     */
    private SeekBar.OnSeekBarChangeListener changeListenerPay = new SeekBar.OnSeekBarChangeListener() {
        Integer val = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The percent label is updated before the price check, so it still moves when the car
            // has no parsed price.
            val = progress + 10;
            mPercents.setText(String.format(getString(R.string.percent), val));

            // The price is unknown when the car has no valid price string
            if (price == null) {
                return;
            }
            int FirstCredit = (price / 100) * val;
            mFirstPay.setText(String.format(getString(R.string.demicalformat), FirstCredit));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Term progress runs from 0 to 48, offset by 12, giving 12 to 60 months; for example, progress
     * 24 shows 36 months.
     */
    private SeekBar.OnSeekBarChangeListener changeListenerCredit = new SeekBar.OnSeekBarChangeListener() {
        Integer val = 0;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            val = progress + 12;
            mCreditMonths.setText(String.format(getString(R.string.months), val));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private void updateNote() {
        // A Done action and a plain-text input class are set on the note field.
        mNote.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mNote.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // The Observable exists only to tie the watcher's life to mDisposable. Its emitted strings
        // have no consumer, and the actual work happens inside afterTextChanged.
        mDisposable = Observable.<String>create(emitter -> {
            final TextWatcher textWatcher = new TextWatcherImpl() {
                @Override
                public void afterTextChanged(Editable editable) {

                    if (!emitter.isDisposed()) {
                        emitter.onNext(editable.toString());
                    }

                    // Every edit is forwarded: an empty note shows no clear icon and calls
                    // deleteFavoriteCar, while any other text shows the clear icon and is saved
                    // through setComment.
                    if (editable.toString().isEmpty()) {
                        mClearComment.setVisibility(View.INVISIBLE);
                        mPresenter.deleteFavoriteCar();
                    } else {
                        mClearComment.setVisibility(View.VISIBLE);
                        mPresenter.setComment(editable.toString());
                    }
                }
            };

            // Disposing the subscription runs this cancellable, which detaches the watcher so
            // later text changes no longer reach the presenter.
            emitter.setCancellable(() -> mNote.removeTextChangedListener(textWatcher));
            mNote.addTextChangedListener(textWatcher);

        }).subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposal removes the note watcher. Dismissing the dialog keeps an open dialog from
        // outliving the destroyed activity window.
        mDisposable.dispose();
        if (mCallingDialog != null) {
            mCallingDialog.dismiss();
        }
    }

    @Override
    public void showCallingDialog(String phone) {
        // The dialog is built once and reused on later calls. Its positive button asks the
        // presenter to place the call instead of dialling directly.
        if (mCallingDialog == null) {
            mCallingDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setMessage(getString(R.string.car_descriptions_calling_dialog_message, phone))
                    .setPositiveButton(R.string.car_descriptions_calling_dialog_positive, (dialog, which) -> {
                        dialog.dismiss();
                        mPresenter.callToServiceCenter();
                    })
                    .setNegativeButton(R.string.button_close, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        mCallingDialog.show();
    }

    @Override
    public void showSuccessCallBackFromCreditView() {
        if (mCallingDialog == null) {
            mCallingDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle(R.string.call_call_back_dialog_title)
                    .setMessage(R.string.call_call_back_dialog_content_manager)
                    .setPositiveButton(R.string.call_call_back_dialog_button, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        mCallingDialog.show();
        // An analytics event is reported each time this confirmation is shown.
        YandexMetricaUtil.reportEventsYandexMetrica("UsedCarLead");
    }

    @Override
    public void callPhoneNumber(String phone) {
        // The number is stored first so that CallHelper still has it if the call must wait for the
        // permission result.
        mCallHelper.setPhoneNumber(phone);

        // Without the CALL_PHONE permission a request is made and the call is deferred. Otherwise
        // the call is placed at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_DENIED) {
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
        mRecyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The photo strip scrolls sideways. The three lists below scroll vertically with nested
        // scrolling disabled, so they move with the surrounding page rather than on their own.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerViewComplectations = findViewById(R.id.rvComplectation);
        mRecyclerViewComplectations.setNestedScrollingEnabled(false);
        mRecyclerViewComplectations.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerViewDescription = findViewById(R.id.rvDescription);
        mRecyclerViewDescription.setNestedScrollingEnabled(false);
        mRecyclerViewDescription.setLayoutManager(new LinearLayoutManager(this));

        mRecycleViewCredit = findViewById(R.id.recyclerViewPropositions);
        mRecycleViewCredit.setNestedScrollingEnabled(false);
        mRecycleViewCredit.setLayoutManager(new LinearLayoutManager(this));

        mCharactersLayout = findViewById(R.id.layoutCharacters);
        mCreditLayout = findViewById(R.id.layoutCredit);

        mCharactersChevron = findViewById(R.id.chevronCharacters);
        mComplectationChevron = findViewById(R.id.chevronComplectation);
        mDescriptionChevron = findViewById(R.id.chevronDescription);
        mCreditChevron = findViewById(R.id.chevronCredit);

        // Both the chevron and the title of each section toggle it, always through the presenter.
        mCharactersChevron.setOnClickListener(view -> mPresenter.toggleCharactersLayout());
        mComplectationChevron.setOnClickListener(view -> mPresenter.toggleComplectationLayout());
        mDescriptionChevron.setOnClickListener(view -> mPresenter.toggleDescriptionLayout());
        mCreditChevron.setOnClickListener(view -> mPresenter.toggleCreditLayout());

        mCharactersTitle = findViewById(R.id.charactersTitle);
        mComplectationTitle = findViewById(R.id.complectionTitle);
        mDescriptionTitle = findViewById(R.id.descriptionTitle);
        mCreditTitle = findViewById(R.id.creditTitle);

        mCharactersTitle.setOnClickListener(view -> mPresenter.toggleCharactersLayout());
        mCreditTitle.setOnClickListener(view -> mPresenter.toggleCreditLayout());
        mComplectationTitle.setOnClickListener(view -> mPresenter.toggleComplectationLayout());
        mDescriptionTitle.setOnClickListener(view -> mPresenter.toggleDescriptionLayout());

        mCenterName = findViewById(R.id.tvCenterName);
        mCenterAddress = findViewById(R.id.tvAddress);
        mImageSmall = findViewById(R.id.imageViewLogo);
        mCarName = findViewById(R.id.tvCarName);
        mCarPrice = findViewById(R.id.tvCarPrice);
        mCountViews = findViewById(R.id.tvCountViews);

        findViewById(R.id.btnShare).setOnClickListener((v) -> {
            mPresenter.shareUrl();
        });

        findViewById(R.id.btnNote).setOnClickListener((v) -> {
            mPresenter.handleOnBtnNoteClick();
        });

        findViewById(R.id.btnFavorite).setOnClickListener((v) -> {
            mPresenter.handleOnClickLike();
        });

        mLike = findViewById(R.id.ivLike);
        mLikeText = findViewById(R.id.tvLike);
        mNoteImage = findViewById(R.id.ivNote);
        mNoteName = findViewById(R.id.tvNoteName);
        mBtnAddNote = findViewById(R.id.btnAddNote);
        mNote = findViewById(R.id.etNote);

        mYearCount = findViewById(R.id.tvYearCount);
        mYearCountBig = findViewById(R.id.tvYearIssue);
        mCreditTitleBrand = findViewById(R.id.carTitleCredit);
        mCreditTitleAuto = findViewById(R.id.tvTitleCreditAuto);
        mCreditPriceBig = findViewById(R.id.creditPriceBig);
        mFirstPayment = findViewById(R.id.appCompatSeekBarFirstPayment);
        mCreditTerm = findViewById(R.id.appCompatSeekBarCresditTerm);
        // Slider maximums pair with the offsets in the listeners: 80 + 10 caps the first payment
        // at 90 %, and 48 + 12 caps the term at 60 months.
        mFirstPayment.setMax(80);
        mCreditTerm.setMax(48);
        mPercents = findViewById(R.id.tvPercent);
        mFirstPay = findViewById(R.id.tvFirstPaymentPrice);
        mCreditMonths = findViewById(R.id.tvCreditTerm);
        mFirstPayment.setOnSeekBarChangeListener(changeListenerPay);
        mCreditTerm.setOnSeekBarChangeListener(changeListenerCredit);
        mMileageCount = findViewById(R.id.tvMilleage);
        mCondition = findViewById(R.id.tvCondition);
        mBodyName = findViewById(R.id.tvBodyName);
        mColorName = findViewById(R.id.tvColorName);
        mGearBoxType = findViewById(R.id.tvGearBoxType);
        mSertificateType = findViewById(R.id.tvSertificateType);
        mSertificate = findViewById(R.id.tvSertificate);
        mSertificateDivider = findViewById(R.id.sertificateDivider);
        mEngineType = findViewById(R.id.tvEngineType);
        mDriveName = findViewById(R.id.tvDriveName);
        mEnginePower = findViewById(R.id.tvEnginePowerCount);
        mEngineVol = findViewById(R.id.tvEngineVolCount);
        mPolicy = findViewById(R.id.tvTerms);
        // LinkMovementMethod makes links inside the terms text clickable.
        mPolicy.setMovementMethod(LinkMovementMethod.getInstance());


        findViewById(R.id.btnCall).setOnClickListener((v) -> {
            mPresenter.showCallingDialog();
        });

        btnTradeIn = findViewById(R.id.btnTradeIn);
        btnTradeIn.setOnClickListener(view -> mPresenter.openTradeIn());

        // Trade-in is offered only to signed-in users. The button is hidden otherwise.
        if(!PrefsUtils.isSignedIn(this)) {
            btnTradeIn.setVisibility(View.GONE);
        }

        mClearComment = findViewById(R.id.ivClearComment);
        mClearComment.setOnClickListener(v -> {
            // Clearing the text also fires the note watcher. The presenter is then told directly
            // to drop the comment and remove the favorite entry.
            mNote.getText().clear();
            mPresenter.setComment(null);
            mPresenter.deleteFavoriteCar();
        });

        // The watcher is installed before the presenter loads data, so comments loaded later pass
        // through it.
        updateNote();

        mReserveWithDepositeBtn = findViewById(R.id.btnReserveCar);
        mReserveWithDepositeBtn.setOnClickListener((v) -> {
            mPresenter.openBookCar(RESERVATION_CAR);
        });

        mBuyBtn = findViewById(R.id.btnBuyCar);
        mBuyBtn.setOnClickListener((v) -> {
            mPresenter.openBookCar(BUY_CAR);
        });

        mBuyCarInCreditBtn = findViewById(R.id.btnBuyCarInCredit);
        mBuyCarInCreditBtn.setOnClickListener((v) -> {
            mPresenter.handleOnBuyCarInCreditClick();
        });
    }

    private void setupToolbar() {
        // The title and up arrow are set only when an action bar exists after installing the
        // toolbar.
        setSupportActionBar(mToolbar);

        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.car_descriptions_more_information);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void readExtras() {
        Bundle args = getIntent().getExtras();
        // With no extras or no car id key, the presenter receives no id before getCarDetails runs.
        if (args != null) {
            if (args.containsKey(EXTRA_CAR_DETAILS)) {
                mPresenter.saveScreenData(args.getLong(EXTRA_CAR_DETAILS));
            }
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
    public void showSnackbar(int actionReason) {
        // actionReason is a string resource id, shown as a short snackbar on the root content
        // view.
        Snackbar.make(findViewById(android.R.id.content), actionReason, Snackbar.LENGTH_SHORT).show();
    }

}
