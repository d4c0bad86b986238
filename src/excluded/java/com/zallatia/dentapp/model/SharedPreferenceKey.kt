/*
 * Names the stored settings: device and login identifiers, feature toggles, and flags recording
 * which onboarding, warning and permission prompts were already shown.
 */
package com.zallatia.dentapp.model

enum class SharedPreferenceKey {
    deviceId,
    userName,
    password,
    hasSeenCryptoWarning,
    showTradingOnboarding,
    defaultTabIdentifier,
    isTrackingEnabled,
    isAppboyEnabled,
    didShowPrivacyOnboarding,
    didRequestContactPermissions,
    shouldPresentWalletWarning,
    requestedFlashCallPermission,
    didShowAppOnboarding,
    didShowVoipEmergencyNumbersWarning
}
