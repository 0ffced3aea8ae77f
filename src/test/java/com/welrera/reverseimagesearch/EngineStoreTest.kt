/*
 * Checks the on-disk search engine store. A fresh store holds only built-in engine 0 and is at
 * schema version 3. Stores written by hand at versions 1 and 2 are upgraded to version 3. After
 * the upgrade they keep custom engine 7, and engine 0 again has the built-in upload endpoint and
 * post key. Every case deletes the database file first, so the helper must create or upgrade the
 * store on first use.
 */
package com.welrera.reverseimagesearch

import android.database.sqlite.SQLiteDatabase
import com.welrera.reverseimagesearch.database.DatabaseHelper
import com.welrera.reverseimagesearch.staticdata.SearchEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EngineStoreTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestState.reset()
        // Deleting the file means the first getList call builds the store instead of reusing one
        // left by an earlier test.
        app.deleteDatabase(DatabaseHelper.DATABASE_NAME)
    }

    private fun assertGoogleIsEngine0() {
        val google = SearchEngine.getItemById(0)!!
        assertEquals("https://www.google.com/searchbyimage/upload", google.uploadUrl)
        assertEquals("encoded_image", google.postFileKey)
        // An id with no engine gives null rather than throwing.
        assertNull(SearchEngine.getItemById(42))
    }

    /** A store of [version] with a custom engine 7, and from version 2 a disabled engine 0. */
    private fun oldStore(version: Int) {
        // Writes the old schema with the framework's SQLite API instead of DatabaseHelper, so the
        // helper finds a file it has to upgrade.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DatabaseHelper.DATABASE_NAME), null).use { db ->
            val json = """{"id":7,"name":"Mine","uploadUrl":"http://127.0.0.1/up","postFileKey":"f"}""".toByteArray()
            if (version == 1) {
                db.execSQL("create table search_engine(id integer primary key, data blob)")
                db.execSQL("insert into search_engine(id, data) values (?, ?)", arrayOf(7, json))
            } else {
                db.execSQL("create table search_engine(id integer primary key, enabled integer, data blob)")
                db.execSQL("insert into search_engine values (?, ?, ?)", arrayOf(7, 1, json))
                // Engine 0 is stored disabled with an empty JSON object, yet after the upgrade it
                // must still carry the built-in values checked by assertGoogleIsEngine0.
                db.execSQL("insert into search_engine values (?, ?, ?)", arrayOf(0, 0, "{}".toByteArray()))
            }
            // Sets SQLite's user_version, which decides the upgrade path the helper takes from
            // this version to 3.
            db.version = version
        }
    }

    @Test
    fun freshStoreHoldsTheBuiltInEngines() {
        assertEquals(listOf(0), SearchEngine.getList(app).map { it.id })
        assertGoogleIsEngine0()
        assertEquals(3, DatabaseHelper.instance(app).readableDatabase.version)
    }

    @Test
    fun upgradesFromVersionsOneAndTwo() {
        for (version in 1..2) {
            TestState.reset()
            app.deleteDatabase(DatabaseHelper.DATABASE_NAME)
            oldStore(version)
            // The list must hold engine 0 before engine 7 whichever version the store started
            // from.
            assertEquals("from $version", listOf(0, 7), SearchEngine.getList(app).map { it.id })
            assertGoogleIsEngine0()
            assertEquals(3, DatabaseHelper.instance(app).readableDatabase.version)
            // Closes the shared helper before the next pass deletes and rewrites its file.
            DatabaseHelper.instance(app).close()
        }
    }
}
