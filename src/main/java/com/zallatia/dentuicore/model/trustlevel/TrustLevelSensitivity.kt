/*
 * Two sensitivity tiers that TrustContent entries carry and TrustLevel admits.
 */
package com.zallatia.dentuicore.model.trustlevel

enum class TrustLevelSensitivity {
    Public,
    Sensitive
}
