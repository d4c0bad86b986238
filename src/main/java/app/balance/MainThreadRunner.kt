package app.balance

import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread

/**
 * Runs callbacks on the main thread or on a background thread
 * */
object MainThreadRunner {
    val instance: MainThreadRunner get() = this

    private fun mainLooper() = Looper.getMainLooper()

    fun runOnMain(delayMS : Long = 0, method : () -> Unit) {
        // With no delay on the main thread, method runs before runOnMain returns; from other
        // threads, or with any delay, it is queued on the main looper.
        if (delayMS == 0L) {
            if (isMainThread()) {
                method()
            } else {
                createHandler().post{ method()}
            }
        } else {
            createHandler().postDelayed({ method()}, delayMS)
        }
    }

    private fun createHandler() = Handler(mainLooper())

    private fun isMainThread() = Thread.currentThread() == Looper.getMainLooper().thread

    /**
     * Run [method] on a new background thread
     * */
    fun runInBackground(method: () -> Unit) {
        // The thread starts at once; each call creates a new thread.
        thread {
            method()
        }
    }

}
