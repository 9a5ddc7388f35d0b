/*
 * Drives the new-tire detail screen: it fetches one tire's description for a chosen city, shows
 * it, and keeps the cart and favorite controls in step with a local database and saved
 * preferences. saveScreenData has to run first, because getTireDetails, saveTire, checkLike and
 * the favorite calls read the id and city it stores. A successful fetch stores the description and
 * then queries the cart twice: once to show the description with a cart flag, and once to pick the
 * add-to-cart label. saveTire adds at most four tires and ties the cart to the first city used.
 * Every save attempt ends by refreshing the cart button and count.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tiredescription;

import android.util.Log;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TireDescription;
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

public class TireDescriptionPresenter implements NetworkConnectionErrorClickListener {

    private final TireDescriptionView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private DatabaseRepository mDatabaseRepository;
    private TireDescription mTireDescription;
    private final PrefsService mPrefs;
    private TiresInCart mTireInCart;
    private String mSelectedCity;
    /**
     * Category tag written with every cart entry and favorite and used when looking a favorite up,
     * so lookups match only entries saved under this tag.
     */
    private static final String mTireCategory = "new_tires";
    /**
     * Local like state. It is false until checkLike finds a liked favorite, and handleOnClickLike
     * flips it.
     */
    private boolean isLike;
    /**
     * Reused for every delete; only its tire id is set before each delete.
     */
    private ShowcaseFavoriteTires mFavoriteTire = new ShowcaseFavoriteTires();
    private Long mTireId;
    /**
     * Holds exactly the one id from the latest saveScreenData and is sent as the request list by
     * getTireDetails.
     */
    private List<Long> mTireIdList = new ArrayList<>();

    public TireDescriptionPresenter(TireDescriptionView view,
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

    public void getTireDetails() {
        // The request is wrapped with the connection-error stub, the loading indicator and a
        // lifecycle reload keyed by R.id.get_tire_description. Failures go to both error views,
        // and onRepeatClicked reruns this request.
        RepositoryProvider.provideTiresRepository().getTireById(mTireIdList, mSelectedCity)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_tire_description))
                .subscribe(
                        list -> {
                            // Only the first element is used, since the request list holds a
                            // single id.
                            mTireDescription = list.get(0);
                            checkCartAndShowTireDescription();
                        },
                        RxDecor.error(mErrorView, mConnectionErrorView)
                );
    }

    private void checkCartAndShowTireDescription() {
        mDatabaseRepository.getTiresInCart()
                .flatMap(Observable::from).toList()
                .subscribe(
                        savedTiresInCart -> {
                            // The flag is true when the cart holds any tire at all, not
                            // necessarily this one.
                            mView.showTireDescription(mTireDescription, savedTiresInCart != null && !savedTiresInCart.isEmpty());
                        });
        // Runs its own cart query to choose the add-to-cart label for this particular tire.
        checkThisTireInCart();
    }

    public void checkCart(){
        mDatabaseRepository.getTiresInCart()
                .flatMap(Observable::from).toList()
                .subscribe(
                        savedTiresInCart -> {
                            // An empty or null cart disables the button and shows 0. Otherwise the
                            // count is the number of entries, so three saved entries show 3.
                            if (savedTiresInCart != null && !savedTiresInCart.isEmpty()){
                                mView.enableCartBtn();
                                mView.setCartCount(String.valueOf(savedTiresInCart.size()));
                                Log.e("CartSize", String.valueOf(savedTiresInCart.size()));
                            } else {
                                mView.disableCartBtn();
                                mView.setCartCount("0");
                            }
                        });
    }

    public void checkThisTireInCart() {
        if (mTireDescription != null) {
            mDatabaseRepository.getTiresInCart()
                    .flatMap(Observable::from).toList()
                    .subscribe(
                            savedTiresInCart -> {
                                if (savedTiresInCart != null && !savedTiresInCart.isEmpty()) {
                                    // Each non-matching entry sets the plain label, while a match
                                    // sets the added label and stops the loop. The final label is
                                    // therefore "added" exactly when some entry matches; for
                                    // example, a cart of [A, B] viewed on B ends on "added".
                                    for (TiresInCart tiresInCart : savedTiresInCart) {
                                        if (tiresInCart.getTireId() == mTireDescription.getId()) {
                                            mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket_added);
                                            break;
                                        } else {
                                            mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket);
                                        }
                                    }
                                } else {
                                    mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket);
                                }
                            });
        } else {
            // Without a loaded description there is nothing to match against, so the plain label
            // is shown.
            mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket);
        }
    }

    @Override
    public void onRepeatClicked() {
        getTireDetails();
    }

    /**
     * Each call replaces the id list with the given id, so getTireDetails requests only this tire.
     */
    public void saveScreenData(long tireId, String selectedCity) {
        mTireId = tireId;
        mTireIdList.clear();
        mTireIdList.add(tireId);
        mSelectedCity = selectedCity;
    }

    public void saveTire() {
        // Nothing is saved until the description is loaded and saveScreenData has set an id, but
        // checkCart still runs below.
        if (mTireDescription != null && mTireId != null){
            // No cart city is stored yet, so this save fixes the cart's city for all later saves.
            if (mPrefs.getTiresCity() == null){
                mPrefs.saveTiresCIty(mSelectedCity);
                // Quantity is capped at four: a total amount of 7 adds 4, while 2 adds 2.
                if (mTireDescription.getTotalAmount() >= 4) {
                    mTireInCart = new TiresInCart(mTireId, 4, mTireCategory);
                } else {
                    mTireInCart = new TiresInCart(mTireId, mTireDescription.getTotalAmount(), mTireCategory);
                }
                mDatabaseRepository.saveTireInCart(mTireInCart);
                mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket_added);
                mView.showSuccessAddingInCartMessage();
            } else {
                // Tires from a different city than the stored one are refused with an error, and
                // nothing is saved.
                if (mPrefs.getTiresCity().equals(mSelectedCity)) {
                    if (mTireDescription.getTotalAmount() >= 4) {
                        mTireInCart = new TiresInCart(mTireId, 4, mTireCategory);
                    } else {
                        mTireInCart = new TiresInCart(mTireId, mTireDescription.getTotalAmount(), mTireCategory);
                    }
                    mDatabaseRepository.saveTireInCart(mTireInCart);
                    mView.showSuccessAddingInCartMessage();
                    mView.setAddedInCartText(R.string.tire_showcase_description_tire_basket_added);

                } else {
                    mView.showTiresCityInCartError();
                }
            }
        }
        // Refreshes the cart button and count whether or not a tire was added.
        checkCart();
    }

    public void handleOnClickLike(){
        // Toggles from the last known state, which matches the database only if checkLike has
        // already run.
        isLike = !isLike;
        if (isLike) {
            saveFavoriteTire();
        } else {
            deleteFavoriteTire();
        }
        mView.setLike(isLike);
    }

    private void saveFavoriteTire(){
        mDatabaseRepository.saveFavoriteTire(new ShowcaseFavoriteTires(mTireId, isLike, mSelectedCity, mTireCategory));
    }

    public void deleteFavoriteTire(){
        // This guard makes the public method delete only while the like is off.
        if (!isLike) {
            mFavoriteTire.setTireId(mTireId);
            mDatabaseRepository.deleteFavoriteTire(mFavoriteTire);
        }
    }

    public void checkLike() {
        mDatabaseRepository.getFavoriteTireByIdAndCategory(mTireId, mTireCategory)
                .flatMap(Observable::just)
                .subscribe(
                        savedTire -> {
                            // Only a liked stored entry changes state. A missing or unliked entry
                            // leaves isLike and the view as they are.
                            if (savedTire != null && savedTire.isLike()) {
                                isLike = true;
                                mView.setLike(savedTire.isLike());
                            }
                        });
    }

    public void handleOnCartClick() {
        mView.openCartScreen();
    }

    public void handleOnShareClick() {
        // Does nothing until a description with a share link is loaded.
        if (mTireDescription != null && mTireDescription.getShareLink() != null){
            mView.shareUrl(mTireDescription.getShareLink());
        }
    }

    public void handleOnPickupInformationClick() {
        // Opens the store list only when the loaded description has at least one store.
        if (mTireDescription != null && mTireDescription.getTiresStore() != null && !mTireDescription.getTiresStore().isEmpty()) {
            mView.openPickUpInformationFragment(mTireDescription.getTiresStore());
        }
    }
}
