package com.melritix.mytts.features.cart;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.cart.adapters.CartAdapter;
import com.melritix.mytts.models.TireCart;
import com.melritix.mytts.models.TiresInCart;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.repository.tires.TiresRepository;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Reads the tyres kept in the cart (Room TiresInCart), asks the server for their names and prices,
 * and keeps quantity changes and removals in the cart.
 */
public class CartPresenter implements CartAdapter.CartClickListener, NetworkConnectionErrorClickListener {

    private static final String USED_TIRES = "bu_tires";

    private final CartView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final DatabaseRepository mDatabaseRepository;
    private final PrefsService mPrefs;

    public CartPresenter(CartView view,
                         LifecycleHandler lifecycleHandler,
                         ErrorView errorView,
                         NetworkConnectionErrorView connectionErrorView,
                         DatabaseRepository databaseRepository,
                         PrefsService prefs) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
        mPrefs = prefs;
    }

    /** Reads the cart and asks the server for its used and new tyres. */
    public void dispatchCreate() {
        mDatabaseRepository.getTiresInCart()
                .flatMap(this::loadTires)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_tires_in_cart))
                .subscribe(tires -> {
                    mView.showTires(tires);
                    if (tires.isEmpty()) {
                        tireListIsEmpty();
                    }
                }, RxDecor.error(mErrorView, mConnectionErrorView));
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
        Observable<TireCart> fresh = newIds.isEmpty() ? Observable.empty() : repository.getTireById(newIds, mPrefs.getTiresCity())
                .flatMap(Observable::from)
                .map(tire -> new TireCart(tire.getName(), tire.getArticle(), tire.getPrice(), saved.get(tire.getId()).getQuantity(),
                        saved.get(tire.getId()).getCategory(), tire.getId(), tire.getTiresStore(), tire.getTotalAmount()));
        return Observable.concat(used, fresh).toList();
    }

    @Override
    public void onDeleteTireClick(Long id, TireCart tireCart, int position) {
        mDatabaseRepository.deleteTireInCart(id);
        mView.removeTire(tireCart, position);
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
        mView.updateTire(tireCart, position);
    }

    /** An empty cart has no city of its own any more. */
    @Override
    public void tireListIsEmpty() {
        mPrefs.saveTiresCIty(null);
        mView.showEmptyStub();
    }

    @Override
    public void onRepeatClicked() {
        dispatchCreate();
    }
}
