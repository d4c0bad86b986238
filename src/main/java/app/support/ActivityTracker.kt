/*
 * Keeps a list of live activities, adding each when the platform reports it created and removing
 * it when destroyed, so callers can look one up by class name; the other callbacks do nothing.
 */
package app.support

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityTracker : Application.ActivityLifecycleCallbacks {
    val instance: ActivityTracker get() = this
    private val activities = mutableListOf<Activity>()

    /**
     * Checks whether a created and not yet destroyed activity with the given class name is tracked.
     */
    fun hasActivity(className: String): Boolean = findActivity(className) != null

    /**
     * Compares the full runtime class name and returns the first match in creation order, so with
     * two instances of one class the older one comes back.
     */
    fun findActivity(className: String): Activity? =
        activities.find { it.javaClass.name == className }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}
