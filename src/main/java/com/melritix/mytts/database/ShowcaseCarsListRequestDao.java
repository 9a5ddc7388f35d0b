/*
 * Room data-access object for GetShowcaseCarsListRequest: insert-or-replace, delete, read-all, and
 * a transactional save that calls the insert.
 */
package com.melritix.mytts.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;

import java.util.List;

@Dao
public abstract class ShowcaseCarsListRequestDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertShowcaseCarsListRequest(GetShowcaseCarsListRequest showcaseCarsListRequest);

    @Delete
    public abstract void deleteRequest(GetShowcaseCarsListRequest showcaseCarsListRequest);

    @Transaction
    public void saveShowcaseCarsListRequest(GetShowcaseCarsListRequest showcaseCarsListRequests) {
        insertShowcaseCarsListRequest(showcaseCarsListRequests);
    }

    @Query("SELECT * FROM GetShowcaseCarsListRequest")
    public abstract List<GetShowcaseCarsListRequest> getShowcaseCarsListRequests();


}
