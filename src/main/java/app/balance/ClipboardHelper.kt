/*
 * Wraps the system clipboard service, fetched once from the application context, to write plain
 * text and to read back the first clip item. When the service can't be obtained, both calls log an
 * error, and a read returns null.
 */
package app.balance

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.zallatia.dentcore.CoreProvider
import app.log.Logger

object ClipboardHelper {
    val instance: ClipboardHelper get() = this

    /**
     * Resolved lazily on first use and cached, so a failed cast leaves null for the object's
     * lifetime.
     */
    private val clipboardManager: ClipboardManager? by lazy {
        CoreProvider.applicationContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    }

    fun copyToClipboard(title: String, content: String?) {
        clipboardManager?.also {
            it.setPrimaryClip(
                ClipData.newPlainText(title, content)
            )
        }
            ?: Logger.logError("Error retrieving Clipboard Service")
    }

    fun readClipboardText(): String? {
        val manager = clipboardManager
        if (manager == null) {
            Logger.logError("Error retrieving Clipboard Service")
            return null
        }
        // An empty clip, or a first item with no text, yields null.
        return manager.primaryClip
            ?.let {
                when (it.itemCount) {
                    0 -> null
                    else -> it.getItemAt(0).text?.toString()
                }
            }
    }
}
