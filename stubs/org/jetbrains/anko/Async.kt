// A small working replacement for Anko's doAsync (org.jetbrains.anko, anko-commons), which the package
// registry does not serve: runs a block on a background thread pool.
package org.jetbrains.anko

import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Receiver of a doAsync block; the block reaches its caller's members through the enclosing scope. */
class AnkoAsyncContext<T> internal constructor()

private val backgroundExecutor: ExecutorService =
    Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) { runnable ->
        Thread(runnable, "doAsync").apply { isDaemon = true }
    }

/**
 * Runs task on a background thread. A failure is logged and printed, and kept in the returned Future,
 * whose get() then throws it wrapped in an ExecutionException.
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val asyncContext = AnkoAsyncContext<T>()
    return backgroundExecutor.submit<Unit> {
        try {
            asyncContext.task()
        } catch (thr: Throwable) {
            Log.e("doAsync", "Background task failed", thr)
            thr.printStackTrace()
            // Rethrown into the Future, unlike Anko, whose default handler only prints the failure
            // so the Future completes normally.
            throw thr
        }
    }
}
