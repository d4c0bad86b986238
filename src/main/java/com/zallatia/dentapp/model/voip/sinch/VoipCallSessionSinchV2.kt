/*
 * Variant session whose headers come from the stored msisdn details' extra and the app's
 * displayed_locale string rather than the auth token, still returning null when the extra is
 * missing.
 */
package com.zallatia.dentapp.model.voip.sinch

import android.content.Context
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.voip.VoipCallSessionListener
import com.zallatia.dentcore.CoreProvider
import app.core.DentRepository
import app.log.Logger

class VoipCallSessionSinchV2(
    context: Context,
    uuid: String,
    number: String,
    authToken: String?,
    listener: VoipCallSessionListener?): VoipCallSessionSinch(context, uuid, number, authToken, listener) {

  override fun createHeaders(): Map<String, String>? {

    // With no msisdn details or extra, this returns null, so the parent ends the call with a 401
    // error.
    val extras = DentRepository.getMsisdnDetails()?.extra ?: run {
      Logger.logError("Unable to create header for VoipCallSessionSinchV2, extras are missing")
      return null
    }

    val displayedLocale = CoreProvider.AppContext().resources.getString(R.string.displayed_locale)

    // linkedMapOf keeps the headers in insertion order; the flag is consistent with
    // VoipClientSinch sending the user id Base64-encoded.
    return linkedMapOf("Locale" to displayedLocale,
        "Authorization" to extras,
        "isUserNameBase64Encoded" to "true")
  }
}
