package app.log

import android.util.Log

object LogcatPrinter {
    fun println(level: Int, msg: String?) {
        // Null messages print nothing.
        if (msg == null) {
            return
        }

        val stackTrace = Thread.currentThread()
            .stackTrace
        // Index 3 is taken to be the frame that called this method.
        var caller = stackTrace[3]
        val callerClazz = Logger::class.java.name

        // Skip the Logger frames so the tag names the original caller.
        var index = 3
        while (caller.className == callerClazz && index + 1 < stackTrace.size) {
            index++
            caller = stackTrace[index]
        }

        val tag = "TDSLogging ${caller.fileName} [${caller.methodName}:${caller.lineNumber}]"

        // Long messages are printed in chunks of 4000 characters.
        if (msg.length > 4000) {
            val chunk = msg.substring(0, 4000)
            Log.println(level, tag, chunk)
            var smallerChunk = msg.substring(4000)

            // The rest follows in order, so 9,500 characters print as 4,000, 4,000 and 1,500.
            while (smallerChunk.length > 4000) {
                Log.println(level, tag, smallerChunk.substring(0, 4000))
                smallerChunk = smallerChunk.substring(4000)
            }
            Log.println(level, tag, smallerChunk)
        } else {
            Log.println(level, tag, msg)
        }
    }
}
