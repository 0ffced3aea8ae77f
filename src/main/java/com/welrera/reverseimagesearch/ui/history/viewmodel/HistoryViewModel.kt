/*
 * Exposes the repository's history list as LiveData, read once when the ViewModel is built. Delete
 * requests, keyed either by a list of texts or by a list of paths, go straight to the repository.
 */
package com.welrera.reverseimagesearch.ui.history.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import com.welrera.reverseimagesearch.model.MyImage
import com.welrera.reverseimagesearch.ui.history.database.HistoryRepository

/**
 * The delete calls reach Room directly, so they must be made off the main thread.
 */
class HistoryViewModel(private val repository: HistoryRepository) : ViewModel() {

    val historys: LiveData<List<MyImage>> = repository.getHistories()

    fun deleteByListText(list: List<String>) {
        repository.deletedByListText(list)
    }

    fun deleteByListPath(list: List<String>) {
        repository.deletedByListPath(list)
    }
}
