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
import com.melritix.mytts.models.TiresInCart;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.repository.tires.TiresRepository;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.ToolbarUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The tyre cart: the tyres kept in the cart (Room TiresInCart) with their names and prices from the
 * server. Quantities change and tyres are removed here; the order goes on to the store chooser and
 * ends with RESULT_OK for the caller (request code 9947).
 */
public class CartActivity extends AppCompatActivity implements CartAdapter.CartClickListener, LoadingView,
        NetworkConnectionErrorView, NetworkConnectionErrorClickListener {

    private static final int REQUEST_CART = 9947;
    private static final int REQUEST_CITY_CART_CHOOSER = 9946;
    private static final String USED_TIRES = "bu_tires";

    private final List<TireCart> mTireCartList = new ArrayList<>();
    private DatabaseRepository mDatabaseRepository;
    private LifecycleHandler mLifecycleHandler;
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
        mDatabaseRepository = RepositoryProvider.provideDatabaseRepository(this);
        mLifecycleHandler = LoaderLifecycleHandler.create(this, getSupportLoaderManager());
        mLoadingView = LoadingDialog.view(getSupportFragmentManager());
        mConnectionStubHelper = new NetworkConnectionStubHelper(findViewById(android.R.id.content), this);
        mContentContainer = findViewById(R.id.contentContainer);
        mEmptyStub = findViewById(R.id.llSearchEmptyStub);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CartAdapter(mTireCartList, this);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btnOk).setOnClickListener(v ->
                CityCartChooserActivity.startForResult(this, mTireCartList));
        loadCart();
    }

    /** Reads the cart and asks the server for its used and new tyres. */
    private void loadCart() {
        mDatabaseRepository.getTiresInCart()
                .flatMap(this::loadTires)
                .compose(RxDecor.networkConnectionErrorStub(this))
                .compose(RxDecor.loading(this))
                .compose(mLifecycleHandler.reload(R.id.get_tires_in_cart))
                .subscribe(tires -> {
                    mTireCartList.clear();
                    mTireCartList.addAll(tires);
                    mAdapter.notifyDataSetChanged();
                    if (tires.isEmpty()) {
                        tireListIsEmpty();
                    }
                }, RxDecor.error(RxError.view(this), this));
    }

    private Observable<List<TireCart>> loadTires(List<TiresInCart> cart) {
        Map<Long, TiresInCart> saved = new HashMap<>();
        List<Long> usedIds = new ArrayList<>();
        List<Long> newIds = new ArrayList<>();
        for (TiresInCart tire : cart) {
            saved.put(tire.getTireId(), tire);
            (USED_TIRES.equals(tire.getCategory()) ? usedIds : newIds).add(tire.getTireId());
        }
        TiresRepository repository = RepositoryProvider.provideTiresRepository();
        Observable<TireCart> used = usedIds.isEmpty() ? Observable.empty() : repository.getTireByIdBu(usedIds)
                .flatMap(Observable::from)
                .map(tire -> new TireCart(tire.getName(), tire.getArticle(), tire.getPrice(), saved.get(tire.getId()).getQuantity(),
                        USED_TIRES, tire.getId(), tire.getTiresStore(), tire.getTotalAmount()));
        Observable<TireCart> fresh = newIds.isEmpty() ? Observable.empty() : repository.getTireById(newIds, PrefsUtils.getTiresCity(this))
                .flatMap(Observable::from)
                .map(tire -> new TireCart(tire.getName(), tire.getArticle(), tire.getPrice(), saved.get(tire.getId()).getQuantity(),
                        saved.get(tire.getId()).getCategory(), tire.getId(), tire.getTiresStore(), tire.getTotalAmount()));
        return Observable.concat(used, fresh).toList();
    }

    @Override
    public void onDeleteTireClick(Long id, TireCart tireCart, int position) {
        mDatabaseRepository.deleteTireInCart(id);
        mTireCartList.remove(position);
        mAdapter.updateDataSet(tireCart, position);
    }

    @Override
    public void onPlusQuantityClick(Long id, int quantity, TireCart tireCart, int position) {
        changeQuantity(id, quantity + 1, tireCart, position);
    }

    @Override
    public void onMinusQuantityClick(Long id, int quantity, TireCart tireCart, int position) {
        changeQuantity(id, quantity - 1, tireCart, position);
    }

    private void changeQuantity(Long id, int quantity, TireCart tireCart, int position) {
        mDatabaseRepository.upgradeQuantityInCart(id, quantity);
        tireCart.setQuantity(quantity);
        mAdapter.updateItem(tireCart, position);
    }

    /** An empty cart has no city of its own any more. */
    @Override
    public void tireListIsEmpty() {
        PrefsUtils.saveTiresCity(this, null);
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
    public void onRepeatClicked() {
        loadCart();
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
