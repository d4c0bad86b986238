package jobs.start

import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.PreferenceStorage
import app.flags.AuthenticationManager
import com.zallatia.dentcore.network.base.RequestQueue

/** The app's kept state (sign-in, first-run flag) as on a phone where it was just installed, and its sign-out after a test. */
object Fresh {
    fun firstRun() {
        signOut()
        PreferenceStorage.didShowAppOnboardingKey = false
    }

    fun signOut() {
        testsupport.AppLauncher.settle { AuthenticationManager.loginMethods != null } // what the app's process asked as it came up (its sign-in methods) is in
        AuthenticationManager.clearAll()
        DentRepository.clear()
        // Requests still running when a test ends are never answered (their answers go to the closed app's looper):
        // the next test starts as a new process would, with none running.
        val running = DentRepository::class.java.getDeclaredField("runningRequests").apply { isAccessible = true }.get(null)
        (RequestQueue::class.java.getDeclaredField("queue").apply { isAccessible = true }.get(running) as MutableMap<*, *>).clear()
        // A new process starts with the tracking SDKs off: applying the stored consent switches them on again
        // (and that refreshes the app's data, which signs in with credentials just stored).
        listOf("trackingEnabled", "brazeSdkEnabled").forEach { AnalyticsManager::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(AnalyticsManager, false) }
    }
}
