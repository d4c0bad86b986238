/*
 * Three-way feature availability outcome: enabled, disabled or unknown.
 */
package com.zallatia.dentcore.model.featureavailability

enum class FeatureAvailabilityResult {
    Enabled,
    Disabled,
    Unknown
}
