package app.flow.internal

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow

/** Thrown to abort a flow once [owner] needs no more elements; carries no stack trace */
internal class FlowAbortException(@JvmField @Transient val owner: Flow<*>) : CancellationException(
    "Flow was aborted, no more elements needed") {
    /**
     * Skips capturing the stack and leaves an empty trace, so throwing this is cheap.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = arrayOf()
        return this
    }
}
