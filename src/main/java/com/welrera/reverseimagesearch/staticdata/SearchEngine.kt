/*
 * Describes an engine and moves engines between the search_engine table and an in-memory list.
 * addBuildInEngines writes the built-in Google row as enabled. getList empties the list and
 * refills it from the enabled rows, so getItemById sees only what the last getList call loaded,
 * and nothing before the first call.
 */
package com.welrera.reverseimagesearch.staticdata

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.welrera.reverseimagesearch.database.DatabaseHelper
import com.welrera.reverseimagesearch.database.table.CustomEngineTable

/**
 * One search-by-image engine. Each engine is a row of search_engine: id, enabled, and data = this
 * object as Gson JSON in UTF-8 bytes. post_text_key and post_text_value are paired by index.
 */
class SearchEngine(
    var id: Int = 0,
    var name: String = "",
    var uploadUrl: String = "",
    var postFileKey: String = "",
    var post_text_key: Array<String> = arrayOf(),
    var post_text_value: Array<String> = arrayOf(),
    var resultOpenAction: Int = RESULT_OPEN_ACTION_REDIRECT
) {
    companion object {
        /**
         * The upload is answered with a 3xx; the result is the page its Location header points to.
         */
        const val RESULT_OPEN_ACTION_REDIRECT = 1

        /**
         * One list shared by every caller; each getList empties and refills it, so a list returned
         * earlier changes along with it.
         */
        private val list = ArrayList<SearchEngine>()

        /**
         * Writes the built-in engines, replacing a row with the same id.
         */
        @JvmStatic
        fun addBuildInEngines(db: SQLiteDatabase) {
            // The text key and value arrays stay empty and the open action stays redirect; Google
            // takes id 0.
            val google = SearchEngine(
                0, "Google", "https://www.google.com/searchbyimage/upload", "encoded_image"
            )
            val values = ContentValues()
            values.put(CustomEngineTable.COLUMN_ID, google.id)
            values.put(CustomEngineTable.COLUMN_ENABLED, 1)
            // Gson writes every field, id included, but getList overwrites the stored id with the
            // row's id.
            values.put(CustomEngineTable.COLUMN_DATA, Gson().toJson(google).toByteArray(Charsets.UTF_8))
            // CONFLICT_REPLACE keeps repeated calls to a single row for id 0 and re-enables that
            // row each time.
            db.insertWithOnConflict(CustomEngineTable.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        /**
         * Reloads the enabled engines from the store into the in-memory list, ordered by id.
         */
        @JvmStatic
        fun getList(context: Context): ArrayList<SearchEngine> {
            list.clear()
            // Enabled means the column equals 1; ordering by id keeps the same order on every
            // reload.
            DatabaseHelper.instance(context).readableDatabase.query(
                CustomEngineTable.TABLE_NAME,
                arrayOf(CustomEngineTable.COLUMN_ID, CustomEngineTable.COLUMN_DATA),
                CustomEngineTable.COLUMN_ENABLED + " = ?", arrayOf("1"),
                null, null, CustomEngineTable.COLUMN_ID
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 1 is data, turned back from UTF-8 bytes into the JSON that
                    // addBuildInEngines wrote.
                    val engine = Gson().fromJson(String(cursor.getBlob(1), Charsets.UTF_8), SearchEngine::class.java)
                    // The row's id is the engine's id.
                    engine.id = cursor.getInt(0)
                    list.add(engine)
                }
            }
            return list
        }

        /**
         * Looks in the list last loaded by getList; null when no such engine is loaded.
         */
        @JvmStatic
        fun getItemById(id: Int): SearchEngine? = list.firstOrNull { it.id == id }
    }
}
