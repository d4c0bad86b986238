package com.zallatia.dentcore.model.mocks

/**
 * A set of settings that determine if a mocking setup should be used and whether or not the hint should be
 * shown.
 */
data class MockSettings(
        val enabled: Boolean = false,
        val showHint: Boolean = false
)
