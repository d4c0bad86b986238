/*
 * Wraps two private SharedPreferences files in one object: "sharedPreferences" for settings and
 * JSON objects, and "transaction_preferences" for a set of transaction hash keys. Typed properties
 * and feature-availability helpers sit on a few primitives, and every write on the main file
 * funnels through edit, which uses one shared Editor and commits synchronously. Feature
 * availabilities are stored once per login state under composite keys, so the logged-in and
 * logged-out maps stay separate. The object also registers with the default EventBus when it is
 * first used and hands each AppEvent to the listener stored for that event type.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.model.SharedPreferenceKey
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.referral.ReferralItem
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.fasterxml.jackson.databind.ObjectMapper
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

object PreferenceStorage {

    init {
        // Registration happens the first time the object is touched, so events posted before any
        // access to PreferenceStorage are not delivered to onNetworkNotification.
        EventBus.getDefault().register(this)
    }

    /**
     * clearAll removes exactly these keys, plus the user name and transaction hashes; keys not
     * added here survive clearAll.
     */
    val storedKeys: MutableList<SharedPreferenceKey> = mutableListOf()
    /**
     * Being a map, it holds at most one listener per event type, and a later assignment replaces
     * the earlier one.
     */
    val networkListeners = mutableMapOf<DentRepository.AppEvent.EventType, (DentRepository.AppEvent) -> Unit>()

    // ------------------------------------
    // helper functions
    // ------------------------------------

    private val preferences: SharedPreferences =
        CoreProvider.AppContext().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE)

    private val transactionPreferences: SharedPreferences =
        CoreProvider.AppContext().getSharedPreferences("transaction_preferences", Context.MODE_PRIVATE)

    /**
     * A single Editor is reused by every edit call, so edits staged in one action are committed
     * together by the next commit.
     */
    private val editor: SharedPreferences.Editor = preferences.edit()

    fun putBoolean(key: SharedPreferenceKey, value: Boolean) {
        edit { it.putBoolean(key.name, value) }
    }

    fun putString(key: SharedPreferenceKey, value: String?) {
        edit { it.putString(key.name, value) }
    }

    fun remove(key: SharedPreferenceKey) {
        remove(key.name)
    }

    fun remove(keyName: String) {
        edit { it.remove(keyName) }
    }

    fun getBoolean(key: SharedPreferenceKey, defValue: Boolean): Boolean {
        return preferences.getBoolean(key.name, defValue)
    }

    fun getString(key: SharedPreferenceKey, defValue: String): String {
        return preferences.getString(key.name, defValue) ?: defValue
    }

    fun <T> putObject(key: SharedPreferenceKey, value: T) {
        putObject(key.name, value)
    }

    /**
     * A null value removes the key instead of storing JSON "null", and the method returns true in
     * both branches.
     */
    fun <T> putObject(key: String, value: T): Boolean {
        if (value == null) {
            remove(key)
            return true
        }

        edit { it.putString(key, ObjectMapper().writeValueAsString(value)) }

        return true
    }

    fun containsKey(key: SharedPreferenceKey): Boolean {
        return preferences.contains(key.name)
    }

    fun <T>readValue(key: SharedPreferenceKey, classOfObject: Class<T>, defValue: T? = null): T? {
        return readObject(key.name, classOfObject, defValue)
    }

    fun <T>readObject(keyName: String, classOfObject: Class<T>, defValue: T?): T? {
        // An absent key and a blank string both count as empty here and yield defValue without
        // parsing.
        val rawValue = preferences.getString(keyName, "")

        if (rawValue.isNullOrBlank()) {
            return defValue
        }

        val module = ObjectMapper()
        var value = defValue

        // A value that cannot be parsed into classOfObject is logged along with its raw data, and
        // defValue is returned instead.
        try {
            value = module.readValue(rawValue, classOfObject)
        } catch (exception: Exception) {
            Logger.logError("Error while parsing data for SharedPreferenceKey $keyName with data: $rawValue")
            Logger.logStackTrace(exception)
        }

        return value
    }

    private fun availabilityKey(
        rawModuleValue: String,
        sessionState: FeatureAvailabilityRepository.LoginState
    ): String {
        // A module value "wallet" gives a key of "wallet-" followed by the state's rawValue, which
        // keeps one entry per module and login state.
        return "$rawModuleValue-${sessionState.rawValue}"
    }

    private fun entryAvailabilityKey(
        featureAvailability: Map.Entry<String, FeatureAvailability>,
        sessionState: FeatureAvailabilityRepository.LoginState
    ): String {
        return availabilityKey(featureAvailability.key, sessionState)
    }

    private fun insertMissingAvailabilities(defaultAvailabilities: Map<String, FeatureAvailability>, sessionState: FeatureAvailabilityRepository.LoginState): Boolean {
        var updated = false

        defaultAvailabilities.forEach { entry ->
            val key = entryAvailabilityKey(entry, sessionState)
            // readObject also returns null for stored JSON it cannot parse, so such an entry
            // counts as missing and is overwritten with the default.
            val previousValue = readObject(key, FeatureAvailability::class.java, null)

            if (previousValue == null) {
                updated = true
                putObject(key, entry.value)
            }
        }

        return updated
    }

    private fun updateChangedAvailabilities(availabilitiesToUpdate: Map<String, FeatureAvailability>, sessionState: FeatureAvailabilityRepository.LoginState): Boolean {
        var updated = false

        availabilitiesToUpdate.forEach { entry ->
            val key = entryAvailabilityKey(entry, sessionState)
            val previousValue = readObject(key, FeatureAvailability::class.java, null)

            // Equality is checked with FeatureAvailability's equals, so only changed entries are
            // written, and the result is true if any entry was written.
            if (previousValue != entry.value) {
                updated = true
                putObject(key, entry.value)
            }
        }

        return updated
    }

    private fun availabilitiesFor(sessionState: FeatureAvailabilityRepository.LoginState): HashMap<String, FeatureAvailability> {
        val data = HashMap<String, FeatureAvailability>()

        // Only known FeatureAvailabilityType values are looked up, so stored keys for other
        // modules are never returned, and unreadable entries are left out.
        FeatureAvailabilityType.allFeatureAvailabilityTypes().forEach {
            val value = readObject(availabilityKey(
                it.rawValue, sessionState
            ), FeatureAvailability::class.java, null)

            if (value != null) {
                data[it.rawValue] = value
            }
        }

        return data
    }

    // ------------------------------------
    // Data Access Methods
    // ------------------------------------

    var authenticationType: AuthenticationMethodType?
        get() = readValue(SharedPreferenceKey.currentAuthenticationType, AuthenticationMethodType::class.java)
        set(value) = putObject(SharedPreferenceKey.currentAuthenticationType, value)

    var referralItem: ReferralItem?
        get() = readValue(SharedPreferenceKey.currentReferralItem, ReferralItem::class.java)
        set(value) = putObject(SharedPreferenceKey.currentReferralItem, value)

    val deviceId: String?
        get() = preferences.getString(SharedPreferenceKey.deviceIdInternal.name, null)

    fun setDeviceId(value: String?) {
        putString(SharedPreferenceKey.deviceIdInternal, value)
    }

    var didAcceptInstalledApplicationAccess: Boolean
        get() = getBoolean(SharedPreferenceKey.didAcceptInstalledApplicationAccess, false)
        set(value) = putBoolean(SharedPreferenceKey.didAcceptInstalledApplicationAccess, value)

    var didShowAppOnboardingKey: Boolean
        get() = getBoolean(SharedPreferenceKey.didShowAppOnboardingKey, false)
        set(value) = putBoolean(SharedPreferenceKey.didShowAppOnboardingKey, value)

    var didShowPrivacyOnboarding: Boolean
        get() = getBoolean(SharedPreferenceKey.didShowPrivacyOnboarding, false)
        set(value) = putBoolean(SharedPreferenceKey.didShowPrivacyOnboarding, value)

    fun getLoggedInAvailabilities() = availabilitiesFor(FeatureAvailabilityRepository.LoginState.LoggedIn)
    fun getLoggedOutAvailabilities() = availabilitiesFor(FeatureAvailabilityRepository.LoginState.LoggedOut)

    var pushToken: String?
        get() {
            val key = SharedPreferenceKey.pushToken
            val exists = containsKey(key)

            return if (exists) {
                // containsKey separates a key that was never set, which gives null, from a stored
                // value, which is returned as is.
                getString(key, "")
            } else {
                null
            }
        }
        set(value) = putString(SharedPreferenceKey.pushToken, value)

    var requestedFlashCallPermission: Boolean
        get() = getBoolean(
            SharedPreferenceKey.requestedFlashCallPermission,
            false
        )
        set(value) = putBoolean(
            SharedPreferenceKey.requestedFlashCallPermission,
            value
        )

    var scheduledUserRatingForLaunch: Boolean
        get() = getBoolean(
            SharedPreferenceKey.scheduledUserRatingForLaunch,
            false
        )
        set(value) = putBoolean(
            SharedPreferenceKey.scheduledUserRatingForLaunch, value
        )

    val userName: String?
        get() = preferences.getString(SharedPreferenceKey.userName.name, null)

    fun clearUserName() {
        remove(SharedPreferenceKey.userName)
    }

    var isTrackingEnabled: Boolean
        get() = getBoolean(SharedPreferenceKey.isTrackingEnabled, true)
        set(value) = putBoolean(SharedPreferenceKey.isTrackingEnabled, value)

    /**
     * Clears the user name, the transaction hashes and every stored key
     */
    fun clearAll() {
        clearUserName()
        clearTransactionHashes()

        // Each key is removed with its own edit call, so each removal is committed on its own.
        storedKeys.forEach {
            remove(it)
        }
    }

    fun insertDefaults(defaultAvailabilities: Map<String, FeatureAvailability>): Boolean {
        // Both results are computed before they are combined, so defaults are inserted for the
        // logged-out state even when the logged-in pass already changed something.
        val loggedInAvailabilitiesUpdated = insertMissingAvailabilities(defaultAvailabilities, FeatureAvailabilityRepository.LoginState.LoggedIn)
        val loggedOutAvailabilitiesUpdated = insertMissingAvailabilities(defaultAvailabilities, FeatureAvailabilityRepository.LoginState.LoggedOut)

        return loggedInAvailabilitiesUpdated || loggedOutAvailabilitiesUpdated
    }

    fun updateLoggedInAvailabilities(availabilitiesToUpdate: Map<String, FeatureAvailability>): Boolean {
        return updateChangedAvailabilities(availabilitiesToUpdate, FeatureAvailabilityRepository.LoginState.LoggedIn)
    }

    fun updateLoggedOutAvailabilities(availabilitiesToUpdate: Map<String, FeatureAvailability>): Boolean {
        return updateChangedAvailabilities(availabilitiesToUpdate, FeatureAvailabilityRepository.LoginState.LoggedOut)
    }

    // ------------------------------------
    // Transaction hashes

    fun getTransactionHashes(): Set<String> {
        return transactionPreferences.getStringSet(SharedPreferenceKey.deviceWalletTransactionHashes.name, emptySet()) ?: emptySet()
    }

    fun addTransactionHash(metaData: TokenOfferPurchaseMetadata, transaction: CryptoTransaction) {
        // A transaction without a hash is ignored, because the stored key needs the hash.
        val txHash = transaction.txHash ?: return
        val key = transactionHashKey(metaData, txHash)
        val storedHashes = transactionPreferences.getStringSet(SharedPreferenceKey.deviceWalletTransactionHashes.name, emptySet())
        // The stored set is copied into a fresh set before the new key is added, because a set
        // returned by getStringSet is not meant to be changed in place.
        val hashes = mutableSetOf<String>()
        if (storedHashes != null) {
            hashes.addAll(storedHashes)
        }
        // Because the stored collection is a set, adding a key that is already present leaves it
        // unchanged.
        hashes.add(key)
        transactionPreferences
            .edit()
            .putStringSet(SharedPreferenceKey.deviceWalletTransactionHashes.name, hashes)
            .apply()
    }

    fun removeTransactionHash(txHash: String?, offer: TokenOfferPurchaseMetadata) {
        txHash ?: return
        val key = transactionHashKey(offer, txHash)
        val hashes = getTransactionHashes().toMutableSet()
        // Only the entry that matches both the offer id and the hash is removed, and a null hash
        // returns before anything is read.
        hashes.removeAll { it == key }
        saveTransactionHashes(hashes)
    }

    fun clearTransactionHashes() {
        transactionPreferences
            .edit()
            .remove(SharedPreferenceKey.deviceWalletTransactionHashes.name)
            .apply()
    }

    private fun saveTransactionHashes(entries: Set<String>) {
        transactionPreferences
            .edit()
            .putStringSet(SharedPreferenceKey.deviceWalletTransactionHashes.name, entries)
            .apply()
    }

    /**
     * The offer id and the hash are joined by three underscores, so id 7 and hash "ab12" give
     * "7___ab12".
     */
    private fun transactionHashKey(metaData: TokenOfferPurchaseMetadata, txHash: String) = "${metaData.id}___$txHash"

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: DentRepository.AppEvent) {
        // Listeners are looked up by the event's eventType, and an event with no registered
        // listener is dropped.
        networkListeners.filter { it.key == notification.eventType }.values.forEach {
            it.invoke(notification)
        }
    }

    /**
     * These extensions are members of the object, so they can only be called where
     * PreferenceStorage is the receiver in scope.
     */
    fun Context.deletePreferences(preferencesKey: String) {
        deleteSharedPreferences(preferencesKey)
    }

    fun SharedPreferences.removeKey(key: String) {
        // This uses a new editor and commits at once, separate from the shared editor used by
        // edit.
        edit().remove(key).commit()
    }

    fun getOrCreateDeviceId(): String {
        // The first call creates a random UUID and stores it, and later calls return that stored
        // value until the key is removed.
        val deviceId = deviceId
        if (deviceId != null) {
            return deviceId
        } else {
            val uuid = UUID.randomUUID().toString()
            setDeviceId(uuid)
            return uuid
        }
    }

    // ------------------------------------
    // Preference access methods
    // ------------------------------------

    fun edit(action: (SharedPreferences.Editor) -> Unit) {
        // The action stages its changes on the shared editor, and commit writes them to disk
        // before edit returns.
        action(editor)
        editor.commit()
    }
}
