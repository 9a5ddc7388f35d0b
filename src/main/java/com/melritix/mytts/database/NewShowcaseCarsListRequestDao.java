/*
 * Declares Room access to stored GetNewShowcaseCarsListRequest rows: a replacing insert, an entity
 * delete and a full-table read. saveShowcaseCarsListRequest runs the insert inside a transaction.
 */
package com.melritix.mytts.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;

import java.util.List;

@Dao
public abstract class NewShowcaseCarsListRequestDao {
    /**
     * REPLACE overwrites a stored request that clashes on a key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertShowcaseCarsListRequest(GetNewShowcaseCarsListRequest showcaseCarsListRequest);

    @Delete
    public abstract void deleteRequest(GetNewShowcaseCarsListRequest showcaseCarsListRequest);

    /**
     * An empty table yields an empty list.
     */
    @Query("SELECT * FROM GetNewShowcaseCarsListRequest")
    public abstract List<GetNewShowcaseCarsListRequest> getShowcaseCarsListRequests();

    @Transaction
    public void saveShowcaseCarsListRequest(GetNewShowcaseCarsListRequest showcaseCarsListRequests) {
        insertShowcaseCarsListRequest(showcaseCarsListRequests);
    }
}
