/*
 * Lets ViewModelProvider build a HistoryViewModel around the given repository. create ignores
 * modelClass and always returns a HistoryViewModel, so the cast holds only when that class is
 * asked for.
 */
package com.welrera.reverseimagesearch.ui.history.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.welrera.reverseimagesearch.ui.history.database.HistoryRepository

class HistoryViewModelFactory(private val repository: HistoryRepository) :
    ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return HistoryViewModel(repository) as T
    }
}
