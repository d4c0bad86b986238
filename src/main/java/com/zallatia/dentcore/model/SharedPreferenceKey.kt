/*
 * Enumerates the keys for values the app keeps in shared preferences, covering device and login
 * data, tracking switches, info and onboarding screens already shown, permission requests made,
 * stored transaction hashes, tokens and the current authentication and referral state.
 */
package com.zallatia.dentcore.model

enum class SharedPreferenceKey {
    deviceIdInternal,
    userName,
    password,
    hasSeenCryptoWarning,
    showTradingOnboarding,
    defaultTabIdentifier,
    isTrackingEnabled,
    isAppboyEnabled,
    didShowPrivacyOnboarding,
    didRequestContactPermissions,
    requestedFlashCallPermission,
    didShowAppOnboardingKey,
    didShowVoipEmergencyNumbersWarning,
    deviceWalletTransactionHashes,
    didShowClaimOfferWallInfo,
    didShowClaimSurveyWallInfo,
    didShowClaimTapJoyOfferWallInfo,
    didShowClaimIronSourceOfferWallInfo,
    didShowClaimOfferToroOfferWallInfo,
    didShowClaimAdjoeOfferWallInfo,
    didShowInBrainSurveyInfo,
    scheduledUserRatingForLaunch,
    pushToken,
    currentAuthenticationType,
    currentReferralItem,
    didAcceptInstalledApplicationAccess
}
