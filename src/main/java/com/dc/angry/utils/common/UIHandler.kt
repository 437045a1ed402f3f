/*
 * Runs work away from the caller, either posted with a delay to the main looper or started at once
 * on a shared pool.
 */
package com.dc.angry.utils.common

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object UIHandler {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * A cached pool reuses idle threads and starts new ones when none are free, so tasks never
     * queue behind each other.
     */
    private val subThread = Executors.newCachedThreadPool()

    /**
     * Runs the runnable on the main thread after delay milliseconds.
     */
    fun postDelay(runnable: Runnable, delay: Long) {
        mainHandler.postDelayed(runnable, delay)
    }

    fun runOnSubThread(runnable: Runnable) {
        subThread.execute(runnable)
    }
}
