package core

import android.app.Application
import app.core.AnalyticsManager

/**
 * Brings up, once per process, the SDK parts that follow every activity: Braze's session tracking.
 */
object SdkInitializer {
    fun initialize(application: Application) {
        AnalyticsManager.registerBrazeLifecycleCallbacks(application)
    }
}
