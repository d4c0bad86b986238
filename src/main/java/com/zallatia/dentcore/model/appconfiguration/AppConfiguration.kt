/*
 * Holds app-wide mutable settings in one singleton: optional activity callbacks, appearance
 * values, and lists naming the allowed root tabs and account menu entries. setup replaces both
 * lists together, while the contains checks read them and treat a null list as allowing every
 * name.
 */
package com.zallatia.dentcore.model.appconfiguration

import android.app.Activity
import android.text.SpannableString

object AppConfiguration {
    var onBaseActivityResume: ((Activity) -> Unit)? = null
    var showAccountOrLoginAction: ((Activity) -> Unit)? = null
    var dataPlanAppearance: PackageItemAppearance? = null

    /**
     * Only setup can replace this object, but its usesLightStatusBar flag stays writable from
     * anywhere.
     */
    var appearance = Appearance()
        private set

    var termsAndConditionsData = TermsAndConditionsData(null, true)

    var esimRootAppearance = EsimRootAppearance(true, EsimRootAppearance.AddDataVolumeButtonPosition.Header)

    var rootTabs: List<String>? = null
        private set

    var accountMenuEntries: List<String>? = null
        private set

    fun containsRootTab(tabName: String?): Boolean {
        if (tabName == null) return false
        // A null list means no restriction, so any non-null name passes; an empty list matches
        // nothing.
        if (rootTabs == null) return true

        return rootTabs?.contains(tabName) ?: false
    }

    fun containsAccountMenuEntry(menuEntry: String?): Boolean {
        if (menuEntry == null) return false
        if (accountMenuEntries == null) return true

        return accountMenuEntries?.contains(menuEntry) ?: false
    }

    /**
     * Sets up the available options for the app
     *
     * @param rootTabs available main tabs
     * @param accountMenuEntries available account menu entries
     * @param appearance replaces the current appearance if not null
     */
    fun setup(
        rootTabs: List<String>? = null,
        accountMenuEntries: List<String>? = null,
        appearance: Appearance? = null
    ) {
        // Both lists are assigned even when omitted, so a call without them resets earlier
        // restrictions to allow-all.
        this.rootTabs = rootTabs
        this.accountMenuEntries = accountMenuEntries

        // Unlike the lists, a null appearance keeps the previous one.
        if (appearance != null) {
            this@AppConfiguration.appearance = appearance
        }
    }

    data class PackageItemAppearance(
        val backgroundColorId: Int? = null,
        val textColorId: Int? = null,
        val excludeCurrencies: List<String>
    )

    data class Appearance(var usesLightStatusBar: Boolean = false)

    data class TermsAndConditionsData(
        val customText: SpannableString? = null,
        val staysVisible: Boolean = false
    )

    data class EsimRootAppearance(
        val showsEsimHeader: Boolean = true,
        val addDataVolumeButtonPosition: AddDataVolumeButtonPosition = AddDataVolumeButtonPosition.Header
    ) {
        enum class AddDataVolumeButtonPosition {
            Header,
            Bottom
        }
    }
}
