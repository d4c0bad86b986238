/*
 * Lists the pieces of content that can be substituted into text through placeholder tokens. Each
 * entry is tagged with a sensitivity, which TrustLevel uses to decide whether a context may
 * receive that content.
 */
package com.zallatia.dentuicore.model.trustlevel

/**
 * Three entries are Sensitive: PhoneNumber, IMSI and DeviceId. Every other entry is Public, so
 * only NativeApp admits those three, and Body uses the token #content-placeholder.
 */
enum class TrustContent(val placeholder: String,
                        val trustLevelSensitivity: TrustLevelSensitivity) {
    PhoneNumber("#phone-number-placeholder", TrustLevelSensitivity.Sensitive),
    Country("#country-placeholder", TrustLevelSensitivity.Public),
    AppVersion("#app-version-placeholder", TrustLevelSensitivity.Public),
    Device("#device-placeholder", TrustLevelSensitivity.Public),
    AndroidVersion("#android-version-placeholder", TrustLevelSensitivity.Public),
    OS("#os-placeholder", TrustLevelSensitivity.Public),
    IMSI("#imsi-placeholder", TrustLevelSensitivity.Sensitive),
    ProfileId("#profile-id-placeholder", TrustLevelSensitivity.Public),
    Error("#error-placeholder", TrustLevelSensitivity.Public),
    ErrorMessage("#error-message-placeholder", TrustLevelSensitivity.Public),
    Body("#content-placeholder", TrustLevelSensitivity.Public),
    ScreenName("#screen-placeholder", TrustLevelSensitivity.Public),
    Locale("#locale-placeholder", TrustLevelSensitivity.Public),
    DisplayDensity("#display-density-placeholder", TrustLevelSensitivity.Public),
    DeviceTimeZone("#device-time-zone-placeholder", TrustLevelSensitivity.Public),
    DeviceId("#device-id-placeholder", TrustLevelSensitivity.Sensitive)
}
