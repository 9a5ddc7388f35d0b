/*
 * Declares the local storage contract for service centers, showcase car list requests, favorite
 * cars and tires, and tires in the cart. Save, delete and update methods return void, so callers
 * get no result or completion signal. Getters return Observables that callers must subscribe to in
 * order to receive data.
 */
package com.melritix.mytts.repository.database;

import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TiresInCart;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;

import java.util.List;

import rx.Observable;

public interface DatabaseService {
    void saveServiceCenters(List<ServiceCentersGroup> serviceCentersGroups);

    void saveShowcaseCarsListRequest(GetShowcaseCarsListRequest showcaseCarsListRequest);

    void saveNewShowcaseCarsListRequest(GetNewShowcaseCarsListRequest showcaseCarsListRequest);

    void saveFavoriteCar(ShowcaseFavoriteCars favoriteCars);

    void saveFavoriteTire(ShowcaseFavoriteTires favoriteTires);

    void saveTireInCart(TiresInCart tiresInCart);

    /**
     * In the shown implementation a zero id means no filter on that field, and brandId 0 with
     * cityId 0 and isGarant true throws IllegalArgumentException at call time rather than through
     * the Observable.
     */
    Observable<List<ServiceCentersGroup>> getServiceCenterGroupedByBrandAndCity(long brandId, long cityId, boolean isGarant);

    Observable<List<ServiceCenter>> getServiceCentersByAddress(long cityId, String address);

    /**
     * In the shown implementation cityId 0 means no city filter, and this variant rejects no
     * arguments.
     */
    Observable<List<ServiceCentersGroup>> getServiceCenterGroupedByCityAndGarant(long cityId, boolean isGarant);

    Observable<List<GetShowcaseCarsListRequest>> getShowcaseCarsListRequest();

    Observable<List<GetNewShowcaseCarsListRequest>> getNewShowcaseCarsListRequest();

    Observable<List<ShowcaseFavoriteCars>> getFavoriteCars();

    Observable<List<ShowcaseFavoriteTires>> getFavoriteTires();

    Observable<List<TiresInCart>> getTiresInCart();

    Observable<List<TiresInCart>> getTiresInCartByCategory(String category);

    /**
     * Emits a single record rather than a list, unlike the other getters.
     */
    Observable<ShowcaseFavoriteCars> getFavoriteCarById(Long autoId);

    /**
     * Looks a record up by tire id and category together, not by id alone.
     */
    Observable<ShowcaseFavoriteTires> getFavoriteTireByIdAndCategory(Long tire_id, String category);

    Observable<List<ShowcaseFavoriteTires>> getFavoriteTireByCategory(String category);

    void deleteShowcaseCarsRequest(GetShowcaseCarsListRequest showcaseCarsListRequest);

    void deleteNewShowcaseCarsRequest(GetNewShowcaseCarsListRequest showcaseCarsListRequest);

    void deleteFavoriteCar(ShowcaseFavoriteCars favoriteCar);

    void deleteFavoriteTire(ShowcaseFavoriteTires favoriteTire);

    void deleteLikeFavoriteCar(long auto_id);

    void deleteTireInCart(long tire_id);

    /**
     * Returns nothing, so callers cannot tell when the new quantity is stored before reading the
     * cart again.
     */
    void upgradeQuantityInCart(long tire_id, int quantity);

    void deleteAllTiresFromCart();

    void updateLikeFavoriteCar(long auto_id, boolean isLike);

    void updateLikeFavoriteTire(long tire_id, boolean isLike);
}
