/*
 * Receives incoming SMS broadcasts, turns each raw PDU into a message and rebroadcasts its body to
 * the com.zallatia.dentcore package under a custom action with a "message" extra.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.SmsMessage

class SmsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        // "pdus" is the standard extra holding raw SMS PDUs; a missing bundle or array ends the
        // call with nothing sent.
        val pdus = (extras["pdus"] as Array<Any>?) ?: return

        // Forwards the body of every received message to the core package
        pdus.forEach { pdu ->
            val messageBody = SmsMessage.createFromPdu(pdu as ByteArray).messageBody
            // One broadcast is sent per PDU, so a message split over several PDUs arrives as
            // several parts; setPackage limits delivery to that one package.
            val forwardIntent = Intent("android.intent.action.SMSRECEIVED").apply {
                setPackage("com.zallatia.dentcore")
                putExtra("message", messageBody)
            }
            context.sendBroadcast(forwardIntent)
        }
    }
}
