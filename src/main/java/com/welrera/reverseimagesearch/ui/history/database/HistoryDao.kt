/*
 * Room queries on the history_search table: two LiveData reads that group rows to drop duplicates,
 * one insert, and deletes by age, by text or by path.
 */
package com.welrera.reverseimagesearch.ui.history.database

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.welrera.reverseimagesearch.model.MyImage

@Dao
interface HistoryDao {

    /**
     * Gives one row per distinct textSearch; for the other columns SQLite takes a value from some
     * row in the group that is not defined.
     */
    @Query("select * from history_search group by textSearch order by id DESC")
    fun getHistoriesImage(): LiveData<List<MyImage>>

    /**
     * Keeps entries that share text but differ in path apart, so one text may appear more than
     * once.
     */
    @Query("select * from history_search group by textSearch, path order by id DESC")
    fun getHistoriesText(): LiveData<List<MyImage>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertToHistory(myImage: MyImage)

    @Query("DELETE FROM history_search")
    fun deleteAll()

    /**
     * timeSearch is compared as text with a 'YYYY-MM-DD HH:MM:SS' string, so it only works if
     * stored in that same form.
     */
    @Query("delete from history_search where timeSearch <= datetime('now', '-7 days')")
    fun delete7Day()

    @Query("delete from history_search where textSearch in (:pathList) ")
    fun deleteByText(pathList: List<String>)

    @Query("delete from history_search where path in (:pathList) ")
    fun deleteByPath(pathList: List<String>)
}
