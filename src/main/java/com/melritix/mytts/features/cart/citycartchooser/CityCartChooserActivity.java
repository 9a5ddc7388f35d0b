/*
 * Screen where the user picks a store in the chosen city for the cart's tires and sends the order.
 * startForResult passes the cart list as a parcelable extra; onCreate builds the presenter and
 * views, then readExtras hands the list to the presenter, which filters stores and calls
 * showStores back. As CityCartChooserView, the activity lets the presenter drive the loading
 * dialog, network error stub, phone input dialog and closing with RESULT_OK. setupViews must run
 * before readExtras, since showStores sets the adapter on mRecyclerView.
 */
package com.melritix.mytts.features.cart.citycartchooser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.cart.citycartchooser.adapters.CityCartChooserAdapter;
import com.melritix.mytts.models.TireCart;
import com.melritix.mytts.models.TiresStore;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.dialogs.PhoneInputDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class CityCartChooserActivity extends AppCompatActivity
        implements CityCartChooserView {
    /**
     * Intent key under which startForResult stores the cart list and readExtras reads it back.
     */
    private static final String EXTRA_TIRE_CART_LIST = "extra_tire_cart_list";
    private Dialog mPhoneInputDialog;
    private LoadingView mLoadingView;
    private View mContentContainer;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private CityCartChooserPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private CityCartChooserAdapter mAdapter;
    private TextView mSendOrderBtn;
    private ActionBar mActionBar;
    private Toolbar mToolbar;

    public static void startForResult(Activity activity, List<TireCart> tireCartList) {
        Intent intent = new Intent(activity, CityCartChooserActivity.class);
        // The list passed in must be an ArrayList at runtime, otherwise this cast throws
        // ClassCastException.
        intent.putParcelableArrayListExtra(EXTRA_TIRE_CART_LIST, (ArrayList<? extends Parcelable>) tireCartList);

        // The caller gets the outcome under RequestCode.CITY_CART_CHOOSER; closeWithSuccess sets
        // RESULT_OK.
        activity.startActivityForResult(intent, RequestCode.CITY_CART_CHOOSER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_city_cart_chooser);

        // Handler bound to this activity's loader manager; the presenter wraps the order request
        // with it under the send_tire_order id.
        LifecycleHandler lifecycleHandler =
                LoaderLifecycleHandler.create(this, getSupportLoaderManager());

        // The activity acts as screen view, connection error view and, through RxError.view, error
        // view; PrefsRepository supplies the saved city and its reset.
        mPresenter = new CityCartChooserPresenter(this,
                lifecycleHandler, this, RxError.view(this),
                RepositoryProvider.provideDatabaseRepository(this),
                new PrefsRepository(this));
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());

        // Views and toolbar are set up before readExtras because the presenter calls showStores
        // synchronously from it.
        setupViews();
        setupToolbar();

        readExtras();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        mActionBar = getSupportActionBar();

        if (mActionBar != null) {
            mActionBar.setTitle(R.string.cart_city_chooser);

            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar acts like the back button and closes the screen
        // without a result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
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
        // The content is hidden before the stub appears, and hideNetworkErrorStub reverses both
        // steps, so only one of the two is visible.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isSignedIn() {
        return PrefsUtils.isSignedIn(this);
    }

    @Override
    public void showPhoneInputDialog() {
        // The presenter, which implements the dialog's listener interface, is handed to the dialog
        // so a confirmed phone reaches it.
        PhoneInputDialog dialog = new PhoneInputDialog(mPresenter);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    private void setupViews() {
        mToolbar = findViewById(R.id.toolbar);

        mContentContainer = findViewById(R.id.contentContainer);

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSendOrderBtn = findViewById(R.id.btnOk);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the cart list extra there is nothing to choose stores from, so the screen throws
        // at once; startForResult always supplies the extra.
        if (extras == null || !extras.containsKey(EXTRA_TIRE_CART_LIST)) {
            throw new UnsupportedOperationException("Fragment should be started using the" +
                    " static newInstance() method");
        }
                mPresenter.saveSelectedScreenData(extras.getParcelableArrayList(EXTRA_TIRE_CART_LIST));
    }

    @Override
    public void showStores(List<TiresStore> tiresStoreList) {
        // The adapter is created only once, so a later call while it exists leaves the shown
        // stores unchanged.
        if (mAdapter == null) {
            mAdapter = new CityCartChooserAdapter(tiresStoreList, mPresenter);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void closeWithSuccess() {
        // RESULT_OK tells the caller the order was sent; the cart has already been cleared by
        // then.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
