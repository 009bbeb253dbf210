// Stands in for Anko's doAsync { .. uiThread { .. } } (Anko is not served by any registry): the
// task runs on a background executor; uiThread runs its block on the main looper while the
// receiver (held weakly, e.g. an activity) is still alive.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** What a doAsync task sees: its receiver, held weakly. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** Runs [task] on the background executor; a throwable it raises goes to [exceptionHandler]. */
fun <T> T.doAsync(
    exceptionHandler: ((Throwable) -> Unit)? = null,
    task: AnkoAsyncContext<T>.() -> Unit
): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.submit {
        try {
            context.task()
        } catch (thr: Throwable) {
            if (exceptionHandler != null) exceptionHandler(thr) else thr.printStackTrace()
        }
    }
}

/**
 * Runs [f] with the receiver on the main thread (at once when already there); returns false,
 * running nothing, when the receiver is gone.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() == Looper.myLooper()) {
        f(ref)
    } else {
        Handler(Looper.getMainLooper()).post { weakRef.get()?.let(f) }
    }
    return true
}

internal object BackgroundExecutor {
    private val executor: ExecutorService =
        Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors()) { r ->
            Thread(r, "anko-async").apply { isDaemon = true }
        }

    fun <T> submit(task: () -> T): Future<T> = executor.submit(Callable { task() })
}
