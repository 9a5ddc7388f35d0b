/*
 * Screen that lets the user pick which showcase to browse: car showcases (new and trade-in) or
 * tire showcases. On creation it builds a presenter around itself, wires the four buttons to the
 * presenter's click handlers, and passes the chooser type from the launching intent to the
 * presenter. The presenter decides which section to reveal and, for cars, loads the counts shown
 * on the car buttons. The activity implements the view contract, so the presenter drives section
 * visibility, button texts, the loading dialog, the network error stub and navigation back through
 * it.
 */
package com.melritix.mytts.features.choosers.showcasechooser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.carshowcase.CarShowcaseFilterActivity;
import com.melritix.mytts.features.newcarshowcase.NewCarShowcaseFilterActivity;
import com.melritix.mytts.features.tireshowcase.butires.TireBuShowcaseFilterActivity;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.AddCarItemActionButton;

public class ShowcaseChooserActivity extends AppCompatActivity implements ShowcaseChooserView {

    /**
     * Intent extra key for the chooser type; readExtras hands its value to the presenter, where
     * the presenter's car constant selects the car section and any other string selects the tire
     * section.
     */
    public static final String EXTRA_CHOOSER_TYPE = "extra_chooser_type";

    /**
     * Launches this screen carrying typeChooser under EXTRA_CHOOSER_TYPE, which readExtras reads
     * once in onCreate.
     */
    public static void start(Context context, String typeChooser) {
        Intent intent = new Intent(context, ShowcaseChooserActivity.class);
        intent.putExtra(EXTRA_CHOOSER_TYPE, typeChooser);
        context.startActivity(intent);
    }

    private LoadingView mLoadingView;
    private ShowcaseChooserPresenter mPresenter;
    private ActionBar mActionBar;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    /**
     * Wraps all chooser content; it is hidden while the network error stub is shown and made
     * visible again when the stub is hidden.
     */
    private View mContentContainer;

    /**
     * The two section containers are only ever made visible here, never hidden; which one appears
     * depends on the chooser type and, for cars, on a successful count request.
     */
    private View mCarShowcaseContainer;
    private View mTireShowcaseContainer;

    /**
     * Only the two car buttons get text from this class, through the count setters; the two tire
     * buttons only receive click listeners.
     */
    private AddCarItemActionButton mTradeInCarShowcaseBtn;
    private AddCarItemActionButton mNewCarShowcaseBtn;
    private AddCarItemActionButton mNewTireShowcaseBtn;
    private AddCarItemActionButton mTireCarShowcaseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_showcase_chooser);
        // Loading dialog bound to the fragment manager, used by showLoadingIndicator and
        // hideLoadingIndicator.
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        // Loader-backed lifecycle handler passed to the presenter, which composes its count
        // request through it under a request id.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(this, LoaderManager.getInstance(this));
        // The activity is passed twice, as the chooser view and as the network connection error
        // view, and RxError.view adapts it into the presenter's error view.
        mPresenter = new ShowcaseChooserPresenter(this, RxError.view(this), lifecycleHandler, this);
        // The stub is attached to the root content view with the presenter as its click listener,
        // so the stub's repeat action reaches onRepeatClicked and reruns the count request.
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        // setupViews must run before readExtras: for a tire chooser, openChooser calls
        // setTireShowcaseContainerVisible synchronously, which needs mTireShowcaseContainer
        // already looked up.
        setupViews();
        readExtras();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in setupViews, behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setCarShowcaseContainerVisible() {
        mCarShowcaseContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTireShowcaseContainerVisible() {
        mTireShowcaseContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNewCarsCount(String newCarsCount) {
        // The count string is inserted as-is into the formatted resource text.
        mNewCarShowcaseBtn.setData(getString(R.string.more_operations_new_car_window, newCarsCount));
    }

    @Override
    public void setTradeInCarsCount(String tradeInCarsCount) {
        mTradeInCarShowcaseBtn.setData(getString(R.string.more_operations_car_window, tradeInCarsCount));
    }

    @Override
    public void setWithoutNewCarsCount() {
        // Fallback text used when the count response has no new-car count.
        mNewCarShowcaseBtn.setData(getString(R.string.more_operations_new_car_window_without_car_count));
    }

    @Override
    public void setWithoutTradeInCarsCount() {
        mTradeInCarShowcaseBtn.setData(getString(R.string.more_operations_car_window_without_car_count));
    }

    @Override
    public void openCarShowcaseScreen() {
        CarShowcaseFilterActivity.start(this);
    }

    @Override
    public void openNewCarShowcaseScreen() {
        NewCarShowcaseFilterActivity.start(this);
    }

    @Override
    public void openTireShowcaseScreen() {
        // Opens the tire shop web page in whatever app handles ACTION_VIEW for the URI;
        // FLAG_ACTIVITY_NEW_TASK starts it in a separate task.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Uri uri = Uri.parse("https://www.tires-shop.example/shiny/kazan/");
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void openTireBuShowcaseScreen() {
        TireBuShowcaseFilterActivity.start(this);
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
        // Content is hidden before the stub appears, and hideNetworkErrorStub undoes the two steps
        // in reverse order.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    private void setupViews() {
        setSupportActionBar(findViewById(R.id.toolbar));
        // mActionBar is assigned only when the toolbar was installed as the support action bar;
        // the up arrow it enables is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        mActionBar.setTitle(getResources().getString(R.string.garage_new_design_showcase_chooser));

        mContentContainer = findViewById(R.id.contentContainer);
        mCarShowcaseContainer = findViewById(R.id.carShowcaseContainer);
        mTireShowcaseContainer = findViewById(R.id.tireShowcaseContainer);

        // Each button forwards its click to the presenter, which calls back the matching open
        // method: the new-tire button leads to the external web page, the other tire button to the
        // TireBu filter screen.
        mNewCarShowcaseBtn = findViewById(R.id.btnNewCarShowcase);
        mNewCarShowcaseBtn.setOnClickListener(view -> mPresenter.onNewCarShowcaseClick());
        mTradeInCarShowcaseBtn = findViewById(R.id.btnCarShowcase);
        mTradeInCarShowcaseBtn.setOnClickListener(view -> mPresenter.onCarShowcaseClick());

        mNewTireShowcaseBtn = findViewById(R.id.btnNewTireShowcase);
        mNewTireShowcaseBtn.setOnClickListener(view -> mPresenter.onTireShowcaseClick());
        mTireCarShowcaseBtn = findViewById(R.id.btnTireShowcase);
        mTireCarShowcaseBtn.setOnClickListener(view -> mPresenter.onTireBuShowcaseClick());
    }

    private void readExtras() {
        // Without the extra, openChooser is never called, so this code reveals neither section.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(EXTRA_CHOOSER_TYPE)) {
            mPresenter.openChooser(extras.getString(EXTRA_CHOOSER_TYPE));
        }
    }
}
