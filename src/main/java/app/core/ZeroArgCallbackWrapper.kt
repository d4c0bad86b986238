/*
 * Wraps a no-argument callback in its own function object that calls it on invocation.
 */
package app.core

private class ZeroArgCallbackWrapper(val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
