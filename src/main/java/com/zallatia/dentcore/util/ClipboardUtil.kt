/*
 * Copies plain text to the system clipboard and reads back the first clip item as text, both
 * through one lazily fetched ClipboardManager; each call logs an error and stops when that service
 * is unavailable.
 */
package com.zallatia.dentcore.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.logging.TDLog

object ClipboardUtil {
    /**
     * Resolved once on first use; a service that is not a ClipboardManager becomes null and stays
     * null.
     */
    private val clipboardManager: ClipboardManager? by lazy {
        CoreProvider.AppContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    }

    fun copyToClipboard(title: String, content: String?) {
        val clipboard = clipboardManager
        if (clipboard == null) {
            TDLog.e("Error retrieving Clipboard Service")
            return
        }

        val clip = ClipData.newPlainText(title, content)
        clipboard.setPrimaryClip(clip)
    }

    fun lastTextFromClipboard(): String? {
        val clipboard = clipboardManager
        if (clipboard == null) {
            TDLog.e("Error retrieving Clipboard Service")
            return null
        }

        val clipData = clipboard.primaryClip ?: return null
        if (clipData.itemCount == 0) return null

        // Only the first item is read; an item without text yields null.
        val item = clipData.getItemAt(0)
        return item.text?.toString()
    }
}
