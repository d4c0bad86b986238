/*
 * Fills a text template with account, device and app details, gated by a content source trust
 * level. The Builder collects the template, trust level and optional context values; constructing
 * a TemplateMessage reads account, settings and device data once in init, and build() then runs
 * the substitutions. Each placeholder gets its real value only when the trust level contains it,
 * and otherwise a fallback, so a level without a placeholder gets blanks for it.
 */
package app.support

import android.os.Build
import app.core.DentRepository
import app.duration.AppInfo
import app.duration.DeviceInfo
import app.trust.ContentPlaceholder
import app.trust.ContentSourceType
import com.zallatia.dentcore.model.DeviceID
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentuicore.UiCoreProvider
import java.util.Locale
import java.util.TimeZone

class TemplateMessage(
    builder: Builder,
) {
    private val template = builder.template
    private val securityTrustLevel = builder.securityTrustLevel
    private val body = builder.body
    private val screenName = builder.screenName
    private val esimProfile = builder.esimProfile
    private val errorCode = builder.errorCode
    private val errorMessage = builder.errorMessage

    /**
     * These values are captured in init at construction, so a message built later still uses them
     * even if the account has since changed.
     */
    private val phoneNumber: String
    private val accountId: String
    private val carrierCountryCode: String
    private val locale: String

    private val displayDensity: String
    private val deviceTimeZone: String
    private val appVersion: String
    private val deviceId: String
    private val androidVersion: String
    private val osVersion: String
    private val deviceModel: String

    init {
        // Either call may give null; every derived field then falls back to an empty string
        // instead of failing.
        val account = DentRepository.getAccount()

        val settings = DentRepository.getAccountSettings()

        this.phoneNumber = account?.phoneNumber ?: ""
        // The account id is what replaces the phone number placeholder when the trust level does
        // not contain the phone number.
        this.accountId = account?.id?.toString() ?: ""
        this.carrierCountryCode = settings?.carrierCountryCode ?: ""
        this.locale = Locale.getDefault().toString()

        this.displayDensity = UiCoreProvider.applicationContext().resources.displayMetrics.density.toString()
        this.deviceTimeZone = TimeZone.getDefault().id
        // Combines name and code, e.g. name 2.3 and code 45 give "2.3 - 45".
        this.appVersion =
            AppInfo.getVersionName(UiCoreProvider.applicationContext()) +
            " - " + AppInfo.getVersionCode(UiCoreProvider.applicationContext())
        this.deviceId = DeviceID.get
        this.androidVersion = Build.VERSION.RELEASE
        // Built from androidVersion, so release 14 makes the OS placeholder read "Android 14".
        this.osVersion = "Android $androidVersion"
        this.deviceModel = DeviceInfo.deviceName
    }

    fun build(): String = buildMessage()

    private fun buildMessage(): String {
        // Replacements are chained in a fixed order, each working on the previous output, so a
        // substituted value that itself holds a later placeholder's text is replaced again in a
        // later step.
        var message = template

        message =
            replacePlaceholder(
                template = message,
                replacingValue = phoneNumber,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.PhoneNumber,
                replacingValueForWrongTrustLevel = accountId,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = carrierCountryCode,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.Country,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = appVersion,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.AppVersion,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = osVersion,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.OS,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = deviceModel,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.Device,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = androidVersion,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.AndroidVersion,
            )

        // With no eSIM profile the id becomes "-1", so an allowed but absent value is still
        // written rather than left blank.
        message =
            replacePlaceholder(
                template = message,
                replacingValue = (esimProfile?.id ?: -1).toString(),
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.ProfileId,
            )

        // Same rule for the IMSI: "-1" when there is no profile or no IMSI.
        message =
            replacePlaceholder(
                template = message,
                replacingValue = (esimProfile?.imsi ?: -1).toString(),
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.IMSI,
            )

        // A null error code becomes "-1", while the null text values below become "Unknown".
        message =
            replacePlaceholder(
                template = message,
                replacingValue = (errorCode ?: -1).toString(),
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.Error,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = errorMessage ?: "Unknown",
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.ErrorMessage,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = body ?: "Unknown",
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.Body,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = screenName ?: "Unknown",
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.ScreenName,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = locale,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.Locale,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = displayDensity,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.DisplayDensity,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = deviceTimeZone,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.DeviceTimeZone,
            )

        message =
            replacePlaceholder(
                template = message,
                replacingValue = deviceId,
                securityTrustLevel = securityTrustLevel,
                trustContent = ContentPlaceholder.DeviceId,
            )

        return message
    }

    /**
     * Replaces every occurrence of the placeholder's token. The fallback defaults to an empty
     * string, so for every placeholder except the phone number a disallowed value simply
     * disappears from the text.
     */
    private fun replacePlaceholder(
        template: String,
        replacingValue: String,
        securityTrustLevel: ContentSourceType,
        trustContent: ContentPlaceholder,
        replacingValueForWrongTrustLevel: String = "",
    ): String {
        // Example: if the trust level does not contain PhoneNumber, that placeholder is swapped
        // for the account id, while a disallowed Country placeholder becomes empty.
        return if (securityTrustLevel.contains(trustContent)) {
            template.replace(trustContent.placeholder, replacingValue)
        } else {
            template.replace(trustContent.placeholder, replacingValueForWrongTrustLevel)
        }
    }

    /**
     * Setters are private, so values change only through the chained setX methods, each returning
     * this builder.
     */
    class Builder {
        var template: String = ""
            private set
        /**
         * Defaults to WebView, so a message built without setSecurityTrustLevel allows only what
         * that level contains.
         */
        var securityTrustLevel: ContentSourceType = ContentSourceType.WebView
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

        fun setTemplate(template: String): Builder {
            this.template = template
            return this
        }

        fun setBody(body: String?): Builder {
            this.body = body
            return this
        }

        fun setScreenName(screenName: String?): Builder {
            this.screenName = screenName
            return this
        }

        fun setErrorCode(errorCode: Int?): Builder {
            this.errorCode = errorCode
            return this
        }

        fun setErrorMessage(errorMessage: String?): Builder {
            this.errorMessage = errorMessage
            return this
        }

        fun setEsimProfile(esimProfile: EsimProfile?): Builder {
            this.esimProfile = esimProfile
            return this
        }

        fun setSecurityTrustLevel(securityTrustLevel: ContentSourceType): Builder {
            this.securityTrustLevel = securityTrustLevel
            return this
        }

        /**
         * Constructing the message is what reads the repository and device data, so when build is
         * called decides which account is captured.
         */
        fun build(): TemplateMessage = TemplateMessage(this)
    }
}
