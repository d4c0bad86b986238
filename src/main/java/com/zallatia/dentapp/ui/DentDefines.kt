/*
 * Holds app-wide constants and the enums used as keys and codes when screens pass data in bundles,
 * start each other for a result, or post notifications and pending intents. Everything in the
 * companion is shared by the whole process, and the request-code counter is its only mutable
 * state.
 */
package com.zallatia.dentapp.ui

class DentDefines {
    companion object {

        @JvmStatic
        val UNSET_VALUE = 0
        val unsetValue = UNSET_VALUE

        // The number checked when a package search has no contact: empty, so it never validates.
        val defaultPhoneNumber = ""

        @JvmStatic
        val emptyString = String()

        @JvmStatic
        val notificationId: Int = 451420
        val deepLinkScheme: String = "dent://"

        @JvmStatic
        val dashboardPriceTagKey: String = "DASHBOARD_DENT_PRICE_TAG"

        // notification channels
        val NOTIFICATION_CHANNEL_ID = "channel_dent_001"

        /**
         * The counter starts at 0, so the first generated code is 1. It is held in memory only and
         * starts over when the process does.
         */
        private val requestCodes = java.util.concurrent.atomic.AtomicInteger()

        // A new code for each PendingIntent, so one never replaces another's extras.
        fun generateRequestCode() = requestCodes.incrementAndGet()
    }

    enum class RequestCode {
        UNDEFINED,
        SHARE_APP,
        SHARE_ADDRESS,
        SHARE_AFTERBURNER_CARD,
        SETTINGS,
        SHOW_OFFERWALL_INFO,
        APP_ONBOARDING_RESULT_CODE,
        INSTALL_ESIM_PROFILE,
        SHOW_SUCCESS,
        SHOW_WITHDRAW_CONFIRMATION,
        DISPLAY_SUMMARY,
        PAYPAL_PAYMENT;

        /**
         * The empty companion gives other code a place to attach extension members that are called
         * as RequestCode.something.
         */
        companion object
    }

    // keys for data transferred in a bundle
    enum class BundleKey {

        ACTIVITY_DATA_BUNDLE_KEY,

        PACKAGE_ITEM_ID_BUNDLE_KEY,
        PACKAGE_OFFER_ITEM_ID_BUNDLE_KEY,
        PACKAGE_ITEM_ID_WHITELIST,

        CONTACT_BUNDLE_KEY,

        PRODUCTS_BUNDLE_KEY,
        BACK_NAVIGATION,
        COUNTRY_KEY,
        COUNTRY_SET_SYMBOL_BUNDLE_KEY,
        COUNTRY_CODES_BUNDLE_KEY,
        CARRIER_IMAGE_URL_BUNDLE_KEY,
        PLAY_START_ANIMATION,

        DAILY_REWARD_KEY,
        DAILY_REWARD_SUCCESS_IS_LAST_REWARD,

        PACKAGE_TRADING_SELL_ROOT,

        AFTERBURNER_SUCCES_VIEW_TYPE
    }

    enum class ResultCode {
        UNDEFINED,

        SUCCESS_PRIMARY_BUTTON_CLICKED,
        SUCCESS_SECONDARY_BUTTON_CLICKED,
        SUCCESS_BACK_PRESSED,

        WITHDRAWAL_CONFIRMATION_SUCCESS,

        INSTALL_ESIM_PROFILE_FAILED,
    }
}
