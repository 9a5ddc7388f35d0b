/*
 * Room data access object for the showcase_favorite_cars table: insert, list newest first by
 * dateTime, look up by remote_id, set the isLiked flag, and delete by entity or by remote_id.
 */
package com.melritix.mytts.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.melritix.mytts.models.ShowcaseFavoriteCars;

import java.util.List;

@Dao
public abstract class FavoriteCarsDao {

    @Insert
    public abstract void insertFavoriteCars(ShowcaseFavoriteCars cars);

    @Query("SELECT * FROM showcase_favorite_cars ORDER BY dateTime DESC")
    public abstract List<ShowcaseFavoriteCars> getFavoriteCars();

    @Delete
    public abstract void deleteFavoriteCar(ShowcaseFavoriteCars car);

    /**
     * Returns null when no row has this remote_id; with several matches Room returns the first
     * row.
     */
    @Query("SELECT * FROM showcase_favorite_cars WHERE remote_id = :carId")
    public abstract ShowcaseFavoriteCars getCarById(Long carId);

    /**
     * Updates every row carrying this remote_id; no match is a silent no-op.
     */
    @Query("Update showcase_favorite_cars SET isLiked = :isLiked WHERE remote_id = :remoteId")
    public abstract void updateLikeFavoriteCar(Long remoteId, boolean isLiked);
    @Query("DELETE FROM showcase_favorite_cars WHERE remote_id = :remoteId")
    public abstract void deleteLikeFavoriteCar(long remoteId);

    /**
     * Behaves exactly like insertFavoriteCars, including its conflict handling.
     */
    public void saveFavoriteCar(ShowcaseFavoriteCars car) {
        insertFavoriteCars(car);
    }
}
