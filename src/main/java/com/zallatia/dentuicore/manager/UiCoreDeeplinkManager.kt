/*
 * Registers a handler for the close-error-view deeplink in the shared CoreDeeplinkManager map.
 * Once setup has run, that link dismisses whatever the current activity presented.
 */
package com.zallatia.dentuicore.manager

import android.app.Activity
import com.zallatia.dentcore.manager.CoreDeeplinkManager
import app.base.BaseActivity

object UiCoreDeeplinkManager {

    const val PRESENT_TABS = "dent://tabs"
    const val PRESENT_DASHBOARD = "dent://dashboard"
    const val PRESENT_ESIM = "dent://esim"
    const val PRESENT_VOICE = "dent://voice"
    const val ACCOUNT_OR_LOGIN = "dent://account_or_login"
    const val CONTACT_SUPPORT = "dent://contact_support"
    const val CLOSE_ERROR_VIEW = "dent://close_error_view"

    fun setup() {
        CoreDeeplinkManager.deeplinks.putAll(mapOf(
                CLOSE_ERROR_VIEW to { _: String, activity: Activity, _: Boolean -> closeErrorView(activity) }
        ))
    }

    /**
     * The handler ignores its string and boolean arguments. Activities that are not a BaseActivity
     * are left alone, so the link does nothing there.
     */
    private fun closeErrorView(activity: Activity) {
        (activity as? BaseActivity)?.dismissPresented()
    }
}
