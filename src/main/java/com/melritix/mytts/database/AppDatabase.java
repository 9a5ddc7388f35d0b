/*
 * Declares the Room database over six entity tables, two of which hold saved showcase list
 * requests keyed by filter name, with converters for field types that need them. getInstance
 * builds the single instance lazily on the application context, and callers reach the tables only
 * through the DAO accessors, which Room's implementation class supplies.
 */
package com.melritix.mytts.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ShowcaseFavoriteCars;
import com.melritix.mytts.models.ShowcaseFavoriteTires;
import com.melritix.mytts.models.TiresInCart;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;

/**
 * The app's local database: favourite cars and tyres, the tyre cart, saved showcase filters and
 * the service centres. One instance per process.
 */
@Database(entities = {ShowcaseFavoriteCars.class, ShowcaseFavoriteTires.class, TiresInCart.class,
        GetShowcaseCarsListRequest.class, GetNewShowcaseCarsListRequest.class, ServiceCenter.class},
        version = 1, exportSchema = false)
@TypeConverters({LongListConverter.class, StringsListConverter.class, BindedCarsListConverter.class,
        ServiceBrandsListConverter.class})
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "mytts.db";

    // Volatile so that a thread seeing a non-null value also sees the fully built database.
    private static volatile AppDatabase sInstance;

    // Double-checked: the first check skips the lock once the instance is built, and the second
    // stops two threads from both building one; the application context keeps the instance from
    // holding an activity.
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return sInstance;
    }

    public abstract FavoriteCarsDao favoriteCarsDao();

    public abstract FavoriteTiresDao favoriteTiresDao();

    public abstract NewShowcaseCarsListRequestDao newShowcaseCarsListRequestDao();

    public abstract ServiceCentersDao serviceCentersDao();

    public abstract ShowcaseCarsListRequestDao showcaseCarsListRequestDao();

    public abstract TiresInCartDao tiresInCartDao();
}
