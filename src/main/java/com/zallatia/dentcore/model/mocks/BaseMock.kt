package com.zallatia.dentcore.model.mocks

import kotlin.reflect.KClass

/**
 * A generic mock.
 * @constructor
 * Creates a mock.
 * @param name the name of the mock.
 * @param responseTime Determines how soon the mock response should happen. One value means one second. So 0.5 would
 * mean half a second. 1.0 means one second.
 * @property isEnabled Determines if the mock should be used.
 * @property responseTimeMS The response time in milliseconds.
 */
open class BaseMock(
        name: String,
        responseTime: Double
) {
    companion object {
        /** The default response time for mocks.  */
        val defaultResponseTime: Double = .5

        /** Converts a class name to a string.  */
        fun classToString(classType: KClass<*>): String {
            return classType.simpleName ?: ""
        }
    }

    /**
     * Mocks start enabled; each one must be switched off on its own.
     */
    var isEnabled: Boolean = true
    var name: String = name
        protected set
    var responseTime: Double = responseTime
        protected set

    /**
     * Fractional milliseconds are truncated, so 0.5 gives 500 and 0.0015 gives 1.
     */
    val responseTimeMS: Long
            get() = (responseTime * 1000).toLong()
}
