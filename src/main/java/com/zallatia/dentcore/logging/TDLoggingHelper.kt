package com.zallatia.dentcore.logging

import android.util.Log

internal object TDLoggingHelper {

    private const val MAX_LOG_LENGTH = 4000

    fun logWithLevel(level: Int, message: String?) {
        // Null messages are dropped without logging anything.
        if (message == null) return

        val currentThread = Thread.currentThread()
        val traceElementList = currentThread.stackTrace

        var traceElement = traceElementList[3] // we skip the "getStackTrace()" and "logWithLevel()" calls...

        // When called through TDLog, step one frame further so the tag names TDLog's caller.
        if (traceElement.className == TDLog::class.java.name) {
            traceElement =
                traceElementList[4] // we skip the "getStackTrace()", "logWithLevel()" AND "Log.*()" calls...
        }

        val className = traceElement.fileName
        val methodName = traceElement.methodName
        val lineNumber = traceElement.lineNumber

        val tag = "TDSLogging $className [$methodName:$lineNumber]"

        // Logcat truncates messages longer than 4000 characters, so longer messages
        // are sent in chunks recursively, all under this tag.
        logChunks(level, tag, message)
    }

    /** A 9000-character message is printed as 4000, 4000 and 1000 characters, all under the same level. */
    private fun logChunks(level: Int, tag: String, message: String) {
        if (message.length > MAX_LOG_LENGTH) {
            Log.println(level, tag, message.substring(0, MAX_LOG_LENGTH))
            logChunks(level, tag, message.substring(MAX_LOG_LENGTH))
        } else {
            Log.println(level, tag, message)
        }
    }
}
