/*
 * Collects the stores in the user's saved city that stock the cart's tires, shows them, and sends
 * the order to the store the user picks. saveSelectedScreenData filters and calls showStores; a
 * store click arrives in onStoreChosenClick, and a signed-out user without a phone is first asked
 * for one, after which onPhoneDialogConfirmed repeats the click. mChosenStore and
 * mUnsignedUserPhone carry state between the click and the dialog. On success the saved city is
 * cleared, the cart table emptied and the screen closed.
 */
package com.melritix.mytts.features.cart.citycartchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.cart.citycartchooser.adapters.CityCartChooserAdapter;
import com.melritix.mytts.models.TireCart;
import com.melritix.mytts.models.TiresStore;
import com.melritix.mytts.models.api.request.TiresSendOrderRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.dialogs.PhoneInputDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityCartChooserPresenter implements CityCartChooserAdapter.StoreClickListener,
        PhoneInputDialog.PhoneInputDialogListener {

    private final CityCartChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final ErrorView mErrorView;
    /**
     * HashSet drops a store offered by several cart entries, using TiresStore's equals and
     * hashCode; the shown order follows the set's iteration, not cart order.
     */
    private Set<TiresStore> mTiresStoreSet = new HashSet<>();
    private final PrefsService mPrefs;
    private List<TiresStore> mTiresStoreList;
    private DatabaseRepository mDatabaseRepository;
    private TiresSendOrderRequest mTiresSendOrderRequest;
    private List<TireCart> mTireCartList;
    /**
     * Empty means no phone collected yet; signed-in users send it as is.
     */
    private String mUnsignedUserPhone = "";
    private TiresStore mChosenStore;

    public CityCartChooserPresenter(CityCartChooserView view,
                                    LifecycleHandler lifecycleHandler,
                                    NetworkConnectionErrorView connectionErrorView,
                                    ErrorView errorView,
                                    DatabaseRepository databaseRepository,
                                    PrefsService prefs) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mConnectionErrorView = connectionErrorView;
        mErrorView = errorView;
        mDatabaseRepository = databaseRepository;
        mPrefs = prefs;
    }

    public void saveSelectedScreenData(List<TireCart> tireCartList) {
        // Stores with a null city are skipped, and a null saved city matches no store, leaving the
        // list empty. Example: two cart entries that both list store S in that city put S in the
        // set once.
        String city = mPrefs.getTiresCity();
        mTireCartList = tireCartList;

        for (TireCart cart : tireCartList) {
            if (cart.getTiresStore() != null) {
                for (TiresStore store : cart.getTiresStore()) {
                    if (store.getCity() != null && store.getCity().equals(city)) {
                        mTiresStoreSet.add(store);
                    }
                }
            }
        }
        mTiresStoreList = new ArrayList<>(mTiresStoreSet);
        mView.showStores(mTiresStoreList);
    }

    @Override
    public void onStoreChosenClick(TiresStore tiresStore) {
        mChosenStore = tiresStore;
        // The dialog is shown only when signed out with no phone yet; the chosen store is already
        // saved so the confirmation can resume with it.
        if (!mView.isSignedIn() && (mUnsignedUserPhone == null || mUnsignedUserPhone.isEmpty())) {
            mView.showPhoneInputDialog();
        } else {
            mTiresSendOrderRequest = new TiresSendOrderRequest(mTireCartList, mChosenStore.getUid(),
                    "", mUnsignedUserPhone);
            // The request shows the loading indicator while running; failures go to mErrorView and
            // leave the cart and saved city untouched, so another store can be tried.
            RepositoryProvider.provideTiresRepository().sendOrder(mTiresSendOrderRequest)
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.send_tire_order))
                    .subscribe(body -> {
                        // Cleanup runs before closeWithSuccess so the caller sees an empty cart
                        // and no saved city when the screen returns.
                        mPrefs.saveTiresCIty(null);
                        mDatabaseRepository.deleteAllTiresFromCart();
                        mView.closeWithSuccess();
                    }, RxDecor.error(mErrorView));
        }
    }

    @Override
    public void onPhoneDialogConfirmed(String phone) {
        // The phone is saved before replaying the click, so the retry takes the sending branch; an
        // empty phone would bring the dialog back.
        mUnsignedUserPhone = phone;
        onStoreChosenClick(mChosenStore);
    }
}
