package com.melritix.mytts.features.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.cart.adapters.CartAdapter;
import com.melritix.mytts.features.cart.citycartchooser.CityCartChooserActivity;
import com.melritix.mytts.models.TireCart;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsRepository;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The tyre cart: the tyres kept in the cart (Room TiresInCart) with their names and prices from the
 * server. Quantities change and tyres are removed here; the order goes on to the store chooser and
 * ends with RESULT_OK for the caller (request code 9947).
 */
public class CartActivity extends AppCompatActivity implements CartView {

    private static final int REQUEST_CART = 9947;
    private static final int REQUEST_CITY_CART_CHOOSER = 9946;

    private final List<TireCart> mTireCartList = new ArrayList<>();
    private CartPresenter mPresenter;
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private CartAdapter mAdapter;
    private View mContentContainer;
    private View mEmptyStub;

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CartActivity.class), REQUEST_CART);
    }

    public static void startForResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), CartActivity.class), REQUEST_CART);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cart);
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar), R.string.cart_title);
        mPresenter = new CartPresenter(this,
                LoaderLifecycleHandler.create(this, getSupportLoaderManager()),
                RxError.view(this), this,
                RepositoryProvider.provideDatabaseRepository(this),
                new PrefsRepository(this));
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), mPresenter);
        mContentContainer = findViewById(R.id.contentContainer);
        mEmptyStub = findViewById(R.id.llSearchEmptyStub);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CartAdapter(mTireCartList, mPresenter);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btnOk).setOnClickListener(v ->
                CityCartChooserActivity.startForResult(this, mTireCartList));
        mPresenter.dispatchCreate();
    }

    @Override
    public void showTires(List<TireCart> tires) {
        mTireCartList.clear();
        mTireCartList.addAll(tires);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeTire(TireCart tireCart, int position) {
        mTireCartList.remove(position);
        mAdapter.updateDataSet(tireCart, position);
    }

    @Override
    public void updateTire(TireCart tireCart, int position) {
        mAdapter.updateItem(tireCart, position);
    }

    @Override
    public void showEmptyStub() {
        mContentContainer.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY_CART_CHOOSER && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }
}
