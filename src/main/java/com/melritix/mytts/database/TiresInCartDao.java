/*
 * Declares the cart table operations for TiresInCart rows as Room queries and inserts. It adds one
 * concrete method, which wraps the insert in a transaction.
 */
package com.melritix.mytts.database;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.melritix.mytts.models.TiresInCart;

import java.util.List;

@Dao
public abstract class TiresInCartDao {

	/**
	 * REPLACE means inserting a row whose key already exists overwrites that row instead of
	 * failing.
	 */
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	public abstract void insertTiresInCart(TiresInCart tiresInCart);

	@Transaction
	public void saveTireInCart(TiresInCart tiresInCart) {
		insertTiresInCart(tiresInCart);
	}

	/**
	 * LIKE compares the id as text; with digits only and no % or _ wildcards, it matches the equal
	 * id.
	 */
	@Query("DELETE from TiresInCart WHERE TiresInCart.tire_id LIKE :tire_id")
	public abstract void deleteTireFromCart(long tire_id);

	@Query("DELETE FROM TiresInCart")
	public abstract void deleteAllTiresFromCart();

	@Query("UPDATE TiresInCart SET quantity = :quantity WHERE tire_id = :tire_id")
	public abstract void updateQuantity(Long tire_id, int quantity);

	@Query("SELECT * FROM TiresInCart")
	public abstract List<TiresInCart> getTiresInCart();

	@Query("SELECT * FROM TiresInCart WHERE TiresInCart.tire_id LIKE :tireId")
	@Nullable
	public abstract TiresInCart getTireById(Long tireId);

	/**
	 * With LIKE, % and _ in the category act as wildcards, and SQLite matches ASCII letters
	 * case-insensitively by default.
	 */
	@Query("SELECT * FROM TiresInCart WHERE TiresInCart.category LIKE :category")
	@Nullable
	public abstract List<TiresInCart> getTireByCategory(String category);
}
