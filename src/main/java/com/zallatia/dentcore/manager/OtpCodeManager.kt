/*
 * Captures one-time codes from SMS broadcasts and announces new ones. After initialize registers a
 * receiver for the SMSRECEIVED action, each broadcast's message extra goes through OtpCodeHelper.
 * The result is stored in otpCode, whose setter posts SMS_RECEIVED through APIManager.
 */
package com.zallatia.dentcore.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.zallatia.dentcore.helper.OtpCodeHelper

object OtpCodeManager {

    var otpCode: String? = null
        set(value) {
            // The setter posts only for a non-empty value that differs from the stored one.
            // Receiving 1234 twice posts once, null or empty never posts, and after clear the same
            // code posts again.
            val didChange = value != null && value.isNotEmpty() && field != value
            field = value
            if (didChange) {
                postOTPCodeReceivedEvent()
            }
        }

    fun clear() {
        otpCode = null
    }

    fun initialize(context: Context) {
        // This guard keeps a second receiver from being registered.
        if (isInitialized) {
            return
        }

        initializeSmsReceiver(context)
        isInitialized = true
    }

    private var isInitialized = false
    private fun postOTPCodeReceivedEvent() {
        APIManager.post(APIManager.NetworkNotification.Name.SMS_RECEIVED)
    }

    private fun initializeSmsReceiver(context: Context) {
        val smsFilter = IntentFilter("android.intent.action.SMSRECEIVED")
        smsBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (!intent.hasExtra("message")) {
                    return
                }

                val message = intent.getStringExtra("message") ?: return
                val otpCode = OtpCodeHelper().extractOtpCode(message)
                this@OtpCodeManager.otpCode = otpCode
            }
        }

        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(smsBroadcastReceiver, smsFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(smsBroadcastReceiver, smsFilter)
        }
    }
    private var smsBroadcastReceiver: BroadcastReceiver? = null
}
