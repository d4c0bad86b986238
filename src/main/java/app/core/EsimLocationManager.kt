/*
 * Caches eSIM location data fetched through DentRepository and tells observers when it changes.
 * observeLocations fills locationDetails from changeNetworkLocation. observeRecentLocations fills
 * recentLocations from activateEsimProfile for the first installed profile. Each notifies
 * observers of its own event type only when the fetched value differs from the cached one.
 * updateLocation installs the chosen location and then refetches recent locations, and an
 * ESIM_PROFILES_CHANGED event from the default EventBus triggers the same refetch. The display
 * getters only read the caches, so they return defaults until a fetch has finished, and clear
 * resets both caches.
 */
package app.core

import app.state.BaseStateHolder
import com.zallatia.dentapp.R
import util.ListEquality
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.EmptySuccessResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.esim.EsimLocation
import com.zallatia.dentcore.model.esim.EsimLocationDetails
import com.zallatia.dentcore.model.esim.UpdateEsimLocationsResult
import com.zallatia.dentcore.model.esim.UpdateRecentEsimLocationsResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.observing.ValueObserver
import com.zallatia.dentcore.network.base.LenientPayload
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object EsimLocationManager : BaseStateHolder() {
    val instance: EsimLocationManager get() = this
    var locationDetails: EsimLocationDetails? = null
        private set
    /**
     * Null means not fetched yet, so getLatestLocation returns null; an empty list means fetched
     * with no history.
     */
    private var recentLocations: ArrayList<EsimLocation>? = null

    /**
     * Lazy, so the string resource is read through CoreProvider only on first use rather than when
     * the object is created.
     */
    val autoLocation: EsimLocation by lazy {
        EsimLocation().apply {
            identifier = "auto"
            countryCode = "auto"
            countryImageUrl = "/api/static/flags/www.png"
            description = CoreProvider.requireApp().getString(R.string.auto)
        }
    }

    /**
     * Runs on first access to the object; the isRegistered check stops a second registration of
     * the same subscriber.
     */
    init {
        registerEventBus()
    }

    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun clear() {
        super.clear()
        recentLocations = null
        locationDetails = null
    }

    fun getLatestLocation(): EsimLocation? {
        val recentLocations = recentLocations ?: return null
        if (recentLocations.isEmpty()) {
            return autoLocation
        }
        // Picks the entry with the newest lastSet, and a missing timestamp counts as 0: entries
        // set at 100 and at null give the one at 100.
        return recentLocations.maxByOrNull { it.lastSet?.time ?: 0L } ?: autoLocation
    }

    fun getOtherLocations(): List<EsimLocation> {
        // Drops the local auto entry by identifier and sorts by title ignoring case; gives an
        // empty list before details are loaded.
        return locationDetails?.locations
                ?.filter { it.identifier != autoLocation.identifier }
                ?.sortedWith(DisplayTitleComparator())
                ?: emptyList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkNotification(notification: DentRepository.AppEvent) {
        // Events with no type are dropped by the elvis return; the others pass only if
        // getObservedTypes lists them.
        if (notification.eventType ?: return in getObservedTypes()) {
            handleNetworkNotification(notification)
        }
    }

    fun getDisplayLocations(): List<EsimLocation> {
        val result = mutableListOf<EsimLocation>()
        // Prefers the server's copy of the auto entry, which may carry a lastSet, over the local
        // default.
        val autoLocation = recentLocations?.firstOrNull { it.identifier == autoLocation.identifier } ?: autoLocation
        result.add(autoLocation)
        val lastUsedLocations = recentLocations?.filter { it.identifier != autoLocation.identifier }
        // The result holds at most three items: auto, then the two most recently set others.
        // lastSet times 5, 9 and 7 give 9, then 7.
        val otherLocation = (lastUsedLocations?.sortedWith(LastSetComparator()) ?: emptyList()).take(2)
        result.addAll(otherLocation)
        return result
    }

    /**
     * Both the global feature flag and the loaded details must report enabled; before details load
     * this gives false.
     */
    fun isChangeNetworkLocationEnabled(): Boolean {
        val availability = FeatureAvailabilityManager.availabilityOf(FeatureAvailabilityType.ChangeNetworkLocation)
        if (availability != FeatureAvailabilityResult.Enabled) return false
        val details = locationDetails ?: return false
        return details.availability?.enabled == true
    }

    fun updateLocation(esimLocation: EsimLocation, callback: ((BaseResult) -> Unit)?) {
        // The first installed profile may be null when none is installed, and it is passed on as
        // is.
        val profile = EsimManager.getInstalledProfiles().firstOrNull()
        DentRepository.installEsimProfile(profile, esimLocation) { payload, e ->
            val result = when {
                e != null -> ErrorResult(e)
                payload is LenientPayload -> {//todo poradzic sobie z tym zwracannym payloadem bo moze byc to wszystko co odpowiada z endpointem
                    val successResult = EmptySuccessResult(payload)
                    // Refetches recent locations so the new lastSet shows up; the callback below
                    // does not wait for that refetch.
                    observeRecentLocations()
                    successResult
                }
                else -> ErrorResult.unexpectedPayLoad
            }
            callback?.invoke(result)
        }
    }

    fun observeLocations(key: Any?, callback: ((BaseResult) -> Unit)?): ValueObserver {
        val eventType = DentRepository.AppEvent.EventType.ESIM_LOCATIONS_CHANGED
        val observer = observe(eventType, key, callback)
        DentRepository.changeNetworkLocation { payload, e ->
            var changed = false
            val result = when {
                e != null -> ErrorResult(e)
                payload is EsimLocationDetails -> {
                    // Change is judged by equals on EsimLocationDetails; an equal payload still
                    // replaces the cache but notifies no one.
                    changed = payload != locationDetails
                    locationDetails = payload
                    UpdateEsimLocationsResult(payload)
                }
                else -> ErrorResult.unexpectedPayLoad
            }
            callback?.invoke(result)
            // Observers hear only of changed successes, after the direct callback; errors never
            // notify.
            if (changed) {
                notifyObservers(eventType, result, key)
            }
            // The observer is kept only when a key was given, and only after the response, so a
            // call without a key is a one-shot fetch.
            if (key != null) {
                addValueObserver(observer)
            }
        }
        return observer
    }

    fun observeRecentLocations(key: Any? = null, callback: ((BaseResult) -> Unit)? = null): ValueObserver {
        val eventType = DentRepository.AppEvent.EventType.ESIM_RECENT_LOCATIONS_CHANGED
        val observer = observe(eventType, key, callback)
        val profile = EsimManager.getInstalledProfiles().firstOrNull()
        DentRepository.activateEsimProfile(profile) { payload, e ->
            var changed = false
            val result = when {
                e != null -> ErrorResult(e)
                payload is ArrayList<*> -> {
                    // ListEquality compares the cached and new lists to decide whether observers
                    // are notified.
                    changed = !ListEquality.areEqual(recentLocations, payload)
                    recentLocations = payload as? ArrayList<EsimLocation>
                    UpdateRecentEsimLocationsResult(payload as ArrayList<EsimLocation>)
                }
                else -> {
                    ErrorResult.unexpectedPayLoad
                }
            }
            callback?.invoke(result)
            if (changed) {
                notifyObservers(eventType, result, key)
            }
            if (key != null) {
                addValueObserver(observer)
            }
        }
        return observer
    }

    private fun handleNetworkNotification(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.ESIM_PROFILES_CHANGED -> {
                // Refetches with no key or callback, so only existing observers hear of a change.
                observeRecentLocations()
            }
            else -> return
        }
    }

    fun getObservedTypes(): MutableList<DentRepository.AppEvent.EventType> {
        return mutableListOf(
                DentRepository.AppEvent.EventType.ESIM_PROFILES_CHANGED
        )
    }

    private class DisplayTitleComparator : Comparator<EsimLocation> {
        /**
         * Lowercasing both titles makes the order ignore case.
         */
        override fun compare(a: EsimLocation, b: EsimLocation): Int =
                compareValues(a.displayTitle.lowercase(), b.displayTitle.lowercase())
    }

    // Most recently set location first.
    private class LastSetComparator : Comparator<EsimLocation> {
        /**
         * A missing lastSet counts as 0, so such entries sort after every dated one.
         */
        override fun compare(a: EsimLocation, b: EsimLocation): Int =
                compareValues(b.lastSet?.time ?: 0L, a.lastSet?.time ?: 0L)
    }
}
