/*
 * Declares the Room data access contract for ShowcaseFavoriteTires: a replacing insert, an entity
 * delete, a like-flag delete and update, and three reads. Room supplies the bodies of the abstract
 * methods, while saveFavoriteCar is concrete and wrapped in a transaction around the insert.
 */
package com.melritix.mytts.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.melritix.mytts.models.ShowcaseFavoriteTires;

import java.util.List;

@Dao
public abstract class FavoriteTiresDao {
    /**
     * With REPLACE, a row that clashes on a key is overwritten rather than making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFavoriteTires(ShowcaseFavoriteTires favoriteTires);

    @Delete
    public abstract void deleteFavoriteTire(ShowcaseFavoriteTires favoriteTire);

    @Query("DELETE from ShowcaseFavoriteTires WHERE ShowcaseFavoriteTires.tire_id LIKE :tire_id")
    public abstract void deleteLikeFavoriteTire(long tire_id);

    @Query("UPDATE ShowcaseFavoriteTires SET is_like = :isLike WHERE tire_id = :tire_id")
    public abstract void updateLikeFavoriteTire(Long tire_id, boolean isLike);

    @Query("SELECT * FROM ShowcaseFavoriteTires")
    public abstract List<ShowcaseFavoriteTires> getFavoriteTires();

    /**
     * LIKE treats % and _ in the category as wildcards, and for ASCII text SQLite's LIKE ignores
     * case. Only one row is returned, or null when none match.
     */
    @Query(value = "SELECT * FROM ShowcaseFavoriteTires WHERE ShowcaseFavoriteTires.tire_id LIKE :tire_id AND ShowcaseFavoriteTires.category LIKE :category")
    public abstract ShowcaseFavoriteTires getTireByIdAndCategory(Long tire_id, String category);

    @Query(value = "SELECT * FROM ShowcaseFavoriteTires WHERE ShowcaseFavoriteTires.category LIKE :category")
    public abstract List<ShowcaseFavoriteTires> getTireByCategory(String category);

    /**
     * The transaction wraps the delegated insert, so any extra steps added here would commit or
     * roll back together with it.
     */
    @Transaction
    public void saveFavoriteCar(ShowcaseFavoriteTires favoriteTire) {
        insertFavoriteTires(favoriteTire);
    }
}
