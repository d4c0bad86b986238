/*
 * Registers one deep-link handler in the shared DeeplinkRouter map. When that link fires, the
 * current activity is told to dismiss what it presents, but only if it is a BaseActivity.
 */
package app.webbrowser

import android.app.Activity
import app.base.BaseActivity
import app.core.DeeplinkRouter

object DeepLinkRegistrar {
    val instance: DeepLinkRegistrar get() = this
    fun registerDeepLinks() {
        val map = mapOf("dent://close_error_view" to { _: String, activity: Activity, _: Boolean -> dismissErrorView(activity) })
        DeeplinkRouter.getHandlers().putAll(map)
    }

    private fun dismissErrorView(currentActivity: Activity) {
        (currentActivity as? BaseActivity)?.dismissPresented()
    }
}
