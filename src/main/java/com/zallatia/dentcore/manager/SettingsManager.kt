/*
 * Persists app settings in two private SharedPreferences files. The general file holds flags,
 * strings, Jackson JSON objects and per-state feature availabilities. The transaction file holds
 * only a string set of wallet transaction entries. Most writes go through edit(), which stages a
 * change on one shared editor and commits it synchronously, while the transaction set is written
 * through fresh editors with asynchronous apply(). The object registers itself with the default
 * EventBus when first initialized and forwards network notifications to callbacks registered by
 * name.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.SharedPreferenceKey
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.fasterxml.jackson.databind.ObjectMapper
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Manages app settings storage as persisted [SharedPreferences].
 */
object SettingsManager {

    init {
        EventBus.getDefault().register(this)
    }

    // Additional keys that are removed together with the user data in clearAllUserData()
    val additionalUserDataKeys = mutableListOf<SharedPreferenceKey>()

    /**
     * At most one callback per notification name, since putting a name again replaces the earlier
     * callback; onNetworkNotification invokes it on the main thread.
     */
    val registeredNotifications = mutableMapOf<APIManager.NetworkNotification.Name, (notification: APIManager.NetworkNotification) -> Unit>()

    /**
     * General settings file, read by every getter here except the transaction-hash helpers, which
     * use the second file.
     */
    private val preferences = CoreProvider.AppContext().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE)
    private val transactionPreferences = CoreProvider.AppContext().getSharedPreferences("transaction_preferences", Context.MODE_PRIVATE)

    /**
     * Created once and reused by every edit() call, so all setters share this editor and its
     * pending changes.
     */
    private val editor: SharedPreferences.Editor = preferences.edit()

    /**
     * Stored as a JSON string; assigning null removes the key, and a blank or unparsable stored
     * value reads back as null.
     */
    var currentAuthenticationType: AuthenticationMethodType?
        get() = objectForKey(SharedPreferenceKey.currentAuthenticationType, AuthenticationMethodType::class.java)
        set(currentAuthenticationInfo) = setObjectForKey(SharedPreferenceKey.currentAuthenticationType, currentAuthenticationInfo)

    /**
     * The first read creates a random UUID and persists it, so later reads return the same id.
     * clearAllUserData removes it only if its key is added to additionalUserDataKeys.
     */
    val deviceId: String
        get() {
            val internalDeviceId = deviceIdInternal
            if (internalDeviceId != null) {
                return internalDeviceId
            }
            val deviceId = UUID.randomUUID().toString()
            deviceIdInternal = deviceId
            return deviceId
        }

    var deviceIdInternal: String?
        get() = preferences.getString(SharedPreferenceKey.deviceIdInternal.name, null)
        set(value) = setStringForKey(SharedPreferenceKey.deviceIdInternal, value)

    var userName: String?
        get() = preferences.getString(SharedPreferenceKey.userName.name, null)
        set(value) = setStringForKey(SharedPreferenceKey.userName, value)

    fun setDidShowAppOnboarding(value: Boolean) {
        setBoolForKey(SharedPreferenceKey.didShowAppOnboardingKey, value)
    }

    fun getDidShowPrivacyOnboarding(): Boolean {
        return boolForKey(SharedPreferenceKey.didShowPrivacyOnboarding)
    }

    fun setDidShowPrivacyOnboarding(value: Boolean) {
        setBoolForKey(SharedPreferenceKey.didShowPrivacyOnboarding, value)
    }

    fun getDidShowAppOnboarding(): Boolean {
        return boolForKey(SharedPreferenceKey.didShowAppOnboardingKey)
    }

    val loggedInFeatureAvailabilities: HashMap<String, FeatureAvailability>
        get() = featureAvailabilitiesForState(FeatureAvailabilityManager.FeatureAvailabilityState.LoggedIn)

    val loggedOutFeatureAvailabilities: HashMap<String, FeatureAvailability>
        get() = featureAvailabilitiesForState(FeatureAvailabilityManager.FeatureAvailabilityState.LoggedOut)

    /**
     * The contains check keeps "never stored" (null) apart from a stored value; the "" default is
     * reached only if the stored string reads back as null.
     */
    fun getPushToken(): String? {
        val preferenceKey = SharedPreferenceKey.pushToken
        return if (containsValueForKey(preferenceKey)) {
            stringForKey(preferenceKey, "")
        } else {
            null
        }
    }

    fun setPushToken(value: String?) {
        setStringForKey(SharedPreferenceKey.pushToken, value)
    }

    fun getScheduledUserRatingForLaunch(): Boolean {
        return boolForKey(SharedPreferenceKey.scheduledUserRatingForLaunch)
    }

    fun setScheduledUserRatingForLaunch(value: Boolean) {
        setBoolForKey(SharedPreferenceKey.scheduledUserRatingForLaunch, value)
    }

    var requestedFlashCallPermission: Boolean
        get() = boolForKey(SharedPreferenceKey.requestedFlashCallPermission)
        set(value) = setBoolForKey(SharedPreferenceKey.requestedFlashCallPermission, value)

    /**
     * Reads true when the key has never been written, so tracking is on until explicitly disabled.
     */
    var isTrackingEnabled: Boolean
        get() = boolForKey(SharedPreferenceKey.isTrackingEnabled, true)
        set(value) = setBoolForKey(SharedPreferenceKey.isTrackingEnabled, value)

    /**
     * Removes the user name, the whole transaction entry set and each extra key; other settings
     * such as the device id, authentication type and onboarding flags survive.
     */
    fun clearAllUserData() {
        removeUserName()
        removeAllDeviceWalletTransactionHashes()
        for (key in additionalUserDataKeys) {
            remove(key)
        }
    }

    fun containsValueForKey(key: SharedPreferenceKey): Boolean {
        return preferences.contains(key.name)
    }
    /**
     * On API 24 and later the file itself is deleted; on older versions it is only cleared and
     * committed, leaving an empty file behind.
     */
    fun deleteSharedPreferences(context: Context, preferencesKey: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.deleteSharedPreferences(preferencesKey)
        } else {
            context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit()
        }
    }

    fun boolForKey(key: SharedPreferenceKey, defValue: Boolean = false): Boolean {
        return preferences.getBoolean(key.name, defValue)
    }

    /**
     * commit() writes synchronously on the calling thread and its success result is discarded.
     */
    fun edit(action: (SharedPreferences.Editor) -> Unit) {
        action(editor)
        editor.commit()
    }
    /**
     * Uses its own fresh editor on the preferences passed in, not this object's file or shared
     * editor.
     */
    fun removeValueFromPreferences(preferences: SharedPreferences, key: String) {
        preferences.edit().remove(key).commit()
    }

    /**
     * Returns an empty set when no entries have been stored.
     */
    fun allDeviceWalletTransactionHashes(): Set<String> {
        return transactionPreferences.getStringSet(SharedPreferenceKey.deviceWalletTransactionHashes.name, setOf())?: setOf()
    }
    private fun saveTransactionHashEntries(entries : Set<String>) {
        transactionPreferences.edit().putStringSet(SharedPreferenceKey.deviceWalletTransactionHashes.name, entries).apply()
    }

    /**
     * Entries join the offer id and the hash with three underscores, e.g. id 42 and hash "0xab"
     * give "42___0xab"; removal rebuilds the same string to find a match.
     */
    private fun createEntryFrom(metaData: TokenOfferPurchaseMetadata, txHash: String): String {
        return "${metaData.id}___$txHash"
    }

    fun saveDeviceWalletTransactionHash(metaData: TokenOfferPurchaseMetadata, transaction: CryptoTransaction) {
        // Transactions without a hash are silently not recorded.
        val transactionHash = transaction.txHash?: return
        val entry = createEntryFrom(metaData, transactionHash)
        val deviceWalletTransactionKey = SharedPreferenceKey.deviceWalletTransactionHashes
        // The set returned by getStringSet must not be modified, so it is copied into a list; a
        // duplicate entry collapses again when converted back with toSet().
        val allEntries = transactionPreferences.getStringSet(deviceWalletTransactionKey.name, setOf()).orEmpty().toMutableList()
        allEntries.add(entry)
        // we need to create a new instance to be able to store String sets
        transactionPreferences.edit().putStringSet(deviceWalletTransactionKey.name, allEntries.toSet()).apply()
    }

    fun removeDeviceWalletTransactionHash(txHash: String?, offer: TokenOfferPurchaseMetadata) {
        if (txHash == null) {
            return
        }
        val entryToRemove = createEntryFrom(offer, txHash)
        val remainingEntries = allDeviceWalletTransactionHashes().toMutableSet()
        // Only an exact string match is removed; if nothing matches, the unchanged set is written
        // back.
        remainingEntries.removeAll { t -> t == entryToRemove }
        saveTransactionHashEntries(remainingEntries)
    }

    fun removeAllDeviceWalletTransactionHashes() {
        transactionPreferences.edit().remove(SharedPreferenceKey.deviceWalletTransactionHashes.name).apply()
    }

    fun setBoolForKey(key: SharedPreferenceKey, value: Boolean) {
        edit { it.putBoolean(key.name, value) }
    }

    fun <T> setObjectForKey(key: SharedPreferenceKey, value: T) {
        setObjectForName(key.name, value)
    }

    fun <T> objectForKey(key: SharedPreferenceKey, classOfObject : Class<T>, defValue : T? = null): T? {
        return objectForName(key.name, classOfObject, defValue)
    }

    /**
     * Missing keys read as "", so missing, empty and blank values all return defValue. Parse
     * failures are logged with the key and raw data and also return defValue, so callers cannot
     * tell corrupt data from absence.
     */
    fun <T> objectForName(keyName: String, classOfObject : Class<T>, defValue : T?): T? {
        val objectAsString = preferences.getString(keyName, "")
        if (objectAsString.isNullOrBlank()) {
            return defValue
        }
        return try {
            val objectMapper = ObjectMapper()
            objectMapper.readValue(objectAsString, classOfObject)
        } catch (e: Exception) {
            TDLog.e("Error while parsing data for SharedPreferenceKey $keyName with data: $objectAsString")
            TDLog.ex(e)
            defValue
        }
    }
    /**
     * A null value removes the key instead of storing JSON "null"; the result is true on every
     * path.
     */
    fun <T> setObjectForName(keyName: String, value: T): Boolean {
        if (value == null) {
            remove(keyName)
            return true
        }
        edit {
            val objectMapper = ObjectMapper()
            val objectAsString = objectMapper.writeValueAsString(value)
            it.putString(keyName, objectAsString)
        }
        return true
    }
    fun setStringForKey(key: SharedPreferenceKey, value: String?) {
        edit { it.putString(key.name, value) }
    }

    /**
     * Falls back to defValue both when the key is absent and when getString yields null.
     */
    fun stringForKey(key: SharedPreferenceKey, defValue: String): String {
        return preferences.getString(key.name, defValue)?: defValue
    }

    fun remove(key: SharedPreferenceKey) {
        remove(key.name)
    }

    /**
     * Delivered on the main thread; filtering by exact name matches at most one registered
     * callback because map keys are unique.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: APIManager.NetworkNotification) {
        registeredNotifications.filterKeys { it == notification.name }
                .forEach { it.value.invoke(notification) }
    }

    fun removeUserName() {
        remove(SharedPreferenceKey.userName)
    }

    /**
     * Sets the availabilities as default if no data was stored for them already
     *
     * @param defaultAvailabilities A collection of available features, and their enabled status
     *
     * @returns `true` if any state was modified, `false` otherwise
     */
    fun saveDefaultAvailabilitiesIfNeeded(defaultAvailabilities: Map<String, FeatureAvailability>): Boolean {
        // Two separate ifs make sure both the logged-in and the logged-out states are filled, even
        // when the first one already changed something.
        var changedState = false
        if (saveDefaultAvailabilitiesIfNeeded(defaultAvailabilities, FeatureAvailabilityManager.FeatureAvailabilityState.LoggedIn)) {
            changedState = true
        }
        if (saveDefaultAvailabilitiesIfNeeded(defaultAvailabilities, FeatureAvailabilityManager.FeatureAvailabilityState.LoggedOut)) {
            changedState = true
        }
        return changedState
    }

    /**
     * Writes a default only where objectForName returns null, which also covers stored values that
     * fail to parse, so corrupt entries are overwritten with the default.
     */
    private fun saveDefaultAvailabilitiesIfNeeded(defaultAvailabilities: Map<String, FeatureAvailability>, state: FeatureAvailabilityManager.FeatureAvailabilityState): Boolean {
        var changedState = false
        for ((featureAvailabilityRawValue, featureAvailability) in defaultAvailabilities) {
            val key = keyForFeatureAvailability(featureAvailabilityRawValue, state)
            val existingFeatureAvailability = objectForName(key, FeatureAvailability::class.java, null)
            if (existingFeatureAvailability == null) {
                changedState = true
                setObjectForName<FeatureAvailability>(key, featureAvailability)
            }
        }
        return changedState
    }

    /**
     * Updates all specified feature availabilities.
     *
     * @param availabilitiesToUpdate A collection of features to be updated
     *
     * @returns `true` if any stored availability was changed, `false` otherwise
     */
    fun saveLoggedInFeatureAvailabilitiesIfNeeded(availabilitiesToUpdate: Map<String, FeatureAvailability>): Boolean {
        return saveFeatureAvailabilitiesIfNeeded(availabilitiesToUpdate, FeatureAvailabilityManager.FeatureAvailabilityState.LoggedIn)
    }

    fun saveLoggedOutFeatureAvailabilitiesIfNeeded(availabilitiesToUpdate: Map<String, FeatureAvailability>): Boolean {
        return saveFeatureAvailabilitiesIfNeeded(availabilitiesToUpdate, FeatureAvailabilityManager.FeatureAvailabilityState.LoggedOut)
    }

    /**
     * Compares with equals and rewrites when the stored value differs, including when none is
     * stored. Features absent from the map keep their stored values.
     */
    private fun saveFeatureAvailabilitiesIfNeeded(availabilitiesToUpdate: Map<String, FeatureAvailability>, state: FeatureAvailabilityManager.FeatureAvailabilityState): Boolean {
        var changedState = false
        for (featureAvailability in availabilitiesToUpdate) {
            val key = keyForFeatureAvailability(featureAvailability, state)
            val existingFeatureAvailability = objectForName(key, FeatureAvailability::class.java, null)
            if (existingFeatureAvailability != featureAvailability.value) {
                changedState = true
                setObjectForName<FeatureAvailability>(key, featureAvailability.value)
            }
        }
        return changedState
    }

    private fun keyForFeatureAvailability(featureAvailability: Map.Entry<String, FeatureAvailability>, state: FeatureAvailabilityManager.FeatureAvailabilityState): String {
        val featureAvailabilityRawValue = featureAvailability.key
        return keyForFeatureAvailability(featureAvailabilityRawValue, state)
    }

    /**
     * A feature raw value f and a state raw value s give the key "f-s", so each feature has one
     * entry per login state in the general file.
     */
    private fun keyForFeatureAvailability(featureAvailabilityRawValue: String, state: FeatureAvailabilityManager.FeatureAvailabilityState): String {
        val stateRawValue = state.rawValue
        return "$featureAvailabilityRawValue-$stateRawValue"
    }

    /**
     * Only types listed by allFeatureAvailabilityTypes are read; a type with no stored or
     * unparsable value is left out of the map, so callers must handle missing keys.
     */
    private fun featureAvailabilitiesForState(state: FeatureAvailabilityManager.FeatureAvailabilityState): HashMap<String, FeatureAvailability> {
        var availabilties = hashMapOf<String, FeatureAvailability>()
        for(feature in FeatureAvailabilityType.allFeatureAvailabilityTypes()) {
            val key = keyForFeatureAvailability(feature.rawValue, state)
            val value = objectForName(key, FeatureAvailability::class.java, null)?: continue
            availabilties[feature.rawValue] = value
        }
        return availabilties
    }
    /**
     * Goes through the shared editor and commits synchronously, unlike the transaction helpers,
     * which apply asynchronously.
     */
    fun remove(keyName: String) {
        edit { it.remove(keyName) }
    }
}
