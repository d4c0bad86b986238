package com.zallatia.dentcore.util

import android.util.Log
import kotlin.math.pow

object DebugUtil {

  private val TAG = DebugUtil::class.java.name

  /**
   * Measures and logs the time in mills seconds a provided block of code needies to run.
   */
  @Suppress("unused")
  fun measureAndLogTimeMillis(name: String = "method", block: () -> Unit) {
    // Wall-clock time can jump when the clock is adjusted. If block throws, nothing is logged.
    val startTime = System.currentTimeMillis()
    block()
    val duration = System.currentTimeMillis() - startTime
    Log.d(TAG, "$name needed time: $duration millis")
  }

  /**
   * Measures and logs the time in nano seconds (plus mill seconds) a provided block of code needies
   * to run.
   */
  @Suppress("unused")
  fun measureAndLogTimeNano(name: String = "method", block: () -> Unit) {
    // nanoTime is monotonic and only meaningful as a difference.
    val startTime = System.nanoTime()
    block()
    val duration = System.nanoTime() - startTime
    // Dividing by 10^6 converts to milliseconds, e.g. 2,500,000 nanos gives 2.5 millis.
    Log.d(TAG, "$name needed time: $duration nanos ^= ${duration / (10.0.pow(6))} millis")
  }

}
