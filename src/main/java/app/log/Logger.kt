/*
 * Routes every message to LogcatPrinter at ERROR, INFO or WARN level. LogcatPrinter skips stack
 * frames from this class, so the tag names the code that called in here. The short aliases only
 * forward to the four main methods.
 */
package app.log

import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.WARN
import java.io.PrintWriter
import java.io.StringWriter

object Logger {
    @JvmStatic
    fun logError(error: String?) {
        LogcatPrinter.println(ERROR, error)
    }

    @JvmStatic
    fun logStackTrace(exception: Throwable?) {
        if (exception != null) {
            val errors = StringWriter()
            // printStackTrace writes the whole trace, causes included, into the StringWriter, so
            // it goes out as one error message that LogcatPrinter splits at 4000 characters.
            exception.printStackTrace(PrintWriter(errors))
            logError(errors.toString())
        }
    }

    @JvmStatic
    fun logInfo(info: String?) {
        LogcatPrinter.println(INFO, info)
    }

    @JvmStatic
    fun logWarning(warning: String?) {
        LogcatPrinter.println(WARN, warning)
    }

    // The short names that the other logger names (TDLog, AppLogger) call.
    @JvmStatic
    fun i(info: String?) = logInfo(info)

    @JvmStatic
    fun e(error: String?) = logError(error)

    @JvmStatic
    fun w(warning: String?) = logWarning(warning)

    @JvmStatic
    fun ex(exception: Throwable?) = logStackTrace(exception)

    /**
     * d, debug and log all print at INFO, since there is no debug level here.
     */
    @JvmStatic
    fun d(info: String?) = logInfo(info)

    @JvmStatic
    fun debug(info: String?) = logInfo(info)

    @JvmStatic
    fun log(info: String?) = logInfo(info)

    @JvmStatic
    fun error(error: String?) = logError(error)

    @JvmStatic
    fun warn(warning: String?) = logWarning(warning)
}
