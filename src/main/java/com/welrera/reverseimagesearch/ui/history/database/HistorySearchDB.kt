/*
 * Builds and holds one Room database for the MyImage history table and hands out its HistoryDao.
 */
package com.welrera.reverseimagesearch.ui.history.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.welrera.reverseimagesearch.model.MyImage

/**
 * The file name on disk; it is the same string as the table name used in the queries.
 */
private const val DATABASE_NAME = "history_search"

@Database(entities = [(MyImage::class)], version = 2, exportSchema = false)
abstract class HistorySearchDB : RoomDatabase() {

    abstract fun historyDao(): HistoryDao

    companion object {
        @Volatile
        private var instance: HistorySearchDB? = null

        /**
         * The first context passed decides where the database is built; later calls return the
         * same object without locking once it is set.
         */
        fun getInstance(context: Context): HistorySearchDB =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }

        /**
         * fallbackToDestructiveMigration makes a schema version change with no migration drop and
         * recreate the tables, so all stored history is lost.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context,
                HistorySearchDB::class.java, DATABASE_NAME
            )
                .fallbackToDestructiveMigration()
                .build()
    }
}
