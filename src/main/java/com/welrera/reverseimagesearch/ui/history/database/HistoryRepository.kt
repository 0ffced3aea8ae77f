/*
 * Thin process-wide wrapper that forwards history reads and deletes to a HistoryDao. Reads come
 * back as LiveData, but the insert and delete calls run synchronously on the caller's thread.
 */
package com.welrera.reverseimagesearch.ui.history.database

import android.arch.lifecycle.LiveData
import com.welrera.reverseimagesearch.model.MyImage

class HistoryRepository private constructor(private val historyDao: HistoryDao) {

    /**
     * Uses the text-and-path grouped query; getHistoriesImage is never called from here.
     */
    fun getHistories(): LiveData<List<MyImage>> {
        return historyDao.getHistoriesText()
    }

    fun insertToHistory(myImage: MyImage) {
        historyDao.insertToHistory(myImage)
    }

    fun delete7Day() {
        historyDao.delete7Day()
    }

    fun deleteAll() {
        historyDao.deleteAll()
    }

    fun deletedByListText(list: List<String>) {
        return historyDao.deleteByText(list)
    }

    fun deletedByListPath(list: List<String>) {
        return historyDao.deleteByPath(list)
    }

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: HistoryRepository? = null

        /**
         * The check, lock and recheck let only the first caller create the instance; any DAO
         * passed on later calls is ignored.
         */
        fun getInstance(historyDao: HistoryDao) =
            instance ?: synchronized(this) {
                instance ?: HistoryRepository(historyDao).also { instance = it }
            }
    }

}
