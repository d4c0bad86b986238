/*
 * Turns each incoming SMS PDU from the "pdus" extra into its message body. It re-broadcasts every
 * body separately under a custom action with a "message" extra. A missing extras bundle or a
 * missing PDU array makes it do nothing.
 */
package com.zallatia.dentapp.ui.onboarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage

class SmsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        if (extras != null) {
            val sms = extras.get("pdus") as Array<Any?>?
            if (sms != null) {
                for (smsMessage in sms) {
                    val currentMessage = SmsMessage.createFromPdu(smsMessage as ByteArray)
                    val message = currentMessage.messageBody
                    val intent = Intent("android.intent.action.SMSRECEIVED")
                    // Limits delivery of the re-broadcast to receivers inside this app's own
                    // package.
                    intent.setPackage(context.packageName)
                    intent.putExtra("message", message)
                    context.sendBroadcast(intent)
                }
            }
        }
    }
}
