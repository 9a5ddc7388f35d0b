/*
 * Room data-access object for ServiceCenter rows. Its read queries filter by brands_id, city_id,
 * the garant flag and title in several combinations. saveServiceCenters takes a list of groups and
 * inserts every center in them through insertServiceCenter inside one transaction.
 */
package com.melritix.mytts.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceCentersGroup;

import java.util.List;

@Dao
public abstract class ServiceCentersDao {

    @Query("SELECT * FROM ServiceCenter")
    public abstract List<ServiceCenter> getServiceCenters();

    /**
     * brands_id is compared with LIKE against the id exactly as bound; no % is added around it,
     * unlike the title search below.
     */
    @Query("SELECT * FROM ServiceCenter WHERE brands_id LIKE :brandId")
    public abstract List<ServiceCenter> getServiceCentersByBrandId(long brandId);

    /**
     * IN with one bound value acts as equality on city_id. Room binds the boolean garant as 1 or
     * 0.
     */
    @Query("SELECT * FROM ServiceCenter WHERE city_id IN(:cityId) AND garant = :garant")
    public abstract List<ServiceCenter> getServiceCentersByCityIdAndGarant(long cityId, boolean garant);

    @Query("SELECT * FROM ServiceCenter WHERE city_id IN(:cityId)")
    public abstract List<ServiceCenter> getServiceCentersByCityId(long cityId);

    /**
     * Matches the address text anywhere in title; for example, "Len" matches a title "Lenina 5".
     * Any % or _ in the input also act as wildcards, and SQLite LIKE ignores ASCII case.
     */
    @Query("SELECT * FROM ServiceCenter WHERE city_id IN(:cityId) AND title LIKE '%' || :address || '%'")
    public abstract List<ServiceCenter> getServiceCentersByAddress(long cityId, String address);

    @Query("SELECT * FROM ServiceCenter WHERE brands_id LIKE :brandId AND garant =:garant")
    public abstract List<ServiceCenter> getServiceCentersByBrandIdAndGarant(long brandId, boolean garant);

    @Query("SELECT * FROM ServiceCenter WHERE brands_id LIKE :brandId AND city_id IN(:cityId)")
    public abstract List<ServiceCenter> getServiceCentersByBrandIdAndCityId(long brandId, long cityId);

    @Query("SELECT * FROM ServiceCenter WHERE brands_id LIKE :brandId AND city_id IN(:cityId) AND garant =:garant")
    public abstract List<ServiceCenter> getServiceCentersByBrandIdAndCityIdAndGarant(long brandId, long cityId, boolean garant);


    @Query("SELECT * FROM ServiceCenter WHERE garant =:garant")
    public abstract List<ServiceCenter> getServiceCentersByGarant(boolean garant);

    /**
     * A center whose primary key already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertServiceCenter(ServiceCenter serviceCenters);

    /**
     * Runs as one transaction, so a failure on any center rolls back the whole save. An empty list
     * writes nothing.
     */
    @Transaction
    public void saveServiceCenters(List<ServiceCentersGroup> serviceCentres) {

        for (ServiceCentersGroup serviceCentersGroup : serviceCentres) {
            for (ServiceCenter serviceCenter : serviceCentersGroup.getServiceCenters()) {
                insertServiceCenter(serviceCenter);

            }

        }
    }
}
