package com.zallatia.dentcore.util

import android.os.Handler
import android.os.Looper

import kotlin.concurrent.thread

object ThreadUtil {
    private fun createMainThreadHandler(): Handler {
        return Handler(getMainLooper())
    }

    private fun getMainLooper(): Looper {
        return Looper.getMainLooper()
    }

    private val isCurrentThreadMainThread: Boolean
        get() = Thread.currentThread() == Looper.getMainLooper().thread

    /**
     * Run an action on the UI thread. If the current thread is the UI thread,
     * the code will be executed immediately. If not, it will be scheduled to be executed on the
     * UI thread as soon as possible.
     *
     * @param delayMS the time in ms to delay before the code is executed.
     *                Default: 0 (instantly).
     *
     * @param method: Function0<Unit> the method containing the code to be run in the UI thread.
     * @see runAsync
     */
    fun runOnMainThread(delayMS: Long = 0, method: () -> Unit) {
        // Only a zero delay on the main thread runs synchronously, before this returns. Everything
        // else is posted to the main looper.
        if (delayMS == 0L) {
            if (isCurrentThreadMainThread) {
                method.invoke()
            } else {
                // A new Handler is created per call. Posts still queue in order on the one main
                // looper.
                createMainThreadHandler().post { method.invoke() }
            }
        } else {
            createMainThreadHandler().postDelayed({ method.invoke() }, delayMS)
        }
    }

    /**
     * Run an action on a new Thread, separate from the UI thread.
     *
     * @param method: Function0<Unit> the method containing the code to be run in the separate thread.
     */
    fun runAsync(method: () -> Unit) {
        // Each call starts a new non-daemon thread with no pooling, so callers must keep calls
        // bounded.
        thread { method.invoke() }
    }

}
