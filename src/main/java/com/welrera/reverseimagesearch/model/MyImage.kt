/*
 * Room entity for one row of the history_search table, holding an image path, a URL, a search time
 * and search text. Room builds rows through the no-argument constructor and then sets the var
 * fields. The four-argument constructor is marked ignored, so it is only for app code creating new
 * entries.
 */
package com.welrera.reverseimagesearch.model

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "history_search")
class MyImage {

    /**
     * Leaving it at 0 on new objects lets Room assign the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "path")
    var path: String = ""

    @ColumnInfo(name = "url")
    var url: String = ""

    @ColumnInfo(name = "timeSearch")
    var timeSearch: Long = 0

    @ColumnInfo(name = "textSearch")
    var textSearch: String = ""
    var isChecked = false

    constructor()

    @Ignore
    constructor(path: String, timeSearch: Long, textSearch: String, url: String) {
        this.path = path
        this.timeSearch = timeSearch
        this.textSearch = textSearch
        this.url = url
    }
}
