/*
 * Hands each call straight on to DentRepository or AuthenticationManager and keeps no state of its
 * own, so every read reflects the repository at that moment. Several members are two names for the
 * same call, such as sendValidationCode and requestValidationCode. AccountHelper groups the
 * session, error, token and settings calls under a nested object.
 */
package com.zallatia.dentapp.manager

import android.content.Context
import app.core.DentRepository
import app.flags.AuthenticationManager
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * The dentapp-era name of the app's hub. The account state, its requests and its events live in
 * [DentRepository]; this object hands the calls of the dentapp screens on under their names.
 */
object AccountManager {

    /** The events the hub posts: [DentRepository.AppEvent] (`.type`, nested `NotificationType`). */
    typealias AccountNotification = DentRepository.AppEvent

    /**
     * Returns the object itself, for callers that reach it through an instance.
     */
    val instance: AccountManager
        get() = this

    /**
     * Without this name, the property's Java getter would be getAccount() and clash with the
     * function of that name below.
     */
    @get:JvmName("currentAccountValue")
    val account: Account?
        get() = DentRepository.account

    fun getAccount() = DentRepository.account

    fun getAccountSettings() = DentRepository.accountSettings

    @get:JvmName("currentDentToken")
    val dentToken: DentToken?
        get() = DentRepository.dentToken

    /**
     * Renamed for the same reason: its default getter would clash with getAvailablePackageSales().
     */
    @get:JvmName("currentAvailablePackageSales")
    val availablePackageSales: List<PackageSale>
        get() = DentRepository.getAvailablePackageSales()

    fun getAvailablePackageSales() = DentRepository.getAvailablePackageSales()

    fun getPendingPackageSales() = DentRepository.getPendingPackageSales()

    /**
     * Read through the repository on every access, so it changes while an update runs.
     */
    @get:JvmName("updatingAvailablePackageSales")
    val isRetrievingAvailablePackageSales: Boolean
        get() = DentRepository.isUpdatingAvailablePackageSales()

    /** Withdraws the listing of [packageSale]. */
    fun cancelPackageSale(context: Context?, packageSale: PackageSale) =
        DentRepository.submitPendingPackageSales(context, listOf(packageSale))

    /** The currencies a token offer can be paid in. */
    val currencies: List<Currency>
        get() = DentRepository.tokenOfferCurrencies

    /**
     * Returns the first currency whose code equals the argument. A null code matches a currency
     * with a null code, and no match gives null.
     */
    fun findCurrency(currencyCode: String?) = DentRepository.tokenOfferCurrencies.firstOrNull { it.currencyCode == currencyCode }

    fun getTokenOffer(id: Int) = DentRepository.findTokenOfferById(id)

    fun isLoggedIn() = AuthenticationManager.isLoggedIn

    /**
     * The context is not used. The token comes from AuthenticationManager alone.
     */
    fun getAccessToken(context: Context?): String? = AuthenticationManager.getCurrentToken()

    fun refreshAccount(context: Context?) = DentRepository.refreshAccount(context)

    fun refreshBalances(context: Context?) = DentRepository.refreshAccountBalances(context)

    /** Registers this device's push token with the server again. */
    fun register(context: Context?) = DentRepository.fetchDeviceRoute(context)

    fun logIn(context: Context?, phoneNumber: String, password: String) =
        DentRepository.loginWithCredentials(context, phoneNumber, password)

    fun sendValidationCode(context: Context?, phoneNumber: String, password: String) =
        DentRepository.sendValidationCode(context, phoneNumber, password)

    /**
     * Does exactly the same as sendValidationCode.
     */
    fun requestValidationCode(context: Context?, phoneNumber: String, password: String) =
        DentRepository.sendValidationCode(context, phoneNumber, password)

    fun isSmsAvailable() = DentRepository.hasSmsMethod()

    fun isFlashCallAvailable() = DentRepository.hasFlashCallMethod()

    fun facebookImportUrl() = DentRepository.importFacebookUrl

    /**
     * The getter-style twin of facebookImportUrl. Both read the same repository field.
     */
    fun getFacebookImportUrl() = DentRepository.importFacebookUrl

    fun googleImportUrl() = DentRepository.importGoogleUrl

    fun getGoogleImportUrl() = DentRepository.importGoogleUrl

    /** Both import pages are fetched together. */
    fun requestFacebookImportUrl(context: Context?) = DentRepository.fetchReferralStatus(context)

    /**
     * Makes the same request as requestFacebookImportUrl, so either call refreshes both URLs.
     */
    fun requestGoogleImportUrl(context: Context?) = DentRepository.fetchReferralStatus(context)

    /** The account part of the hub the dentapp screens read: session, balance, error, settings. */
    object AccountHelper {

        fun isLoggedIn() = AuthenticationManager.isLoggedIn

        fun getError() = DentRepository.getError()

        fun setError(error: ResponseErrorInfo?) = DentRepository.setError(error)

        // Renamed because the default getter, getToken(), would clash with the function below.
        @get:JvmName("currentToken")
        val token: DentToken?
            get() = DentRepository.dentToken

        fun getToken() = DentRepository.dentToken

        // Renamed because the token property's getter already takes the JVM name currentToken.
        @JvmName("currentTokenValue")
        fun currentToken() = DentRepository.dentToken

        fun refresh(context: Context?) = DentRepository.refreshAccount(context)

        // Same call as refresh. Both refresh the whole account.
        fun refreshAccount(context: Context?) = DentRepository.refreshAccount(context)

        fun getSettings() = DentRepository.accountSettings

        fun saveSettings(context: Context?) = DentRepository.handleAccountSettingsEdited(context)

        fun requestExport(context: Context?) = DentRepository.exportAccount(context)

        fun getExportUrl() = DentRepository.exportAccountUrl
    }
}
