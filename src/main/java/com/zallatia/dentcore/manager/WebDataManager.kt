/*
 * Clears all WebView cookies at once, then on the main thread builds a WebView from the app
 * context to empty the per-application cache, disk files included; logout does only this.
 */
package com.zallatia.dentcore.manager

import android.webkit.CookieManager
import android.webkit.WebView
import com.zallatia.dentcore.CoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object WebDataManager {

    fun clearCacheAndCookies() {
        val context = CoreProvider.AppContext()

        CookieManager.getInstance().removeAllCookies(null)

        GlobalScope.launch(Dispatchers.Main) {
            WebView(context).clearCache(true)
        }
    }

    fun logout() {
        clearCacheAndCookies()
    }
}
