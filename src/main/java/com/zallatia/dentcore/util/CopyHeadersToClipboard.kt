package com.zallatia.dentcore.util

import android.content.Context
import android.os.CountDownTimer
import android.widget.Toast
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.network.base.BaseRequest

interface CopyHeadersToClipboard {
    var versionClickCounter: Int
    var versionClickCountdown: CountDownTimer?
    var versionClickCountdownRunning: Boolean
    val maxVersionClickCount: Int get() = 10

    /**
     * Timer for copying headers to the clipboard
     * User must click on the version more than maxVersionClickCount times within 3 seconds
     */
    private fun createVersionClickCountdown() = Timer(3000L) {
        versionClickCounter = 0
        versionClickCountdownRunning = false
    }

    /**
     * Handles click action on the version
     */
    fun versionClick(context: Context) {
        when {
            versionClickCounter == 0 -> {
                versionClickCountdown = createVersionClickCountdown().start()
                versionClickCounter++
                versionClickCountdownRunning = true
            }
            versionClickCounter < maxVersionClickCount && versionClickCountdownRunning -> {
                versionClickCounter++
            }
            // The counter stops at the maximum. The eleventh click inside the window copies, and
            // so does every later click before the timer ends.
            versionClickCounter == maxVersionClickCount && versionClickCountdownRunning -> {
                copyHeadersToClipboard(context)
            }
        }
    }

    /**
     * Copies headers used for requests to the clipboard
     * Adds user id if the server is not the production server
     */
    private fun copyHeadersToClipboard(context: Context) {
        val headerMap = BaseRequest.Headers.requestHeaders("").apply {
            // Removed so neither the clipboard nor the toast shows the authorization header.
            remove("Authorization")
            if (ServerConfiguration.serverType() != ServerConfiguration.ServerType.production) {
                // An unknown user id is copied as an empty string.
                put("UserId", AuthenticationManager.userId.orEmpty())
            }
        }
        ClipboardUtil.copyToClipboard("Headers", "Header: $headerMap")
        Toast.makeText(context, "Header copied to clipboard: $headerMap", Toast.LENGTH_SHORT).show()
    }
}
