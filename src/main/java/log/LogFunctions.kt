package log

/** app.log.Logger's logError as a top-level function, as some files import it. */
fun logError(error: String?) = app.log.Logger.logError(error)
