/*
 * Stores and loads GetShowcaseCarsListRequest objects in a single SQLite table through Room.
 * Nineteen fields map to columns: scalar fields are bound and read directly, and list fields are
 * turned into text by LongListConverter or StringsListConverter on write and parsed back on read.
 * The write methods (insert-or-replace, delete by filter_name, and a save that runs the base class
 * logic) each run inside their own transaction, which commits only if no exception is thrown. The
 * read method maps every row of the table into a new object and always closes its cursor and
 * releases its query in a finally block.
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

import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShowcaseCarsListRequestDao_Impl extends ShowcaseCarsListRequestDao {
	// Database handle shared by every method here for transactions, statement compilation and
	// queries.
	private final RoomDatabase __db;

	// Built once in the constructor and reused for every insert; it binds all 19 columns of one
	// object.
	private final EntityInsertionAdapter<GetShowcaseCarsListRequest> __insertionAdapterOfGetShowcaseCarsListRequest;

	// Built once and reused for deletes; it binds only the filter name, so that column alone picks
	// which rows go.
	private final EntityDeletionOrUpdateAdapter<GetShowcaseCarsListRequest> __deletionAdapterOfGetShowcaseCarsListRequest;

	public ShowcaseCarsListRequestDao_Impl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfGetShowcaseCarsListRequest = new EntityInsertionAdapter<GetShowcaseCarsListRequest>(__db) {
			@Override
			public String createQuery() {
				// With OR REPLACE, a new row that clashes with an existing row on a unique or
				// primary key replaces it instead of failing. The column order here fixes the ?
				// positions 1 to 19 that bind() fills.
				return "INSERT OR REPLACE INTO `GetShowcaseCarsListRequest` (`filter_name`,`city_id`,`models_id`,`brand_id`,`equipment_id`,`body_id`,`country`,`kpp`,`drive`,`engine`,`price_from`,`price_to`,`year_from`,`year_to`,`run_from`,`run_to`,`sort`,`page`,`count_return_result`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, GetShowcaseCarsListRequest value) {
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
				// List fields at positions 3 to 6 and 8 to 10 are stored as the text
				// LongListConverter returns. A null result becomes a NULL column.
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
				final String _tmp_2 = LongListConverter.toLong(value.getComplectationsId());
				if (_tmp_2 == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, _tmp_2);
				}
				final String _tmp_3 = LongListConverter.toLong(value.getBodyId());
				if (_tmp_3 == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, _tmp_3);
				}
				// Country is the one list of strings, so it goes through StringsListConverter; for
				// example, a list of "a" and "b" is stored as the JSON text ["a","b"].
				final String _tmp_4 = StringsListConverter.toString(value.getCountry());
				if (_tmp_4 == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, _tmp_4);
				}
				final String _tmp_5 = LongListConverter.toLong(value.getGearBox());
				if (_tmp_5 == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, _tmp_5);
				}
				final String _tmp_6 = LongListConverter.toLong(value.getDrive());
				if (_tmp_6 == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, _tmp_6);
				}
				final String _tmp_7 = LongListConverter.toLong(value.getEngine());
				if (_tmp_7 == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, _tmp_7);
				}
				// Range bounds are boxed values checked for null first, because bindLong takes a
				// primitive and unboxing null would throw a NullPointerException.
				if (value.getCostFrom() == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindLong(11, value.getCostFrom());
				}
				if (value.getCostTo() == null) {
					stmt.bindNull(12);
				} else {
					stmt.bindLong(12, value.getCostTo());
				}
				if (value.getYearFrom() == null) {
					stmt.bindNull(13);
				} else {
					stmt.bindLong(13, value.getYearFrom());
				}
				if (value.getYearTo() == null) {
					stmt.bindNull(14);
				} else {
					stmt.bindLong(14, value.getYearTo());
				}
				if (value.getMileageFrom() == null) {
					stmt.bindNull(15);
				} else {
					stmt.bindLong(15, value.getMileageFrom());
				}
				if (value.getMileageTo() == null) {
					stmt.bindNull(16);
				} else {
					stmt.bindLong(16, value.getMileageTo());
				}
				if (value.getSort() == null) {
					stmt.bindNull(17);
				} else {
					stmt.bindString(17, value.getSort());
				}
				if (value.getPage() == null) {
					stmt.bindNull(18);
				} else {
					stmt.bindLong(18, value.getPage());
				}
				if (value.getCountReturnResult() == null) {
					stmt.bindNull(19);
				} else {
					stmt.bindLong(19, value.getCountReturnResult());
				}
			}
		};
		this.__deletionAdapterOfGetShowcaseCarsListRequest = new EntityDeletionOrUpdateAdapter<GetShowcaseCarsListRequest>(__db) {
			@Override
			public String createQuery() {
				// Every row whose filter_name equals the bound value is removed. A null name binds
				// NULL, and `= NULL` is never true in SQL, so nothing is deleted then.
				return "DELETE FROM `GetShowcaseCarsListRequest` WHERE `filter_name` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, GetShowcaseCarsListRequest value) {
				if (value.getFilterName() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getFilterName());
				}
			}
		};
	}

	@Override
	public void insertShowcaseCarsListRequest(final GetShowcaseCarsListRequest showcaseCarsListRequest) {
		// Room's guard against running this blocking call inside a coroutine-based transaction.
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		// If insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
		// block rolls the write back.
		try {
			__insertionAdapterOfGetShowcaseCarsListRequest.insert(showcaseCarsListRequest);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void deleteRequest(final GetShowcaseCarsListRequest showcaseCarsListRequest) {
		__db.assertNotSuspendingTransaction();
		__db.beginTransaction();
		try {
			// handle() binds the entity's filter name into the DELETE and runs it.
			__deletionAdapterOfGetShowcaseCarsListRequest.handle(showcaseCarsListRequest);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void saveShowcaseCarsListRequest(final GetShowcaseCarsListRequest showcaseCarsListRequests) {
		// Runs the base class method inside one transaction, so all the writes it makes commit
		// together or are all rolled back if it throws.
		__db.beginTransaction();
		try {
			super.saveShowcaseCarsListRequest(showcaseCarsListRequests);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public List<GetShowcaseCarsListRequest> getShowcaseCarsListRequests() {
		final String _sql = "SELECT * FROM GetShowcaseCarsListRequest";
		// A query with zero bind arguments, since the SQL has no placeholders.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Columns are found by name, so the order SELECT * returns them in does not matter. A
			// missing column makes the lookup throw before any row is read.
			final int _cursorIndexOfFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_name");
			final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
			final int _cursorIndexOfModelsId = CursorUtil.getColumnIndexOrThrow(_cursor, "models_id");
			final int _cursorIndexOfBrandsId = CursorUtil.getColumnIndexOrThrow(_cursor, "brand_id");
			final int _cursorIndexOfComplectationsId = CursorUtil.getColumnIndexOrThrow(_cursor, "equipment_id");
			final int _cursorIndexOfBodyId = CursorUtil.getColumnIndexOrThrow(_cursor, "body_id");
			final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
			final int _cursorIndexOfGearBox = CursorUtil.getColumnIndexOrThrow(_cursor, "kpp");
			final int _cursorIndexOfDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "drive");
			final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
			final int _cursorIndexOfCostFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "price_from");
			final int _cursorIndexOfCostTo = CursorUtil.getColumnIndexOrThrow(_cursor, "price_to");
			final int _cursorIndexOfYearFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "year_from");
			final int _cursorIndexOfYearTo = CursorUtil.getColumnIndexOrThrow(_cursor, "year_to");
			final int _cursorIndexOfMileageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "run_from");
			final int _cursorIndexOfMileageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "run_to");
			final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
			final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
			final int _cursorIndexOfCountReturnResult = CursorUtil.getColumnIndexOrThrow(_cursor, "count_return_result");
			// Sized from the row count so the list does not grow while rows are added. An empty
			// table yields an empty list, not null.
			final List<GetShowcaseCarsListRequest> _result = new ArrayList<GetShowcaseCarsListRequest>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final GetShowcaseCarsListRequest _item;
				_item = new GetShowcaseCarsListRequest();
				final String _tmpFilterName;
				// Each column is tested with isNull first so that a NULL value becomes a null
				// field instead of a primitive default such as 0.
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
				// The raw text, or null, is handed to the converter as is. A NULL column therefore
				// yields whatever the converter returns for null.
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
				final List<Long> _tmpComplectationsId;
				final String _tmp_2;
				if (_cursor.isNull(_cursorIndexOfComplectationsId)) {
					_tmp_2 = null;
				} else {
					_tmp_2 = _cursor.getString(_cursorIndexOfComplectationsId);
				}
				_tmpComplectationsId = LongListConverter.toList(_tmp_2);
				_item.setComplectationsId(_tmpComplectationsId);
				final List<Long> _tmpBodyId;
				final String _tmp_3;
				if (_cursor.isNull(_cursorIndexOfBodyId)) {
					_tmp_3 = null;
				} else {
					_tmp_3 = _cursor.getString(_cursorIndexOfBodyId);
				}
				_tmpBodyId = LongListConverter.toList(_tmp_3);
				_item.setBodyId(_tmpBodyId);
				final List<String> _tmpCountry;
				final String _tmp_4;
				if (_cursor.isNull(_cursorIndexOfCountry)) {
					_tmp_4 = null;
				} else {
					_tmp_4 = _cursor.getString(_cursorIndexOfCountry);
				}
				// Reverses the write side: stored text ["a","b"] becomes a two-element list. A
				// NULL column gives toList(null), which returns null.
				_tmpCountry = StringsListConverter.toList(_tmp_4);
				_item.setCountry(_tmpCountry);
				final List<Long> _tmpGearBox;
				final String _tmp_5;
				if (_cursor.isNull(_cursorIndexOfGearBox)) {
					_tmp_5 = null;
				} else {
					_tmp_5 = _cursor.getString(_cursorIndexOfGearBox);
				}
				_tmpGearBox = LongListConverter.toList(_tmp_5);
				_item.setGearBox(_tmpGearBox);
				final List<Long> _tmpDrive;
				final String _tmp_6;
				if (_cursor.isNull(_cursorIndexOfDrive)) {
					_tmp_6 = null;
				} else {
					_tmp_6 = _cursor.getString(_cursorIndexOfDrive);
				}
				_tmpDrive = LongListConverter.toList(_tmp_6);
				_item.setDrive(_tmpDrive);
				final List<Long> _tmpEngine;
				final String _tmp_7;
				if (_cursor.isNull(_cursorIndexOfEngine)) {
					_tmp_7 = null;
				} else {
					_tmp_7 = _cursor.getString(_cursorIndexOfEngine);
				}
				_tmpEngine = LongListConverter.toList(_tmp_7);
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
				final Long _tmpMileageFrom;
				if (_cursor.isNull(_cursorIndexOfMileageFrom)) {
					_tmpMileageFrom = null;
				} else {
					_tmpMileageFrom = _cursor.getLong(_cursorIndexOfMileageFrom);
				}
				_item.setMileageFrom(_tmpMileageFrom);
				final Long _tmpMileageTo;
				if (_cursor.isNull(_cursorIndexOfMileageTo)) {
					_tmpMileageTo = null;
				} else {
					_tmpMileageTo = _cursor.getLong(_cursorIndexOfMileageTo);
				}
				_item.setMileageTo(_tmpMileageTo);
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
					// Page and result count are read with getInt into Integer, although they were
					// written with bindLong.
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
			// Closing the cursor and releasing the pooled query happen even if mapping a row
			// throws.
			_cursor.close();
			_statement.release();
		}
	}

	// Room reads this list of converter classes for the DAO; here it is empty.
	public static List<Class<?>> getRequiredConverters() {
		return Collections.emptyList();
	}
}
