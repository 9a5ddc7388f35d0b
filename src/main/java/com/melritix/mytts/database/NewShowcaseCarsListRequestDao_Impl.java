/*
 * Stores GetNewShowcaseCarsListRequest objects in the SQLite table of the same name through Room
 * and reads them back. The constructor builds two statement adapters on the given database. One
 * writes all sixteen columns with INSERT OR REPLACE. The other deletes rows by filter_name. The
 * insert and delete methods each run their adapter in a transaction of their own,
 * saveShowcaseCarsListRequest runs the parent's method inside a transaction, and
 * getShowcaseCarsListRequests turns every row into a new object. List fields pass through
 * LongListConverter or StringsListConverter as single strings in both directions, so each column
 * must be read with the same converter it was written with.
 */
package com.melritix.mytts.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NewShowcaseCarsListRequestDao_Impl extends NewShowcaseCarsListRequestDao {
  /**
   * Database handle shared by both adapters and the query method; every write goes through its
   * beginTransaction/endTransaction pair.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE statement and fills it from one entity per call.
   */
  private final EntityInsertionAdapter<GetNewShowcaseCarsListRequest> __insertionAdapterOfGetNewShowcaseCarsListRequest;

  /**
   * Holds the DELETE statement, bound only from the entity's filter_name.
   */
  private final EntityDeletionOrUpdateAdapter<GetNewShowcaseCarsListRequest> __deletionAdapterOfGetNewShowcaseCarsListRequest;

  public NewShowcaseCarsListRequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that clashes with an existing row on a unique key replaces
    // that row instead of failing.
    this.__insertionAdapterOfGetNewShowcaseCarsListRequest = new EntityInsertionAdapter<GetNewShowcaseCarsListRequest>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `GetNewShowcaseCarsListRequest` (`filter_name`,`city_id`,`models_id`,`brand_id`,`body_id`,`country`,`kpp`,`drive`,`engine`,`price_from`,`price_to`,`year_from`,`year_to`,`sort`,`page`,`count_return_result`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetNewShowcaseCarsListRequest value) {
        if (value.getFilterName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilterName());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCityId());
        }
        // Each list field is turned into one string by its converter; a null result is stored as
        // NULL.
        final String _tmp = LongListConverter.toLong(value.getModelsId());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = LongListConverter.toLong(value.getBrandsId());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = LongListConverter.toLong(value.getBodyId());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = StringsListConverter.toString(value.getCountry());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        // getGearBox is written to the kpp column, and the query method reads kpp back into
        // setGearBox by name, so the two must stay paired.
        final String _tmp_4 = LongListConverter.toLong(value.getGearBox());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5 = StringsListConverter.toString(value.getDrive());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = StringsListConverter.toString(value.getEngine());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        if (value.getCostFrom() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getCostFrom());
        }
        if (value.getCostTo() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCostTo());
        }
        if (value.getYearFrom() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getYearFrom());
        }
        if (value.getYearTo() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getYearTo());
        }
        if (value.getSort() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSort());
        }
        if (value.getPage() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getPage());
        }
        if (value.getCountReturnResult() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getCountReturnResult());
        }
      }
    };
    // Rows are matched on filter_name alone, so any row with that filter_name is removed whatever
    // its other fields hold. A null filter_name binds NULL, and `= NULL` is never true in SQL, so
    // nothing is deleted.
    this.__deletionAdapterOfGetNewShowcaseCarsListRequest = new EntityDeletionOrUpdateAdapter<GetNewShowcaseCarsListRequest>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `GetNewShowcaseCarsListRequest` WHERE `filter_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GetNewShowcaseCarsListRequest value) {
        if (value.getFilterName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilterName());
        }
      }
    };
  }

  @Override
  public void insertShowcaseCarsListRequest(
      final GetNewShowcaseCarsListRequest showcaseCarsListRequest) {
    // Throws if called from inside a suspending transaction. The insert then commits only when
    // setTransactionSuccessful is reached; if insert throws, endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGetNewShowcaseCarsListRequest.insert(showcaseCarsListRequest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRequest(final GetNewShowcaseCarsListRequest showcaseCarsListRequest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds filter_name and runs the DELETE for this one entity.
      __deletionAdapterOfGetNewShowcaseCarsListRequest.handle(showcaseCarsListRequest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveShowcaseCarsListRequest(
      final GetNewShowcaseCarsListRequest showcaseCarsListRequests) {
    // Runs the parent's saveShowcaseCarsListRequest inside one transaction, so any writes it makes
    // commit together at endTransaction or are all rolled back if it throws.
    __db.beginTransaction();
    try {
      super.saveShowcaseCarsListRequest(showcaseCarsListRequests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GetNewShowcaseCarsListRequest> getShowcaseCarsListRequests() {
    final String _sql = "SELECT * FROM GetNewShowcaseCarsListRequest";
    // The query has zero bind arguments. The statement comes from a shared pool and is given back
    // by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow fails
      // straight away if the table lacks one of these columns.
      final int _cursorIndexOfFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_name");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
      final int _cursorIndexOfModelsId = CursorUtil.getColumnIndexOrThrow(_cursor, "models_id");
      final int _cursorIndexOfBrandsId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
      final int _cursorIndexOfBodyId = CursorUtil.getColumnIndexOrThrow(_cursor, "body_id");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfGearBox = CursorUtil.getColumnIndexOrThrow(_cursor, "kpp");
      final int _cursorIndexOfDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "drive");
      final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
      final int _cursorIndexOfCostFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from");
      final int _cursorIndexOfCostTo = CursorUtil.getColumnIndexOrThrow(_cursor, "price_to");
      final int _cursorIndexOfYearFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "year_from");
      final int _cursorIndexOfYearTo = CursorUtil.getColumnIndexOrThrow(_cursor, "year_to");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfCountReturnResult = CursorUtil.getColumnIndexOrThrow(_cursor, "count_return_result");
      // The list is sized to the row count; an empty table gives an empty list, not null.
      final List<GetNewShowcaseCarsListRequest> _result = new ArrayList<GetNewShowcaseCarsListRequest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GetNewShowcaseCarsListRequest _item;
        // Each row gets a fresh object filled through setters. Every column is checked with isNull
        // first, so that NULL reaches the setter as null rather than as 0 or an empty string.
        _item = new GetNewShowcaseCarsListRequest();
        final String _tmpFilterName;
        if (_cursor.isNull(_cursorIndexOfFilterName)) {
          _tmpFilterName = null;
        } else {
          _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
        }
        _item.setFilterName(_tmpFilterName);
        final Long _tmpCityId;
        if (_cursor.isNull(_cursorIndexOfCityId)) {
          _tmpCityId = null;
        } else {
          _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
        }
        _item.setCityId(_tmpCityId);
        final List<Long> _tmpModelsId;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfModelsId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfModelsId);
        }
        // The stored string is turned back into a list by the same converter that bind used. A
        // NULL column passes null to toList, and the converter decides what that gives.
        _tmpModelsId = LongListConverter.toList(_tmp);
        _item.setModelsId(_tmpModelsId);
        final List<Long> _tmpBrandsId;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBrandsId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBrandsId);
        }
        _tmpBrandsId = LongListConverter.toList(_tmp_1);
        _item.setBrandsId(_tmpBrandsId);
        final List<Long> _tmpBodyId;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfBodyId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfBodyId);
        }
        _tmpBodyId = LongListConverter.toList(_tmp_2);
        _item.setBodyId(_tmpBodyId);
        final List<String> _tmpCountry;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfCountry);
        }
        _tmpCountry = StringsListConverter.toList(_tmp_3);
        _item.setCountry(_tmpCountry);
        final List<Long> _tmpGearBox;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfGearBox)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfGearBox);
        }
        _tmpGearBox = LongListConverter.toList(_tmp_4);
        _item.setGearBox(_tmpGearBox);
        final List<String> _tmpDrive;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfDrive)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfDrive);
        }
        _tmpDrive = StringsListConverter.toList(_tmp_5);
        _item.setDrive(_tmpDrive);
        final List<String> _tmpEngine;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEngine)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfEngine);
        }
        _tmpEngine = StringsListConverter.toList(_tmp_6);
        _item.setEngine(_tmpEngine);
        final Long _tmpCostFrom;
        if (_cursor.isNull(_cursorIndexOfCostFrom)) {
          _tmpCostFrom = null;
        } else {
          _tmpCostFrom = _cursor.getLong(_cursorIndexOfCostFrom);
        }
        _item.setCostFrom(_tmpCostFrom);
        final Long _tmpCostTo;
        if (_cursor.isNull(_cursorIndexOfCostTo)) {
          _tmpCostTo = null;
        } else {
          _tmpCostTo = _cursor.getLong(_cursorIndexOfCostTo);
        }
        _item.setCostTo(_tmpCostTo);
        final Long _tmpYearFrom;
        if (_cursor.isNull(_cursorIndexOfYearFrom)) {
          _tmpYearFrom = null;
        } else {
          _tmpYearFrom = _cursor.getLong(_cursorIndexOfYearFrom);
        }
        _item.setYearFrom(_tmpYearFrom);
        final Long _tmpYearTo;
        if (_cursor.isNull(_cursorIndexOfYearTo)) {
          _tmpYearTo = null;
        } else {
          _tmpYearTo = _cursor.getLong(_cursorIndexOfYearTo);
        }
        _item.setYearTo(_tmpYearTo);
        final String _tmpSort;
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _tmpSort = null;
        } else {
          _tmpSort = _cursor.getString(_cursorIndexOfSort);
        }
        _item.setSort(_tmpSort);
        final Integer _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          // page is read with getInt to match its Integer setter, while bind wrote it with
          // bindLong.
          _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        }
        _item.setPage(_tmpPage);
        final Integer _tmpCountReturnResult;
        if (_cursor.isNull(_cursorIndexOfCountReturnResult)) {
          _tmpCountReturnResult = null;
        } else {
          _tmpCountReturnResult = _cursor.getInt(_cursorIndexOfCountReturnResult);
        }
        _item.setCountReturnResult(_tmpCountReturnResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no converter classes for the database to supply; the converters above are called as
   * static methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
