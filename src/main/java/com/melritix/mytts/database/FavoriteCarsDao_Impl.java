/*
 * Stores, deletes, updates and reads ShowcaseFavoriteCars rows through Room, each write running
 * inside its own database transaction. All work goes through the one RoomDatabase passed to the
 * constructor. Entity inserts and deletes use adapters that bind the entity's fields. The
 * like-flag delete and update reuse shared prepared statements, which are acquired before binding
 * and released after the transaction ends. Reads map each cursor row onto a new
 * ShowcaseFavoriteCars and close the cursor on every path.
 */
package com.melritix.mytts.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melritix.mytts.models.ShowcaseFavoriteCars;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteCarsDao_Impl extends FavoriteCarsDao {
  /**
   * Every statement, cursor and transaction below runs against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShowcaseFavoriteCars> __insertionAdapterOfShowcaseFavoriteCars;

  private final EntityDeletionOrUpdateAdapter<ShowcaseFavoriteCars> __deletionAdapterOfShowcaseFavoriteCars;

  /**
   * These compiled statements are shared, so each caller must acquire one and release it when
   * done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLikeFavoriteCar;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLikeFavoriteCar;

  public FavoriteCarsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShowcaseFavoriteCars = new EntityInsertionAdapter<ShowcaseFavoriteCars>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE is SQLite's way of deleting any row that clashes on a unique or
        // primary key and then inserting the new one, so a repeat insert overwrites rather than
        // fails.
        return "INSERT OR REPLACE INTO `ShowcaseFavoriteCars` (`auto_id`,`is_like`,`comment`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowcaseFavoriteCars value) {
        // A null car id is bound as SQL NULL rather than unboxed, which would throw.
        if (value.getCarId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCarId());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and the readers below turn any nonzero value back into
        // true.
        _tmp = value.isLike() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getComment() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getComment());
        }
      }
    };
    this.__deletionAdapterOfShowcaseFavoriteCars = new EntityDeletionOrUpdateAdapter<ShowcaseFavoriteCars>(__db) {
      @Override
      public String createQuery() {
        // Only the entity's car id takes part in the match, so is_like and comment have no effect
        // on which row is deleted.
        return "DELETE FROM `ShowcaseFavoriteCars` WHERE `auto_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowcaseFavoriteCars value) {
        if (value.getCarId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCarId());
        }
      }
    };
    this.__preparedStmtOfDeleteLikeFavoriteCar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ShowcaseFavoriteCars WHERE ShowcaseFavoriteCars.auto_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikeFavoriteCar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ShowcaseFavoriteCars SET is_like = ? WHERE auto_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFavoriteCars(final ShowcaseFavoriteCars favoriteCars) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the insert back.
      __insertionAdapterOfShowcaseFavoriteCars.insert(favoriteCars);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFavoriteCar(final ShowcaseFavoriteCars favoriteCar) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShowcaseFavoriteCars.handle(favoriteCar);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveFavoriteCar(final ShowcaseFavoriteCars favoriteCar) {
    // The superclass method calls insertFavoriteCars, which dispatches to the override above and
    // opens a nested transaction. Android commits the nested work only when this outer transaction
    // ends successfully.
    __db.beginTransaction();
    try {
      super.saveFavoriteCar(favoriteCar);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLikeFavoriteCar(final long auto_id) {
    __db.assertNotSuspendingTransaction();
    // Because the statement is shared, its arguments must be bound after acquire and before
    // execution.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLikeFavoriteCar.acquire();
    int _argIndex = 1;
    // The id is a primitive long, so this method cannot bind NULL, unlike updateLikeFavoriteCar.
    _stmt.bindLong(_argIndex, auto_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, so another caller cannot
      // rebind it while it is in use.
      __preparedStmtOfDeleteLikeFavoriteCar.release(_stmt);
    }
  }

  @Override
  public void updateLikeFavoriteCar(final Long auto_id, final boolean isLike) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikeFavoriteCar.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isLike ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null id is bound as NULL, and since auto_id = NULL is never true in SQL, the update then
    // changes no rows.
    if (auto_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, auto_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLikeFavoriteCar.release(_stmt);
    }
  }

  @Override
  public List<ShowcaseFavoriteCars> getFavoriteCars() {
    final String _sql = "SELECT * FROM ShowcaseFavoriteCars";
    // The 0 is the number of bind arguments, because this query takes none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These lookups throw if the table lacks a column, instead of returning -1 and failing
      // later.
      final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      // An empty table yields an empty list, never null. The cursor count only pre-sizes the list.
      final List<ShowcaseFavoriteCars> _result = new ArrayList<ShowcaseFavoriteCars>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShowcaseFavoriteCars _item;
        _item = new ShowcaseFavoriteCars();
        final Long _tmpCarId;
        if (_cursor.isNull(_cursorIndexOfCarId)) {
          _tmpCarId = null;
        } else {
          _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
        }
        _item.setCarId(_tmpCarId);
        final boolean _tmpLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        // For example, a stored 1 reads as true, 0 as false, and 2 would also read as true.
        _tmpLike = _tmp != 0;
        _item.setLike(_tmpLike);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        _item.setComment(_tmpComment);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ShowcaseFavoriteCars getCarById(final Long auto_id) {
    final String _sql = "SELECT * FROM ShowcaseFavoriteCars WHERE ShowcaseFavoriteCars.auto_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (auto_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, auto_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_id");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final ShowcaseFavoriteCars _result;
      // Only the first matching row is mapped, and the method returns null when nothing matches.
      if(_cursor.moveToFirst()) {
        _result = new ShowcaseFavoriteCars();
        final Long _tmpCarId;
        if (_cursor.isNull(_cursorIndexOfCarId)) {
          _tmpCarId = null;
        } else {
          _tmpCarId = _cursor.getLong(_cursorIndexOfCarId);
        }
        _result.setCarId(_tmpCarId);
        final boolean _tmpLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        _tmpLike = _tmp != 0;
        _result.setLike(_tmpLike);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        _result.setComment(_tmpComment);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column maps to a Long, boolean or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
