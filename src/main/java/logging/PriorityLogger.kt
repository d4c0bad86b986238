package logging

import app.log.Logger

/** Logs a lazily built message at a priority, through the project's logger. */
object PriorityLogger {
    enum class Priority { V, D, I, W, E }

    fun log(priority: Priority, message: () -> String) {
        when (priority) {
            Priority.E -> Logger.logError(message())
            Priority.W -> Logger.logWarning(message())
            else -> Logger.logInfo(message())
        }
    }
}
