package com.zallatia.dentapp.manager

import android.app.Activity
import android.content.Context
import app.webbrowser.WebViewLauncher
import com.zallatia.dentapp.R

/** The dentapp-era name of the web pages the app opens: they open through [WebViewLauncher]. */
object NavigationHelper {

    fun openSupport(activity: Activity?) {
        activity ?: return
        WebViewLauncher.openUrl(activity.getString(R.string.link_contactSupport), "ContactSupport", activity)
    }

    fun openTerms(activity: Activity?) = WebViewLauncher.openTerms(activity)

    fun openTermsOfService(activity: Activity?) = WebViewLauncher.openTerms(activity)

    fun openPrivacyPolicy(activity: Activity?) = WebViewLauncher.openPrivacy(activity)

    fun openUrl(url: String, pageName: String?, context: Context?) = WebViewLauncher.openUrl(url, pageName, context)
}
