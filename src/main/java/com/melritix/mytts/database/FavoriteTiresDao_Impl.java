/*
 * Implements FavoriteTiresDao against Room. It writes, deletes, updates and reads
 * ShowcaseFavoriteTires rows with tire_id, is_like, tire_city and category columns. Writes go
 * through one RoomDatabase, and each write runs in its own transaction that commits only after
 * setTransactionSuccessful. The entity insert and delete use adapters that bind the entity's
 * fields to positional arguments. The like-flag delete and update borrow shared prepared
 * statements that must be released after use. The three reads build pooled queries, map each
 * cursor row with the same null checks onto a new ShowcaseFavoriteTires, and always close the
 * cursor.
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

import com.melritix.mytts.models.ShowcaseFavoriteTires;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteTiresDao_Impl extends FavoriteTiresDao {
  /**
   * All statements, cursors and transactions in this class use this single database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ShowcaseFavoriteTires> __insertionAdapterOfShowcaseFavoriteTires;

  private final EntityDeletionOrUpdateAdapter<ShowcaseFavoriteTires> __deletionAdapterOfShowcaseFavoriteTires;

  /**
   * Shared compiled statements are reused across calls, so one must be acquired before binding and
   * released after executing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLikeFavoriteTire;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLikeFavoriteTire;

  public FavoriteTiresDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShowcaseFavoriteTires = new EntityInsertionAdapter<ShowcaseFavoriteTires>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE is SQLite's rule to drop any row that clashes on a unique or primary
        // key before inserting, so saving the same tire again overwrites its city, category and
        // like flag.
        return "INSERT OR REPLACE INTO `ShowcaseFavoriteTires` (`tire_id`,`is_like`,`tire_city`,`category`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowcaseFavoriteTires value) {
        // A null tire id is bound as SQL NULL, because unboxing it for bindLong would throw.
        if (value.getTireId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTireId());
        }
        final int _tmp;
        // is_like is stored as 1 or 0, and the readers treat any nonzero value as true.
        _tmp = value.isLike() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getTireCity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTireCity());
        }
        // Arguments are bound in the same order as the column list: tire_id, is_like, tire_city,
        // category.
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
      }
    };
    this.__deletionAdapterOfShowcaseFavoriteTires = new EntityDeletionOrUpdateAdapter<ShowcaseFavoriteTires>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on tire_id only, so the other fields of the passed entity do not
        // affect which row goes.
        return "DELETE FROM `ShowcaseFavoriteTires` WHERE `tire_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShowcaseFavoriteTires value) {
        if (value.getTireId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getTireId());
        }
      }
    };
    this.__preparedStmtOfDeleteLikeFavoriteTire = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ShowcaseFavoriteTires WHERE ShowcaseFavoriteTires.tire_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLikeFavoriteTire = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ShowcaseFavoriteTires SET is_like = ? WHERE tire_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFavoriteTires(final ShowcaseFavoriteTires favoriteTires) {
    // Room's guard against running this blocking call from inside a suspending transaction on the
    // wrong thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, the success mark is skipped and the finally block's endTransaction rolls
      // the write back.
      __insertionAdapterOfShowcaseFavoriteTires.insert(favoriteTires);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFavoriteTire(final ShowcaseFavoriteTires favoriteTire) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A tire with no matching row simply deletes nothing, and no error is raised.
      __deletionAdapterOfShowcaseFavoriteTires.handle(favoriteTire);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveFavoriteCar(final ShowcaseFavoriteTires favoriteTire) {
    // This outer transaction wraps the superclass call, which reaches insertFavoriteTires above
    // and opens a nested one. The insert is committed only when this outer transaction ends
    // successfully.
    __db.beginTransaction();
    try {
      super.saveFavoriteCar(favoriteTire);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLikeFavoriteTire(final long tire_id) {
    __db.assertNotSuspendingTransaction();
    // Binding must happen after acquire, because the statement object may have been used by an
    // earlier call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLikeFavoriteTire.acquire();
    int _argIndex = 1;
    // The id is a primitive long, so this delete can never bind NULL.
    _stmt.bindLong(_argIndex, tire_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction keeps the statement from being handed to another caller
      // while it still belongs to this transaction.
      __preparedStmtOfDeleteLikeFavoriteTire.release(_stmt);
    }
  }

  @Override
  public void updateLikeFavoriteTire(final Long tire_id, final boolean isLike) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikeFavoriteTire.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isLike ? 1 : 0;
    // The flag goes in argument 1 and the id in argument 2, matching the SET and WHERE order of
    // the shared query.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // With a null id the WHERE clause compares with NULL, which is never true, so no row is
    // updated.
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
      __preparedStmtOfUpdateLikeFavoriteTire.release(_stmt);
    }
  }

  @Override
  public List<ShowcaseFavoriteTires> getFavoriteTires() {
    final String _sql = "SELECT * FROM ShowcaseFavoriteTires";
    // The second argument of acquire is the number of bind arguments, which is zero here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the result set lacks that column, so schema mismatches fail here
      // before any row is read.
      final int _cursorIndexOfTireId = CursorUtil.getColumnIndexOrThrow(_cursor, "tire_id");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfTireCity = CursorUtil.getColumnIndexOrThrow(_cursor, "tire_city");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      // An empty table gives an empty list, never null. The cursor count is used only to pre-size
      // the list.
      final List<ShowcaseFavoriteTires> _result = new ArrayList<ShowcaseFavoriteTires>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShowcaseFavoriteTires _item;
        _item = new ShowcaseFavoriteTires();
        final Long _tmpTireId;
        if (_cursor.isNull(_cursorIndexOfTireId)) {
          _tmpTireId = null;
        } else {
          _tmpTireId = _cursor.getLong(_cursorIndexOfTireId);
        }
        _item.setTireId(_tmpTireId);
        final boolean _tmpLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        // For example, a stored 0 gives false, while 1 or any other nonzero value gives true.
        _tmpLike = _tmp != 0;
        _item.setLike(_tmpLike);
        final String _tmpTireCity;
        if (_cursor.isNull(_cursorIndexOfTireCity)) {
          _tmpTireCity = null;
        } else {
          _tmpTireCity = _cursor.getString(_cursorIndexOfTireCity);
        }
        _item.setTireCity(_tmpTireCity);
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
      // Closing the cursor and releasing the pooled query in finally frees both even when mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ShowcaseFavoriteTires getTireByIdAndCategory(final Long tire_id, final String category) {
    final String _sql = "SELECT * FROM ShowcaseFavoriteTires WHERE ShowcaseFavoriteTires.tire_id LIKE ? AND ShowcaseFavoriteTires.category LIKE ?";
    // Two arguments are declared, and both must be bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tire_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, tire_id);
    }
    _argIndex = 2;
    // A null category is bound as NULL, and since LIKE against NULL is never true, the lookup then
    // returns null.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTireId = CursorUtil.getColumnIndexOrThrow(_cursor, "tire_id");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfTireCity = CursorUtil.getColumnIndexOrThrow(_cursor, "tire_city");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final ShowcaseFavoriteTires _result;
      // Only the first matching row is read, and extra matches are ignored. With no match the
      // result is null.
      if(_cursor.moveToFirst()) {
        _result = new ShowcaseFavoriteTires();
        final Long _tmpTireId;
        if (_cursor.isNull(_cursorIndexOfTireId)) {
          _tmpTireId = null;
        } else {
          _tmpTireId = _cursor.getLong(_cursorIndexOfTireId);
        }
        _result.setTireId(_tmpTireId);
        final boolean _tmpLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        _tmpLike = _tmp != 0;
        _result.setLike(_tmpLike);
        final String _tmpTireCity;
        if (_cursor.isNull(_cursorIndexOfTireCity)) {
          _tmpTireCity = null;
        } else {
          _tmpTireCity = _cursor.getString(_cursorIndexOfTireCity);
        }
        _result.setTireCity(_tmpTireCity);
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShowcaseFavoriteTires> getTireByCategory(final String category) {
    // The category is used as a LIKE pattern, so % or _ in it act as wildcards, and for ASCII text
    // SQLite matches without regard to case.
    final String _sql = "SELECT * FROM ShowcaseFavoriteTires WHERE ShowcaseFavoriteTires.category LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTireId = CursorUtil.getColumnIndexOrThrow(_cursor, "tire_id");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "is_like");
      final int _cursorIndexOfTireCity = CursorUtil.getColumnIndexOrThrow(_cursor, "tire_city");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      // When no category matches, the loop never runs and an empty list is returned.
      final List<ShowcaseFavoriteTires> _result = new ArrayList<ShowcaseFavoriteTires>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShowcaseFavoriteTires _item;
        _item = new ShowcaseFavoriteTires();
        final Long _tmpTireId;
        if (_cursor.isNull(_cursorIndexOfTireId)) {
          _tmpTireId = null;
        } else {
          _tmpTireId = _cursor.getLong(_cursorIndexOfTireId);
        }
        _item.setTireId(_tmpTireId);
        final boolean _tmpLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        _tmpLike = _tmp != 0;
        _item.setLike(_tmpLike);
        final String _tmpTireCity;
        if (_cursor.isNull(_cursorIndexOfTireCity)) {
          _tmpTireCity = null;
        } else {
          _tmpTireCity = _cursor.getString(_cursorIndexOfTireCity);
        }
        _item.setTireCity(_tmpTireCity);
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

  /**
   * No type converters are needed, because every column maps to a Long, boolean or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
