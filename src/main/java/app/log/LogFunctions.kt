package app.log

// Top-level forms of Logger's calls, as some files import them.
fun logError(error: String?) = Logger.logError(error)

fun logWarning(warning: String?) = Logger.logWarning(warning)

fun logInfo(info: String?) = Logger.logInfo(info)
