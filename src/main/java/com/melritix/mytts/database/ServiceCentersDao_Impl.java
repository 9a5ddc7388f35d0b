package com.melritix.mytts.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceCentersGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style implementation of ServiceCentersDao over the ServiceCenter table; list fields are
 * stored as JSON text through the type converters, booleans as 1 or 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ServiceCentersDao_Impl extends ServiceCentersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ServiceCenter> __insertionAdapterOfServiceCenter;

  public ServiceCentersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServiceCenter = new EntityInsertionAdapter<ServiceCenter>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ServiceCenter` (`id`,`uid`,`garant`,`title`,`image`,`more_images`,`address`,`phone`,`recipients`,`brand_name`,`brand_image`,`working_time`,`city_name`,`city_id`,`is_bind`,`binded_cars`,`latitude`,`longitude`,`brands_id`,`service_list`,`service_brands_list`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ServiceCenter value) {
        stmt.bindLong(1, value.getId());
        __bindString(stmt, 2, value.getUid());
        stmt.bindLong(3, value.isGarant() ? 1 : 0);
        __bindString(stmt, 4, value.getName());
        __bindString(stmt, 5, value.getPhotoUrl());
        __bindString(stmt, 6, StringsListConverter.toString(value.getPhotos()));
        __bindString(stmt, 7, value.getAddress());
        __bindString(stmt, 8, value.getPhone());
        __bindString(stmt, 9, value.getRecipients());
        __bindString(stmt, 10, value.getBrandName());
        __bindString(stmt, 11, value.getBrandImageUrl());
        __bindString(stmt, 12, StringsListConverter.toString(value.getWorkingTime()));
        __bindString(stmt, 13, value.getCityName());
        stmt.bindLong(14, value.getCityId());
        stmt.bindLong(15, value.isBind() ? 1 : 0);
        __bindString(stmt, 16, BindedCarsListConverter.toString(value.getBindedCars()));
        stmt.bindDouble(17, value.getLatitude());
        stmt.bindDouble(18, value.getLongitude());
        stmt.bindLong(19, value.getBrandId());
        __bindString(stmt, 20, StringsListConverter.toString(value.getServiceList()));
        __bindString(stmt, 21, ServiceBrandsListConverter.toString(value.getServiceBrandsList()));
      }
    };
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertServiceCenter(final ServiceCenter serviceCenters) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServiceCenter.insert(serviceCenters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveServiceCenters(final List<ServiceCentersGroup> serviceCentres) {
    __db.beginTransaction();
    try {
      super.saveServiceCenters(serviceCentres);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ServiceCenter> getServiceCenters() {
    return __query(RoomSQLiteQuery.acquire("SELECT * FROM ServiceCenter", 0));
  }

  @Override
  public List<ServiceCenter> getServiceCentersByBrandId(final long brandId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceCenter WHERE brands_id LIKE ?", 1);
    _statement.bindLong(1, brandId);
    return __query(_statement);
  }

  @Override
  public List<ServiceCenter> getServiceCentersByCityIdAndGarant(final long cityId, final boolean garant) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceCenter WHERE city_id IN(?) AND garant = ?", 2);
    _statement.bindLong(1, cityId);
    _statement.bindLong(2, garant ? 1 : 0);
    return __query(_statement);
  }

  @Override
  public List<ServiceCenter> getServiceCentersByCityId(final long cityId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceCenter WHERE city_id IN(?)", 1);
    _statement.bindLong(1, cityId);
    return __query(_statement);
  }

  @Override
  public List<ServiceCenter> getServiceCentersByAddress(final long cityId, final String address) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceCenter WHERE city_id IN(?) AND title LIKE '%' || ? || '%'", 2);
    _statement.bindLong(1, cityId);
    if (address == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, address);
    }
    return __query(_statement);
  }

  @Override
  public List<ServiceCenter> getServiceCentersByBrandIdAndGarant(final long brandId, final boolean garant) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceCenter WHERE brands_id LIKE ? AND garant =?", 2);
    _statement.bindLong(1, brandId);
    _statement.bindLong(2, garant ? 1 : 0);
    return __query(_statement);
  }

  @Override
  public List<ServiceCenter> getServiceCentersByBrandIdAndCityId(final long brandId, final long cityId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceCenter WHERE brands_id LIKE ? AND city_id IN(?)", 2);
    _statement.bindLong(1, brandId);
    _statement.bindLong(2, cityId);
    return __query(_statement);
  }

  @Override
  public List<ServiceCenter> getServiceCentersByBrandIdAndCityIdAndGarant(final long brandId, final long cityId, final boolean garant) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceCenter WHERE brands_id LIKE ? AND city_id IN(?) AND garant =?", 3);
    _statement.bindLong(1, brandId);
    _statement.bindLong(2, cityId);
    _statement.bindLong(3, garant ? 1 : 0);
    return __query(_statement);
  }

  @Override
  public List<ServiceCenter> getServiceCentersByGarant(final boolean garant) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceCenter WHERE garant =?", 1);
    _statement.bindLong(1, garant ? 1 : 0);
    return __query(_statement);
  }

  /**
   * Runs a bound query and maps every row; the cursor and the pooled query are released even when
   * mapping throws. An empty result is an empty list, never null.
   */
  private List<ServiceCenter> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ServiceCenter> _result = new ArrayList<ServiceCenter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comMelritixMyttsModelsServiceCenter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private ServiceCenter __entityCursorConverter_comMelritixMyttsModelsServiceCenter(Cursor cursor) {
    final ServiceCenter _entity = new ServiceCenter();
    _entity.setId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
    _entity.setUid(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "uid")));
    _entity.setIsGarant(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "garant")) != 0);
    _entity.setName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "title")));
    _entity.setPhotoUrl(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "image")));
    _entity.setPhotos(StringsListConverter.toList(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "more_images"))));
    _entity.setAddress(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "address")));
    _entity.setPhone(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "phone")));
    _entity.setRecipients(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "recipients")));
    _entity.setBrandName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "brand_name")));
    _entity.setBrandImageUrl(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "brand_image")));
    _entity.setWorkingTime(StringsListConverter.toList(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "working_time"))));
    _entity.setCityName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "city_name")));
    _entity.setCityId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "city_id")));
    _entity.setIsBind(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_bind")) != 0);
    _entity.setBindedCars(BindedCarsListConverter.toList(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "binded_cars"))));
    _entity.setLatitude(cursor.getDouble(CursorUtil.getColumnIndexOrThrow(cursor, "latitude")));
    _entity.setLongitude(cursor.getDouble(CursorUtil.getColumnIndexOrThrow(cursor, "longitude")));
    _entity.setBrandId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "brands_id")));
    _entity.setServiceList(StringsListConverter.toList(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "service_list"))));
    _entity.setServiceBrandsList(ServiceBrandsListConverter.toList(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "service_brands_list"))));
    return _entity;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
