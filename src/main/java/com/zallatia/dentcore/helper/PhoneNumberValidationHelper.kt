package com.zallatia.dentcore.helper

import android.content.Context
import app.duration.PhoneNumberUtils

/**
 * Phone number checks under the names the dentcore callers use; the work is PhoneNumberUtils'.
 */
object PhoneNumberValidationHelper {
    fun clean(phoneNumber: String): String = PhoneNumberUtils.normalize(phoneNumber)

    fun validate(context: Context?, phoneNumber: String) = PhoneNumberUtils.validate(context, phoneNumber)

    fun currentPhoneCountryCode(context: Context?): String? = PhoneNumberUtils.getCountryCodeFromSim(context)
}
