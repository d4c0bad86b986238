/*
 * Clears all WebView cookies at once and the WebView cache through a temporary WebView.
 */
package app.core

import android.webkit.CookieManager
import android.webkit.WebView
import com.zallatia.dentcore.CoreProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object WebCacheCleaner {
    fun clearWebData() {
        val context = CoreProvider.appContext()

        CookieManager.getInstance().removeAllCookies(null)

        // WebView must be created on the main thread, so cache clearing is posted there.
        GlobalScope.launch(Dispatchers.Main) {
            with(WebView(context)) {
                clearCache(true)
            }
        }
    }

    fun clearAllWebData() {
        clearWebData()
    }
}
