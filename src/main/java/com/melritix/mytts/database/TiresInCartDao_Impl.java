/*
 * Implements the cart DAO over the TiresInCart table, which has the columns tire_id, quantity and
 * category. Inserts go through an insert-or-replace entity adapter. Deleting one row, deleting all
 * rows and updating a quantity use statements compiled once, acquired for each call and released
 * in a finally block. Each write runs in its own transaction that commits only if no exception is
 * thrown. The three reads build a query, map rows by column name and always close the cursor and
 * release the query.
 */
package com.melritix.mytts.database;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melritix.mytts.models.TiresInCart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TiresInCartDao_Impl extends TiresInCartDao {

	// Database handle shared by all methods for transactions, compiled statements and queries.
	private final RoomDatabase __db;

	// Reused for every insert; it binds the three columns of one cart item.
	private final EntityInsertionAdapter<TiresInCart> __insertionAdapterOfTiresInCart;

	// Compiled statements kept for reuse. acquire() hands out the cached statement, and release()
	// must follow so later calls can reuse it.
	private final SharedSQLiteStatement __preparedStmtOfDeleteTireFromCart;

	private final SharedSQLiteStatement __preparedStmtOfDeleteAllTiresFromCart;

	private final SharedSQLiteStatement __preparedStmtOfUpdateQuantity;

	public TiresInCartDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfTiresInCart = new EntityInsertionAdapter<TiresInCart>(__db) {
			@Override
			public String createQuery() {
				// On a key clash, the old row is replaced, so saving the same tire twice keeps one
				// row holding the latest quantity and category.
				return "INSERT OR REPLACE INTO `TiresInCart` (`tire_id`,`quantity`,`category`) VALUES (?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, TiresInCart value) {
				// Id and quantity are bound without null checks because the getters' values go
				// straight to bindLong. Only category can be NULL.
				stmt.bindLong(1, value.getTireId());
				stmt.bindLong(2, value.getQuantity());
				if (value.getCategory() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getCategory());
				}
			}
		};
		this.__preparedStmtOfDeleteTireFromCart = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE from TiresInCart WHERE TiresInCart.tire_id LIKE ?";
				return _query;
			}
		};
		this.__preparedStmtOfDeleteAllTiresFromCart = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM TiresInCart";
				return _query;
			}
		};
		this.__preparedStmtOfUpdateQuantity = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "UPDATE TiresInCart SET quantity = ? WHERE tire_id = ?";
				return _query;
			}
		};
	}

	@Override
	public void insertTiresInCart(final TiresInCart tiresInCart) {
		__db.assertNotSuspendingTransaction();
		// If the insert throws, the transaction ends without being marked successful and is rolled
		// back.
		__db.beginTransaction();
		try {
			__insertionAdapterOfTiresInCart.insert(tiresInCart);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void saveTireInCart(final TiresInCart tiresInCart) {
		// Wraps the base method, which only inserts, so the insert commits as one unit.
		__db.beginTransaction();
		try {
			super.saveTireInCart(tiresInCart);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void deleteTireFromCart(final long tire_id) {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTireFromCart.acquire();
		int _argIndex = 1;
		// The argument is bound before the transaction opens; it fills the single ? in the LIKE
		// clause.
		_stmt.bindLong(_argIndex, tire_id);
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			// Released after the transaction ends, so the shared statement is returned even when
			// the delete throws.
			__preparedStmtOfDeleteTireFromCart.release(_stmt);
		}
	}

	@Override
	public void deleteAllTiresFromCart() {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTiresFromCart.acquire();
		__db.beginTransaction();
		try {
			// Removes every cart row. An empty table is not an error; the delete simply affects
			// zero rows.
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteAllTiresFromCart.release(_stmt);
		}
	}

	@Override
	public void updateQuantity(final Long tire_id, final int quantity) {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuantity.acquire();
		int _argIndex = 1;
		// The quantity goes in position 1 because SET comes before WHERE in the SQL; swapping the
		// indexes would write the id as the quantity.
		_stmt.bindLong(_argIndex, quantity);
		_argIndex = 2;
		// A null id binds NULL, and `tire_id = NULL` is never true, so no row is updated.
		if (tire_id == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindLong(_argIndex, tire_id);
		}
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfUpdateQuantity.release(_stmt);
		}
	}

	@Override
	public List<TiresInCart> getTiresInCart() {
		final String _sql = "SELECT * FROM TiresInCart";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		__db.assertNotSuspendingTransaction();
		// Runs the no-argument select over the whole table.
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfTireId = CursorUtil.getColumnIndexOrThrow(_cursor, "tire_id");
			final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
			final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
			// Sized from the row count; an empty cart returns an empty list.
			final List<TiresInCart> _result = new ArrayList<TiresInCart>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final TiresInCart _item;
				_item = new TiresInCart();
				final long _tmpTireId;
				// tire_id and quantity are read directly; getLong and getInt return primitives, so
				// no null check is done for them.
				_tmpTireId = _cursor.getLong(_cursorIndexOfTireId);
				_item.setTireId(_tmpTireId);
				final int _tmpQuantity;
				_tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
				_item.setQuantity(_tmpQuantity);
				final String _tmpCategory;
				// Category alone is checked for NULL so that it maps to a null field instead of a
				// value read from a NULL column.
				if (_cursor.isNull(_cursorIndexOfCategory)) {
					_tmpCategory = null;
				} else {
					_tmpCategory = _cursor.getString(_cursorIndexOfCategory);
				}
				_item.setCategory(_tmpCategory);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	@Nullable
	public TiresInCart getTireById(final Long tireId) {
		final String _sql = "SELECT * FROM TiresInCart WHERE TiresInCart.tire_id LIKE ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null id binds NULL, and `LIKE NULL` matches no row, so the method then returns null.
		if (tireId == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindLong(_argIndex, tireId);
		}
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfTireId = CursorUtil.getColumnIndexOrThrow(_cursor, "tire_id");
			final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
			final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
			final TiresInCart _result;
			// Only the first matching row is read; any further rows are ignored. With no rows,
			// moveToFirst is false and the result is null.
			if (_cursor.moveToFirst()) {
				_result = new TiresInCart();
				final long _tmpTireId;
				_tmpTireId = _cursor.getLong(_cursorIndexOfTireId);
				_result.setTireId(_tmpTireId);
				final int _tmpQuantity;
				_tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
				_result.setQuantity(_tmpQuantity);
				final String _tmpCategory;
				if (_cursor.isNull(_cursorIndexOfCategory)) {
					_tmpCategory = null;
				} else {
					_tmpCategory = _cursor.getString(_cursorIndexOfCategory);
				}
				_result.setCategory(_tmpCategory);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			// The cursor is closed and the query released whether or not mapping succeeds.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	@Nullable
	public List<TiresInCart> getTireByCategory(final String category) {
		final String _sql = "SELECT * FROM TiresInCart WHERE TiresInCart.category LIKE ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null category binds NULL and matches nothing, giving an empty list.
		if (category == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, category);
		}
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			final int _cursorIndexOfTireId = CursorUtil.getColumnIndexOrThrow(_cursor, "tire_id");
			final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
			final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
			// The list is always created, so this method returns an empty list rather than null
			// when nothing matches.
			final List<TiresInCart> _result = new ArrayList<TiresInCart>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final TiresInCart _item;
				_item = new TiresInCart();
				final long _tmpTireId;
				_tmpTireId = _cursor.getLong(_cursorIndexOfTireId);
				_item.setTireId(_tmpTireId);
				final int _tmpQuantity;
				_tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
				_item.setQuantity(_tmpQuantity);
				final String _tmpCategory;
				if (_cursor.isNull(_cursorIndexOfCategory)) {
					_tmpCategory = null;
				} else {
					_tmpCategory = _cursor.getString(_cursorIndexOfCategory);
				}
				_item.setCategory(_tmpCategory);
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}

	// Room reads this list of converter classes for the DAO; here it is empty.
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
}
