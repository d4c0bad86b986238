/*
 * Pairs each marker string with a sensitivity level. ContentSourceType.contains admits a constant
 * only when its sensitivity is among those the source allows, so WebView rejects PhoneNumber, IMSI
 * and DeviceId.
 */
package app.trust

// The sensitive ones are allowed for the native app only
enum class ContentPlaceholder(val placeholder: String, val trustLevelSensitivity: Sensitivity) {
    PhoneNumber("#phone-number-placeholder", Sensitivity.Sensitive),
    Country("#country-placeholder", Sensitivity.Public),
    AppVersion("#app-version-placeholder", Sensitivity.Public),
    Device("#device-placeholder", Sensitivity.Public),
    AndroidVersion("#android-version-placeholder", Sensitivity.Public),
    OS("#os-placeholder", Sensitivity.Public),
    IMSI("#imsi-placeholder", Sensitivity.Sensitive),
    ProfileId("#profile-id-placeholder", Sensitivity.Public),
    Error("#error-placeholder", Sensitivity.Public),
    ErrorMessage("#error-message-placeholder", Sensitivity.Public),
    /**
     * The marker for Body is #content-placeholder, so matching by marker and matching by constant
     * name differ here.
     */
    Body("#content-placeholder", Sensitivity.Public),
    ScreenName("#screen-placeholder", Sensitivity.Public),
    Locale("#locale-placeholder", Sensitivity.Public),
    DisplayDensity("#display-density-placeholder", Sensitivity.Public),
    DeviceTimeZone("#device-time-zone-placeholder", Sensitivity.Public),
    DeviceId("#device-id-placeholder", Sensitivity.Sensitive)
}
