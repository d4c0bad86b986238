package com.zallatia.dentuicore.util

import android.os.Build
import com.zallatia.dentcore.helper.AppHelper
import com.zallatia.dentcore.helper.DeviceHelper
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.model.DeviceID
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.model.trustlevel.TrustContent
import com.zallatia.dentuicore.model.trustlevel.TrustLevel
import java.util.Locale
import java.util.TimeZone

/**
 * The EmailBody formats the email body of support mails.
 *
 * @property template The template of the email.
 * @property securityTrustLevel The security trust level.
 * @property body The body of the email.
 * @property screenName The screen name where the support mail is triggered.
 * @property esimProfile The optional profile information.
 * @property errorCode The optional error code.
 * @property errorMessage The optional error message.
 */
class EmailBody private constructor(
    private val template: String,
    private val securityTrustLevel: TrustLevel,
    private val body: String?,
    private val screenName: String?,
    private val esimProfile: EsimProfile? = null,
    private val errorCode: Int? = null,
    private val errorMessage: String? = null
) {
    /**
     * These values are read once when the object is built, so later account, locale or time zone
     * changes do not reach an existing body. A missing account or settings gives an empty string.
     */
    private val phoneNumber = APIManager.account?.phoneNumber ?: ""
    private val accountId = APIManager.account?.id?.toString() ?: ""
    private val country = APIManager.accountSettings?.carrierCountryCode ?: ""
    private val locale = Locale.getDefault().toString()
    private val displayDensity = UiCoreProvider.AppContext().resources.displayMetrics.density.toString()
    private val deviceTimeZone = TimeZone.getDefault().id
    private val appVersion = "${AppHelper.getVersionName(UiCoreProvider.AppContext())} - ${AppHelper.getVersionCode(UiCoreProvider.AppContext())}"
    private val deviceId = DeviceID.get
    private val androidVersion = Build.VERSION.RELEASE
    private val os = "Android $androidVersion"
    private val deviceName = DeviceHelper.getDeviceName()

    /**
     * Initializes an EmailBody object with given Builder object.
     *
     * @param builder Builder to create new instance of EmailBody.
     */
    constructor(builder: Builder) : this(
        template = builder.template,
        securityTrustLevel = builder.securityTrustLevel,
        body = builder.body,
        screenName = builder.screenName,
        esimProfile = builder.esimProfile,
        errorCode = builder.errorCode,
        errorMessage = builder.errorMessage)

    /**
     * Each step works on the previous result. A substituted value that itself contains a later
     * placeholder, e.g. an error message holding the locale placeholder, is filled in too.
     * Placeholders absent from the template leave the text unchanged.
     */
    private fun createSupportEmailBody(): String {
        // When the trust level does not cover the phone number, the account id is written in its
        // place; without an account that is empty as well.
        var emailBody = replace(template, phoneNumber, securityTrustLevel, TrustContent.PhoneNumber, accountId)
        emailBody = replace(emailBody, country, securityTrustLevel, TrustContent.Country)
        emailBody = replace(emailBody, appVersion, securityTrustLevel, TrustContent.AppVersion)
        emailBody = replace(emailBody, os, securityTrustLevel, TrustContent.OS)
        emailBody = replace(emailBody, deviceName, securityTrustLevel, TrustContent.Device)
        emailBody = replace(emailBody, androidVersion, securityTrustLevel, TrustContent.AndroidVersion)
        // An absent profile, IMSI or error code appears as "-1". Null text fields below appear as
        // "Unknown", but an empty string stays empty.
        emailBody = replace(emailBody, esimProfile?.id?.toString() ?: "-1", securityTrustLevel, TrustContent.ProfileId)
        emailBody = replace(emailBody, esimProfile?.imsi?.toString() ?: "-1", securityTrustLevel, TrustContent.IMSI)
        emailBody = replace(emailBody, errorCode?.toString() ?: "-1", securityTrustLevel, TrustContent.Error)
        emailBody = replace(emailBody, errorMessage ?: "Unknown", securityTrustLevel, TrustContent.ErrorMessage)
        emailBody = replace(emailBody, body ?: "Unknown", securityTrustLevel, TrustContent.Body)
        emailBody = replace(emailBody, screenName ?: "Unknown", securityTrustLevel, TrustContent.ScreenName)
        emailBody = replace(emailBody, locale, securityTrustLevel, TrustContent.Locale)
        emailBody = replace(emailBody, displayDensity, securityTrustLevel, TrustContent.DisplayDensity)
        emailBody = replace(emailBody, deviceTimeZone, securityTrustLevel, TrustContent.DeviceTimeZone)
        emailBody = replace(emailBody, deviceId, securityTrustLevel, TrustContent.DeviceId)

        return emailBody
    }

    /**
     * Replaces every occurrence of the placeholder. When the trust level lacks this content, the
     * fallback value (empty by default) replaces the raw placeholder instead of leaving it in the
     * mail.
     */
    private fun replace(template: String, replacingValue: String, securityTrustLevel: TrustLevel, trustContent: TrustContent, replacingValueForWrongTrustLevel: String = ""): String {
        return if (securityTrustLevel.contains(trustContent)) {
            template.replace(trustContent.placeholder, replacingValue)
        } else {
            template.replace(trustContent.placeholder, replacingValueForWrongTrustLevel)
        }
    }

    /**
     * Returns the formatted email body.
     *
     * @return Formatted String of the email body.
     */
    fun getEmailBody(): String {
        // Builds the text anew on each call from the values captured at construction.
        return createSupportEmailBody()
    }

    /**
     * The builder of the EmailBody.
     */
    class Builder {
        /**
         * Defaults: an unset template yields an empty body, and an unset trust level means
         * WebView.
         */
        var template: String = ""
            private set
        var securityTrustLevel: TrustLevel = TrustLevel.WebView
            private set
        var body: String? = null
            private set
        var screenName: String? = null
            private set
        var esimProfile: EsimProfile? = null
            private set
        var errorCode: Int? = null
            private set
        var errorMessage: String? = null
            private set

        /**
         * Set the email template.
         *
         * @param template The template String to check against.
         */
        fun template(template: String): Builder {
            this.template = template
            return this
        }

        /**
         * Set the security trust level.
         *
         * @param securityTrustLevel The TrustLevel to be added to builder.
         */
        fun securityTrustLevel(securityTrustLevel: TrustLevel): Builder {
            this.securityTrustLevel = securityTrustLevel
            return this
        }

        /**
         * Set the body of the email.
         *
         * @param body The String to be added to builder.
         */
        fun body(body: String?): Builder {
            this.body = body
            return this
        }

        /**
         * Set the screen name.
         *
         * @param screenName The screen name String to be added to builder.
         */
        fun screenName(screenName: String?): Builder {
            this.screenName = screenName
            return this
        }

        /**
         * Set the profile information.
         *
         * @param esimProfile The EsimProfile object to be added to builder.
         */
        fun esimProfile(esimProfile: EsimProfile?): Builder {
            this.esimProfile = esimProfile
            return this
        }

        /**
         * Set the error code.
         *
         * @param errorCode The error code to be added to builder.
         */
        fun errorCode(errorCode: Int?): Builder {
            this.errorCode = errorCode
            return this
        }

        /**
         * Set the error message.
         *
         * @param errorMessage The error message String to be added to builder.
         */
        fun errorMessage(errorMessage: String?): Builder {
            this.errorMessage = errorMessage
            return this
        }

        /**
         * Creates a new EmailBody with given Builder class instance.
         *
         * @return Created EmailBody with given Builder class instance.
         */
        fun build(): EmailBody {
            return EmailBody(this)
        }
    }
}
