/*
 * Drives the screen describing one tire in the "bu_tires" category. The screen first passes the
 * tire id through saveScreenData, and getTireDetails then fetches the description over the
 * network, shows it and sets the cart button label. Cart state (the item count and whether this
 * tire is already in the cart) is read fresh from the local database each time instead of being
 * cached. The favourite state lives in isLike, which checkLike seeds and handleOnClickLike
 * toggles. Most actions do nothing until the description has loaded, because they read
 * mTireDescription.
 */
package com.melritix.mytts.features.tireshowcase.butires.tiredescription;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.tireshowcase.butires.tiredescription.adapter.TireImagesAdapter;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireBuDescription;
import com.melritix.mytts.models.TiresInCart;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.database.DatabaseRepository;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TireDescriptionPresenter implements NetworkConnectionErrorClickListener, TireImagesAdapter.ClickListener {
    /**
     * Category tag written with every cart entry and favourite saved here, and used to look the
     * favourite up again.
     */
    private static final String mTireCategory = "bu_tires";
    private final LifecycleHandler mLifecycleHandler;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final ErrorView mErrorView;
    private final TireDescriptionView mView;
    /**
     * Sent as the request; saveScreenData replaces its id, so a second call sends only the new one.
     */
    private final List<Long> mTireIdList = new ArrayList<>();
    private final DatabaseRepository mDatabaseRepository;
    private final PrefsService mPrefs;
    private final ShowcaseFavoriteTires mFavoriteTire = new ShowcaseFavoriteTires();
    /**
     * Null until the first network response arrives.
     */
    private TireBuDescription mTireDescription;
    private TiresInCart mTireInCart;
    private boolean isLike;
    /**
     * Boxed so that saveTire can tell when saveScreenData was never called.
     */
    private Long mTireId;

    public TireDescriptionPresenter(TireDescriptionView tireDescriptionView,
                                    LifecycleHandler lifecycleHandler,
                                    ErrorView errorView, NetworkConnectionErrorView connectionErrorView,
                                    DatabaseRepository databaseRepository, PrefsService prefs) {
        mView = tireDescriptionView;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mDatabaseRepository = databaseRepository;
        mPrefs = prefs;
    }

    public void getTireDetails() {
        // The request passes through the connection-error stub, the loading indicator and the
        // lifecycle handler keyed by R.id.get_tire_description, in that order; failures go to both
        // error views.
        RepositoryProvider.provideTiresRepository()
                .getTireByIdBu(mTireIdList)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_tire_description))
                .subscribe(response -> {
                    // Only the first element of the response is kept and shown.
                    mTireDescription = response.get(0);
                    checkCartAndShowTireDescription();
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * Shows the description once the cart has been read; both branches show the same description.
     */
    private void checkCartAndShowTireDescription() {
        mDatabaseRepository.getTiresInCart()
                .flatMap(Observable::from)
                .toList()
                .subscribe((List<TiresInCart> tiresInCart) -> {
                    if (tiresInCart != null && !tiresInCart.isEmpty()) {
                        mView.showTireDescription(mTireDescription);
                    } else {
                        mView.showTireDescription(mTireDescription);
                    }
                });
        // Runs straight after subscribing, so the cart label comes from its own database read and
        // does not wait for the lambda above.
        checkThisTireInCart();
    }

    /**
     * Sends the cart size to the view as text; for example, three stored entries give "3", and a
     * null or empty list gives "0".
     */
    public void checkCart() {
        mDatabaseRepository.getTiresInCart()
                .flatMap(Observable::from)
                .toList()
                .subscribe((List<TiresInCart> tiresInCart) -> {
                    if (tiresInCart != null && !tiresInCart.isEmpty()) {
                        mView.setCartCount(String.valueOf(tiresInCart.size()));
                    } else {
                        mView.setCartCount("0");
                    }
                });
    }

    /**
     * Sets the "added" label when some cart entry matches the shown tire's id, and the plain label
     * otherwise; without a description, the plain label is set at once.
     */
    public void checkThisTireInCart() {
        if (mTireDescription != null) {
            mDatabaseRepository.getTiresInCart()
                    .flatMap(Observable::from)
                    .toList()
                    .subscribe((List<TiresInCart> tiresInCart) -> {
                        if (tiresInCart != null && !tiresInCart.isEmpty()) {
                            // Each entry that does not match writes the plain label, and the first
                            // match writes "added" and returns. For ids 5, 7 and shown id 7, the
                            // last label is "added".
                            for (TiresInCart tire : tiresInCart) {
                                if (tire.getTireId() == mTireDescription.getId()) {
                                    mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket_added);
                                    return;
                                } else {
                                    mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket);
                                }
                            }
                        } else {
                            mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket);
                        }
                    });
        } else {
            mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket);
        }
    }

    @Override
    public void onRepeatClicked() {
        getTireDetails();
    }

    /**
     * Must run before getTireDetails, checkLike and saveTire, which all read the id saved here.
     */
    public void saveScreenData(long tireId) {
        mTireId = tireId;
        mTireIdList.clear();
        mTireIdList.add(tireId);
    }

    /**
     * Saves the tire with its total amount, switches the label, confirms, then re-reads the cart
     * to refresh the counter; it does nothing without both the id and the description. The first
     * tire in the cart fixes the cart's city: that of the tire's store.
     */
    public void saveTire() {
        if (mTireDescription != null && mTireId != null) {
            if (mPrefs.getTiresCity() == null && mTireDescription.getTiresStore() != null
                    && !mTireDescription.getTiresStore().isEmpty()) {
                mPrefs.saveTiresCIty(mTireDescription.getTiresStore().get(0).getCity());
            }
            mTireInCart = new TiresInCart(mTireId, mTireDescription.getTotalAmount(), mTireCategory);
            mDatabaseRepository.saveTireInCart(mTireInCart);
            mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket_added);
            mView.showSuccessAddingInCartMessage();
            checkCart();
        }
    }

    public void handleOnClickLike() {
        isLike = !isLike;
        if (isLike) {
            saveFavoriteTire();
        } else {
            deleteFavoriteTire();
        }
        mView.setLike(isLike);
    }

    private void saveFavoriteTire() {
        // isLike has just been set to true, so the stored record is marked as liked.
        mDatabaseRepository.saveFavoriteTire(new ShowcaseFavoriteTires(mTireId, isLike, null,
                mTireCategory));
    }

    /**
     * Deletes only while isLike is false, reusing the single mFavoriteTire object with just its id
     * set.
     */
    public void deleteFavoriteTire() {
        if (!isLike) {
            mFavoriteTire.setTireId(mTireId);
            mDatabaseRepository.deleteFavoriteTire(mFavoriteTire);
        }
    }

    /**
     * Only a stored record that is liked changes the state; a missing or unliked record leaves
     * isLike and the view unchanged.
     */
    public void checkLike() {
        mDatabaseRepository.getFavoriteTireByIdAndCategory(mTireId, mTireCategory).flatMap(Observable::just)
                .subscribe(favoriteTire -> {
                    if (favoriteTire != null) {
                        if (favoriteTire.isLike()) {
                            isLike = true;
                            mView.setLike(favoriteTire.isLike());
                        }
                    }
                });
    }

    public void handleOnShareClick() {
        if (mTireDescription != null && mTireDescription.getShareLink() != null) {
            mView.shareUrl(mTireDescription.getShareLink());
        }
    }

    public void handleOnPickupInformationClick() {
        if (mTireDescription != null && mTireDescription.getTiresStore() != null && !mTireDescription.getTiresStore().isEmpty()) {
            mView.openPickUpInformationFragment(mTireDescription.getTiresStore());
        }
    }

    public void handleOnCartClick() {
        mView.openCartScreen();
    }

    /**
     * Reached from a tap on any photo in TireImagesAdapter.
     */
    @Override
    public void onPhotoClick() {
        mView.showImageGallery(mTireDescription.getImages());
    }
}
