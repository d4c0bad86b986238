/*
 * Reports a feature as available only when mocking is on, the gate is enabled and the subclass
 * agrees.
 */
package app.auth.gate

import app.mock.MockManager

abstract class ConditionalGate(
    private val enabled: Boolean
) {

    fun isAvailable(): Boolean {
        if (!MockManager.isMockingEnabled()) return false
        if (!enabled) return false
        return isSupportedNow()
    }

    protected abstract fun isSupportedNow(): Boolean
}
