/*
 * Tracks live activities in creation order: each one is added when it is created and removed when
 * it is destroyed, so lookups by class name see only activities that are still alive. It only
 * works once it is registered with the Application as lifecycle callbacks.
 */
package com.zallatia.dentuicore.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityTracer : Application.ActivityLifecycleCallbacks {

    private val activityStack: MutableList<Activity> = mutableListOf()

    fun activityForClassName(className:String) : Activity? {
        // With several live instances of a class, the one created earliest is returned.
        return activityStack.find { it.javaClass.name == className }
    }

    fun containsActivityForClassName(className:String) : Boolean {
        return activityForClassName(className) != null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) { }

    override fun onActivityResumed(activity: Activity) { }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityStarted(activity: Activity) { }

    override fun onActivityStopped(activity: Activity) { }
}
