/*
 * Lists the feature keys the JSON uses, binding each value to its key twice: through @JsonProperty
 * for Jackson and through rawValue for lookups in code. Unknown has no JSON name and acts as a
 * fallback value. The companion helpers leave it out of the list of real types and find a type by
 * its raw key.
 */
package com.zallatia.dentcore.model.featureavailability

import com.fasterxml.jackson.annotation.JsonProperty

enum class FeatureAvailabilityType(val rawValue: String) {

    @JsonProperty("zendesk-in-app-support-chat") ZendeskInAppSupportChat("zendesk-in-app-support-chat"),

    @JsonProperty("section-package-dashboard") PackageDashboardSection("section-package-dashboard"),

    @JsonProperty("section-voice") VoiceSection("section-voice"),

    @JsonProperty("section-esim") EsimSection("section-esim"),

    @JsonProperty("section-earn") EarnSection("section-earn"),

    @JsonProperty("section-marketplace-v3") MarketplaceSectionVersion3("section-marketplace-v3"),

    @JsonProperty("braze-logged-out-initialisation") BrazeLoggedOutInitialisation("braze-logged-out-initialisation"),

    @JsonProperty("braze-content-cards") BrazeContentCards("braze-content-cards"),

    @JsonProperty("braze-news-cards") BrazeNewsCards("braze-news-cards"),

    @JsonProperty("earn-daily-rewards") EarnDailyRewards("earn-daily-rewards"),

    @JsonProperty("earn-news") EarnNews("earn-news"),

    @JsonProperty("afterburner") Afterburner("afterburner"),

    @JsonProperty("account-export-data") AccountExportData("account-export-data"),

    @JsonProperty("token-withdrawal") TokenWithdrawal("token-withdrawal"),

    @JsonProperty("earn-kickback-rewards") EarnKickbackRewards("earn-kickback-rewards"),

    @JsonProperty("change-network-location") ChangeNetworkLocation("change-network-location"),

    @JsonProperty("affiliate-program") AffiliateProgram("affiliate-program"),

    Unknown("unknown");

    companion object {

        /**
         * Keeps declaration order and leaves out only Unknown.
         */
        fun allFeatureAvailabilityTypes() : List<FeatureAvailabilityType> =
            FeatureAvailabilityType.values().filter { it != Unknown}

        /**
         * Returns null rather than Unknown when no key matches, for example "section-foo". The
         * string "unknown" itself maps to Unknown.
         */
        fun featureAvailabilityTypeFromRawValue(rawValue: String) : FeatureAvailabilityType? =
            FeatureAvailabilityType.values().find { it.rawValue == rawValue }

        /**
         * True for every value except Unknown, found by scanning the filtered list on each call.
         */
        fun isFeatureAvailabilityType(type: FeatureAvailabilityType) : Boolean
                = allFeatureAvailabilityTypes().any {it == type}

    }

}
