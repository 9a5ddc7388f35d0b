/*
 * Implements DatabaseService by passing each call to a DAO of the app database. Saves, updates and
 * deletes wrap the DAO call in Observable.fromCallable, compose it with RxUtils.async() and
 * subscribe at once with no handlers, so the caller gets nothing back and cannot tell when the
 * change lands. Reads build the same kind of deferred Observable but do not subscribe, so a query
 * runs only when the caller subscribes. Each read result passes through a flatMap helper: service
 * center lists are grouped by address, and the other helpers re-emit the list or record unchanged.
 */
package com.melritix.mytts.repository.database;

import android.content.Context;

import com.melritix.mytts.database.AppDatabase;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TiresInCart;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class DatabaseRepository implements DatabaseService {
    /**
     * Database handle from AppDatabase.getInstance; every method reaches its DAO through it, and
     * the class keeps no other state.
     */
    private final AppDatabase mDatabase;

    public DatabaseRepository(Context context) {
        mDatabase = AppDatabase.getInstance(context);
    }

    @Override
    public void saveServiceCenters(List<ServiceCentersGroup> serviceCentersGroups) {
        // The DAO write sits inside fromCallable, so it runs only once subscribe() below fires;
        // the callable returns null because it must yield a value and nothing reads it. The other
        // write, update and delete methods follow this same pattern.
        Observable.fromCallable(() -> {
            mDatabase.serviceCentersDao().saveServiceCenters(serviceCentersGroups);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void saveShowcaseCarsListRequest(GetShowcaseCarsListRequest showcaseCarsListRequest) {
        Observable.fromCallable(() -> {
            mDatabase.showcaseCarsListRequestDao().saveShowcaseCarsListRequest(showcaseCarsListRequest);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void saveNewShowcaseCarsListRequest(GetNewShowcaseCarsListRequest showcaseCarsListRequest) {
        Observable.fromCallable(() -> {
            mDatabase.newShowcaseCarsListRequestDao().saveShowcaseCarsListRequest(showcaseCarsListRequest);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void saveFavoriteCar(ShowcaseFavoriteCars favoriteCars) {
        Observable.fromCallable(() -> {
            mDatabase.favoriteCarsDao().saveFavoriteCar(favoriteCars);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void saveFavoriteTire(ShowcaseFavoriteTires favoriteTires) {
        Observable.fromCallable(() -> {
            mDatabase.favoriteTiresDao().saveFavoriteCar(favoriteTires);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void saveTireInCart(TiresInCart tiresInCart) {
        Observable.fromCallable(() -> {
            mDatabase.tiresInCartDao().saveTireInCart(tiresInCart);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public Observable<List<ServiceCentersGroup>> getServiceCenterGroupedByBrandAndCity(long brandId, long cityId, boolean isGarant) {
        // This check runs when the method is called, not on subscribe, so the exception reaches
        // the caller directly rather than through onError. For example, brandId 0, cityId 0 and
        // isGarant true throws, while the same ids with isGarant false go on to the unfiltered
        // branch.
        if (brandId == 0 && cityId == 0 && isGarant)
            throw new IllegalArgumentException("BrandId and cityId are empty");

        // The chosen query result is grouped by address before the async composition, so
        // subscribers receive ServiceCentersGroup lists, not single centers.
        return Observable.fromCallable(() -> {
            // A zero id means no filter on that field. Both ids zero with isGarant true already
            // threw above, so isGarant is always false here and the literal false equals it.
            // Example: brandId 5 with cityId 0 takes the brand-only query; brandId 0 with cityId 7
            // takes the city-only query.
            if (brandId == 0 && cityId == 0) {
                return mDatabase.serviceCentersDao().getServiceCentersByGarant(false);

            } else if (cityId == 0) {
                return mDatabase.serviceCentersDao().getServiceCentersByBrandIdAndGarant(brandId, isGarant);

            } else if (brandId == 0) {
                return mDatabase.serviceCentersDao().getServiceCentersByCityIdAndGarant(cityId, isGarant);

            } else {
                return mDatabase.serviceCentersDao().getServiceCentersByBrandIdAndCityIdAndGarant(brandId, cityId, isGarant);
            }

        }).flatMap(this::groupServiceCentersByAddress).compose(RxUtils.async());
    }

    @Override
    public Observable<List<ServiceCenter>> getServiceCentersByAddress(long cityId, String address) {
        // Returns ungrouped centers for the city and address pair; no zero check is made on cityId
        // here, so 0 reaches the DAO as given.
        return Observable.fromCallable(() -> mDatabase.serviceCentersDao().getServiceCentersByAddress(cityId, address))
                .compose(RxUtils.async());
    }

    @Override
    public Observable<List<ServiceCentersGroup>> getServiceCenterGroupedByCityAndGarant(long cityId, boolean isGarant) {
        // Unlike the brand-and-city variant, no argument is rejected: cityId 0 falls back to a
        // query filtered only by the garant flag.
        return Observable.fromCallable(() -> {
            if (cityId == 0) {
                return mDatabase.serviceCentersDao().getServiceCentersByGarant(isGarant);
            } else {
                return mDatabase.serviceCentersDao().getServiceCentersByCityIdAndGarant(cityId, isGarant);
            }
        }).flatMap(this::groupServiceCentersByAddress).compose(RxUtils.async());
    }

    @Override
    public Observable<List<GetShowcaseCarsListRequest>> getShowcaseCarsListRequest() {
        // groupShowcaseCarsListRequests only re-emits its input, so subscribers get the DAO list
        // unchanged; the other list getters below behave the same way with their own pass-through
        // helpers.
        return Observable.fromCallable(() -> mDatabase.showcaseCarsListRequestDao().getShowcaseCarsListRequests())
                .flatMap(this::groupShowcaseCarsListRequests)
                .compose(RxUtils.async());
    }

    @Override
    public Observable<List<GetNewShowcaseCarsListRequest>> getNewShowcaseCarsListRequest() {
        return Observable.fromCallable(() -> mDatabase.newShowcaseCarsListRequestDao().getShowcaseCarsListRequests())
                .flatMap(this::groupNewShowcaseCarsListRequests)
                .compose(RxUtils.async());
    }

    @Override
    public Observable<List<ShowcaseFavoriteCars>> getFavoriteCars() {
        return Observable.fromCallable(() -> mDatabase.favoriteCarsDao().getFavoriteCars())
                .flatMap(this::groupFavoriteCars)
                .compose(RxUtils.async());
    }

    @Override
    public Observable<List<ShowcaseFavoriteTires>> getFavoriteTires() {
        return Observable.fromCallable(() -> mDatabase.favoriteTiresDao().getFavoriteTires())
                .flatMap(this::groupFavoriteTires)
                .compose(RxUtils.async());
    }

    @Override
    public Observable<List<TiresInCart>> getTiresInCart() {
        return Observable.fromCallable(() -> mDatabase.tiresInCartDao().getTiresInCart())
                .flatMap(this::groupTiresInCart)
                .compose(RxUtils.async());
    }

    @Override
    public Observable<List<TiresInCart>> getTiresInCartByCategory(String category) {
        return Observable.fromCallable(() -> mDatabase.tiresInCartDao().getTireByCategory(category))
                .flatMap(this::groupTiresInCart)
                .compose(RxUtils.async());
    }

    @Override
    public Observable<ShowcaseFavoriteCars> getFavoriteCarById(Long autoId) {
        // Emits the one record the DAO returns for autoId; favoriteCarById re-emits it unchanged.
        return Observable.fromCallable(() -> mDatabase.favoriteCarsDao().getCarById(autoId))
                .flatMap(this::favoriteCarById)
                .compose(RxUtils.async());
    }

    @Override
    public Observable<ShowcaseFavoriteTires> getFavoriteTireByIdAndCategory(Long tire_id, String category) {
        // The lookup uses tire id and category together, and favoriteTireById passes the record
        // through unchanged.
        return Observable.fromCallable(() -> mDatabase.favoriteTiresDao().getTireByIdAndCategory(tire_id, category))
                .flatMap(this::favoriteTireById)
                .compose(RxUtils.async());
    }

    @Override
    public Observable<List<ShowcaseFavoriteTires>> getFavoriteTireByCategory(String category) {
        return Observable.fromCallable(() -> mDatabase.favoriteTiresDao().getTireByCategory(category))
                .flatMap(this::groupFavoriteTires)
                .compose(RxUtils.async());
    }

    @Override
    public void deleteShowcaseCarsRequest(GetShowcaseCarsListRequest showcaseCarsListRequest) {
        Observable.fromCallable(() -> {
            mDatabase.showcaseCarsListRequestDao().deleteRequest(showcaseCarsListRequest);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void deleteNewShowcaseCarsRequest(GetNewShowcaseCarsListRequest showcaseCarsListRequest) {
        Observable.fromCallable(() -> {
            mDatabase.newShowcaseCarsListRequestDao().deleteRequest(showcaseCarsListRequest);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void deleteFavoriteCar(ShowcaseFavoriteCars favoriteCar) {
        Observable.fromCallable(() -> {
            mDatabase.favoriteCarsDao().deleteFavoriteCar(favoriteCar);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void deleteFavoriteTire(ShowcaseFavoriteTires favoriteTire) {
        Observable.fromCallable(() -> {
            mDatabase.favoriteTiresDao().deleteFavoriteTire(favoriteTire);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void deleteLikeFavoriteCar(long auto_id) {
        Observable.fromCallable(() -> {
            mDatabase.favoriteCarsDao().deleteLikeFavoriteCar(auto_id);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void deleteTireInCart(long tire_id) {
        Observable.fromCallable(() -> {
            mDatabase.tiresInCartDao().deleteTireFromCart(tire_id);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void upgradeQuantityInCart(long tire_id, int quantity) {
        Observable.fromCallable(() -> {
            // No range check is made here, so a zero or negative quantity reaches the DAO as
            // given.
            mDatabase.tiresInCartDao().updateQuantity(tire_id, quantity);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void deleteAllTiresFromCart() {
        Observable.fromCallable(() -> {
            mDatabase.tiresInCartDao().deleteAllTiresFromCart();
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void updateLikeFavoriteCar(long auto_id, boolean isLike) {
        Observable.fromCallable(() -> {
            mDatabase.favoriteCarsDao().updateLikeFavoriteCar(auto_id, isLike);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    @Override
    public void updateLikeFavoriteTire(long tire_id, boolean isLike) {
        Observable.fromCallable(() -> {
            mDatabase.favoriteTiresDao().updateLikeFavoriteTire(tire_id, isLike);
            return null;
        })
                .compose(RxUtils.async()).subscribe();
    }

    /**
     * Buckets centers by getAddress() in a HashMap, then wraps each bucket in a
     * ServiceCentersGroup. Group order follows HashMap iteration and is not defined, while centers
     * inside a group keep their input order. Example: A at "X", B at "Y", C at "X" gives two
     * groups, [A, C] and [B]. Empty input yields an empty list, and a null address is a valid
     * HashMap key, so such centers share one group.
     */
    private Observable<List<ServiceCentersGroup>> groupServiceCentersByAddress(List<ServiceCenter> serviceCenters) {
        Map<String, List<ServiceCenter>> groupMap = new HashMap<>();
        for (ServiceCenter serviceCenter : serviceCenters) {
            List<ServiceCenter> serviceCenterList = groupMap.get(serviceCenter.getAddress());
            // The first center seen at an address starts a new list stored under that address;
            // each later center with the same address is appended to it.
            if (serviceCenterList == null) {
                serviceCenterList = new ArrayList<>();
                serviceCenterList.add(serviceCenter);
                groupMap.put(serviceCenter.getAddress(), serviceCenterList);
            } else {
                serviceCenterList.add(serviceCenter);
            }
        }
        List<ServiceCentersGroup> resultList = new ArrayList<>();
        for (Map.Entry<String, List<ServiceCenter>> stringListEntry : groupMap.entrySet()) {
            resultList.add(new ServiceCentersGroup(stringListEntry.getValue()));
        }

        // Returned through just so the method fits flatMap: the whole grouped list is emitted
        // once.
        return Observable.just(resultList);
    }

    /**
     * Emits the given list once, unchanged, which gives this getter the same flatMap shape as the
     * service center getters.
     */
    private Observable<List<GetShowcaseCarsListRequest>> groupShowcaseCarsListRequests(List<GetShowcaseCarsListRequest> showcaseCarsListRequests) {
        return Observable.just(showcaseCarsListRequests);
    }

    private Observable<List<GetNewShowcaseCarsListRequest>> groupNewShowcaseCarsListRequests(List<GetNewShowcaseCarsListRequest> showcaseCarsListRequests) {
        return Observable.just(showcaseCarsListRequests);
    }

    private Observable<List<ShowcaseFavoriteCars>> groupFavoriteCars(List<ShowcaseFavoriteCars> favoriteCars) {
        return Observable.just(favoriteCars);
    }

    private Observable<List<ShowcaseFavoriteTires>> groupFavoriteTires(List<ShowcaseFavoriteTires> favoriteTires) {
        return Observable.just(favoriteTires);
    }

    private Observable<List<TiresInCart>> groupTiresInCart(List<TiresInCart> tiresInCart) {
        return Observable.just(tiresInCart);
    }

    /**
     * Like the list helpers, emits the single record once, unchanged.
     */
    private Observable<ShowcaseFavoriteCars> favoriteCarById(ShowcaseFavoriteCars favoriteCars) {
        return Observable.just(favoriteCars);
    }

    private Observable<ShowcaseFavoriteTires> favoriteTireById(ShowcaseFavoriteTires favoriteTires) {
        return Observable.just(favoriteTires);
    }
}
