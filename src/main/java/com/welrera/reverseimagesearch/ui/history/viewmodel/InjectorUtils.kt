/*
 * Builds the history screen's factory: the history DAO from HistorySearchDB.getInstance goes to
 * HistoryRepository.getInstance, and that repository is wrapped in a new factory on every call.
 */
package com.welrera.reverseimagesearch.ui.history.viewmodel

import android.content.Context
import com.welrera.reverseimagesearch.ui.history.database.HistoryRepository
import com.welrera.reverseimagesearch.ui.history.database.HistorySearchDB

object InjectorUtils {

    fun providerHistoryViewModelFactory(context: Context): HistoryViewModelFactory {
        val repository = HistoryRepository.getInstance(HistorySearchDB.getInstance(context).historyDao())
        return HistoryViewModelFactory(repository)
    }
}
