package com.zallatia.dentcore.network.base

import android.content.Context
import androidx.annotation.StringRes
import com.android.volley.VolleyError
import com.zallatia.dentcore.R
import com.zallatia.dentcore.crypto.wallet.DeviceWalletDefines
import com.zallatia.dentcore.manager.QualityAssuranceManager
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.Deeplink
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Error class for handling network errors.
 *
 * Properties:
 *
 * [httpRoute]: Route where the error occurred.
 *
 * [statusCode]: Error code.
 *
 * [errorTitle]: The error title that should be presented to the user.
 *
 * [errorMessage]: The error message that should be presented to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class NetworkError private constructor() {

    /**
     * Route where the error occurred.
     */
    @JsonProperty("type")
    var httpRoute: String? = null

    /**
     * Tracking event attached to the error.
     */
    @JsonProperty("trackingEvent")
    var trackingEvent: TrackingEvent? = null

    /**
     * Deeplinks read from the "actions" JSON field. noContentError also sets them directly.
     */
    @JsonProperty("actions")
    var actions: List<Deeplink>? = null

    /**
     * An Android app context.
     */
    @JsonIgnore
    var context: Context? = null

    /**
     * Error code.
     */
    @JsonProperty("status")
    var statusCode: Int? = null

    /**
     * The error title that should be presented to the user.
     */
    @JsonProperty("title")
    var errorTitle: String? = null

    /**
     * The error message that should be presented to the user.
     */
    @JsonProperty("message")
    var errorMessage: String? = null

    /**
     * Error codes.
     */
    class StatusCode {
        /**
         * These codes share one Int space with HTTP statuses taken from the response, such as 400,
         * 409, 423 and 429. A new value must not collide with an existing one, or it will inherit
         * the branches in isSupportCase and shouldBeVisibleToUser.
         */
        companion object {
            /**
             * invalidWalletError and samsungWalletNotInTestMode share -2001, so a status code
             * alone cannot tell them apart in a when branch.
             */
            const val invalidWalletError = -2001
            const val samsungWalletNotInTestMode = -2001
            const val walletNotFound = -2002
            const val noContentAvailable = -434
            const val offline = -1009
            const val dailyRewardsError = 3949
            const val googlePlayServicesError = 3948
            const val offerWallError = 2110
            const val invalidPackageSaleData = 2109
            const val contractBalanceInvalid = 2108
            const val unknownPaymentMethod = 2107
            const val flashCallFailed = 2106
            const val fakeAppBundle = 1042
            const val undisclosedEarnError = 1150
            const val forceLogoutAfterRegistration = 1143
            const val accountRestricted = 1142
            const val insufficientFunds = 2111
            const val emailAlreadyInUse = 409
            const val unexpectedPayload = 1337
            const val javaScriptUnexpectedPayloadSentToNativeApp = -703
            const val badRequest = 400
            const val concurrentModification = 1244
            const val sslHandshakeFailed = 1321
            const val usedExpiredAuthentication = 1333
            const val tooManyLoginRetries = 429
            const val resendVerificationMailNotPossible = 423
            const val javaScriptCantPrepareMessageForWebApp = -704

            // E-Sim errors
            const val eSimNotSupported: Int = -801
            const val eSimOSVersionNotSupported: Int = -802
            const val eSimProfileIsNotInstallable: Int = -803
            const val eSimProfileAlreadyInstalled: Int = -804
            const val eSimActivationCodeIsEmpty: Int = -805
            const val eSimInstallationFailedAfterDataPlanPurchase: Int = -806
            const val eSimMissingSubscription: Int = -807

            // Stripe
            const val stripeApplePayNotSupported: Int = -901
            const val stripeGooglePayNotSupported: Int = -902
            const val stripeNoClientSecret: Int = -903
            const val stripePaymentPending: Int = -904
            const val stripeInvalidPaymentRequest: Int = -905
            const val stripeInvalidApplePayConfiguration: Int = -906
            const val stripePaymentMethodNotSupported: Int = -907
            const val stripeUnknownPaymentStatus: Int = -908
            const val stripeUnknownPaymentError: Int = -909
            const val stripeUnknownPaymentErrorWithDetails: Int = -910
        }
    }

    /**
     * Default constructor
     */
    constructor(context: Context, error: VolleyError) : this() {
        // Context is set before the generic title and message because genericErrorTitle and
        // genericErrorMessage read this.context and give null without it. A VolleyError with no
        // networkResponse, for example one where nothing came back, leaves statusCode null.
        this.context = context

        // initialize default properties
        this.errorTitle = this.genericErrorTitle()
        this.errorMessage = this.genericErrorMessage()

        // fetch status code from the error
        this.statusCode = error.networkResponse?.statusCode
    }

    /**
     * Constructor for errors where the status code is known, but the error is not of type VolleyError
     */
    constructor(context: Context, statusCode: Int) : this() {
        // Context must be set first for the same reason as in the VolleyError constructor.
        this.context = context

        // initialize default properties
        this.errorTitle = this.genericErrorTitle()
        this.errorMessage = this.genericErrorMessage()

        // set the given error code
        this.statusCode = statusCode
    }

    /**
     * Private method that generates an appendable error message.
     *
     * @param appendError Flag for deciding if the status code should be appended to the error description.
     *
     * @return The custom error message.
     */
    private fun generateUserDescription(appendError: Boolean) : String {
        // initialize the description with the error message if one is set
        var description = if (this.errorMessage != null) "${this.errorMessage} " else ""

        // append the status code if an error has occurred and that error code should be appended
        if (this.statusCode != null && appendError) {
            // The title never appears in the description, only the message. An error with only a
            // title, such as flashCallFailedError, therefore yields an empty description. For
            // example, message "Failed" with status 500 gives "Failed \n\nError: 500", with the
            // trailing space kept from the message.
            description += "\n\nError: ${this.statusCode}"
        }

        // return the generated description
        return description
    }

    /**
     * Private method that generates a generic message if only a status code has been set.
     */
    private fun genericErrorMessage() : String? {
        // Returns null when no context has been set.
        return this.context?.getString(R.string.network_error_generic_message)
    }

    /**
     * Private method that generates a generic title if only a status code has been set.
     */
    private fun genericErrorTitle() : String? {
        return this.context?.getString(R.string.network_error_generic_title)
    }

    /**
     * Whether title and message are the generic ones.
     */
    private fun isGenericError() : Boolean {
        // Both generic strings are resolved again from the current context and compared by value.
        // With a null context, a null title and a null message also count as generic.
        return this.errorTitle == this.genericErrorTitle() && this.errorMessage == this.genericErrorMessage()
    }

    /**
     * Private method that generates an offline error message.
     */
    private fun offlineErrorMessage(context: Context) : String {
        return context.getString(R.string.network_error_offline_message)
    }

    /**
     * Private method that generates an offline error title.
     */
    private fun offlineErrorTitle(context: Context) : String {
        return context.getString(R.string.network_error_offline_title)
    }

    /**
     * Private method for deciding if an error code should be displayed in the error description.
     *
     * @return A flag that indicates if the error code should be displayed in the error description.
     */
    private fun shouldAppendErrorCode() : Boolean {
        // if the error-title and error-description have been derived from the status code, they won't be custom and therefore we want to append the status code
        if (this.isGenericError()) {
            return true
        }

        // Rules when the text is custom: if title and message are both set, the code is appended
        // only when both are empty. If only the title is set, it is appended when the title is
        // empty. If only a non-empty message is set, it is not appended. If neither is set, it is
        // appended.
        val title: CharSequence? = this.errorTitle
        val message: CharSequence? = this.errorMessage

        return if (title != null && message != null)  {
            title.isEmpty() && message.isEmpty()
        } else if (title != null) {
            title.isEmpty()
        } else if (message != null && message.isNotEmpty()) {
            false
        } else {
            true
        }
    }

    /**
     * Always appends the status code when one is set, whatever shouldAppendErrorCode would decide.
     */
    val supportEmailDescription: String
        get() = this.generateUserDescription(true)

    /**
     * Simple method for retrieving a user readable description.
     *
     * @return A textual description of the error.
     */
    val userDescription: String
        get() = this.generateUserDescription(this.shouldAppendErrorCode())

    /**
     * A flag that indicates if we think that the user needs assistance and that the issue should be escalated to our customer support department.
     *
     * @return A flag that indicates if we think that the user needs assistance and that the issue should be escalated to our customer support department.
     */
    val isSupportCase: Boolean
        get() {
            // allow support dialog for selected test users
            if (QualityAssuranceManager.isSupportDialogTestPhoneNumber(AuthenticationManager.userName)) {
                // Listed test users get true for every status, including null.
                return true
            }

            // A null status is never a support case. Any code not listed, including new ones,
            // counts as a possible support case.
            return when (this.statusCode) {
                // definitely no support case
                null,
                StatusCode.offline,
                StatusCode.badRequest,
                StatusCode.offerWallError,
                StatusCode.fakeAppBundle,
                StatusCode.insufficientFunds,
                StatusCode.accountRestricted,
                StatusCode.emailAlreadyInUse,
                StatusCode.resendVerificationMailNotPossible,
                StatusCode.tooManyLoginRetries,
                StatusCode.stripeApplePayNotSupported,
                StatusCode.stripeGooglePayNotSupported,
                StatusCode.stripePaymentPending,
                StatusCode.stripeInvalidPaymentRequest,
                StatusCode.stripeInvalidApplePayConfiguration,
                StatusCode.stripeUnknownPaymentError
                -> false
                // possibly a support case
                else -> true
            }
        }

    /**
     * Implementation of predicate used to determine if an error should displayed to the user.
     *
     * @return A flag that indicates whether an error should be presented to the user.
     */
    fun shouldBeVisibleToUser() : Boolean {
        // Only the listed codes are hidden. A null status is still shown.
        return when (this.statusCode) {
            null -> true
            -1001 -> false
            StatusCode.flashCallFailed -> false
            StatusCode.usedExpiredAuthentication -> false
            else -> true
        }
    }

    companion object {
        /**
         * Method for retrieving an ad mob error.
         */
        fun adMobError(context: Context, errorCode: Int?) : NetworkError {
            // generate the network error
            val error = NetworkError()
            error.context = context
            error.statusCode = errorCode
            // A null errorCode leaves statusCode null. isSupportCase then returns false and no
            // code is appended.
            error.errorTitle = context.getString(R.string.ad_loading_failed_title)
            error.errorMessage = context.getString(R.string.ad_loading_failed_message)

            // return the generated network error
            return error
        }

        /**
         * Method for retrieving a daily reward error.
         */
        fun dailyRewardError(context: Context) : NetworkError {
            // generate the network error
            val error = NetworkError()
            error.context = context
            error.statusCode = StatusCode.dailyRewardsError
            error.errorTitle = context.getString(R.string.no_daily_reward_title)
            error.errorMessage = context.getString(R.string.no_daily_reward_message)

            // return the generated network error
            return error
        }

        /**
         * Method for retrieving a device wallet transaction error.
         */
        fun deviceWalletTransactionError(context: Context, requestError: DeviceWalletDefines.RequestError) : NetworkError? {
            // generate the network error
            val error = NetworkError()
            // Every occurrence of "#error-placeholder" in the localized title is replaced with the
            // request error code. The shown code always returns a non-null error.
            val errorTitle = context.getString(R.string.device_wallet_transaction_error_title).replace("#error-placeholder", requestError.code.toString())
            error.context = context
            error.statusCode = requestError.code
            error.errorTitle = errorTitle
            error.errorMessage = context.getString(R.string.device_wallet_transaction_error_description)

            // return the generated network error
            return error
        }

        /**
         * Method for retrieving a flash call failed error.
         */
        fun flashCallFailedError(context: Context) : NetworkError {
            // build a flash call failed error
            val error = NetworkError()
            // Only a title is set, so userDescription is empty and no code is appended.
            error.errorTitle = context.getString(R.string.account_flash_call_failed_title)
            error.context = context
            error.statusCode = StatusCode.flashCallFailed

            return error
        }

        /**
         * Method for creating a generic error.
         */
        fun genericError(context: Context, errorCode: Int? = null) : NetworkError {
            val error = NetworkError()
            error.context = context

            // Context is assigned first so the generic strings resolve. This makes isGenericError
            // true, so a non-null errorCode is appended to userDescription.
            error.errorTitle = error.genericErrorTitle()
            error.errorMessage = error.genericErrorMessage()
            error.statusCode = errorCode

            return error
        }

        /**
         * Method for retrieving an Google Play Services error.
         */
        fun googlePlayServicesAPIError(context: Context, errorMessage: String) : NetworkError {
            // generate the network error
            val error = NetworkError()
            // Only the message is set. A non-empty message therefore suppresses the code in
            // userDescription.
            error.context = context
            error.statusCode = StatusCode.googlePlayServicesError
            error.errorMessage = errorMessage

            // return the generated network error
            return error
        }

        /**
         * Method for creating an error after having sent an unexpected payload that the native app could not recognize.
         */
        fun javaScriptBridgeUnexpectedPayloadSentToNativeAppError(context: Context) : NetworkError {
            val error = NetworkError()
            error.context = context

            error.statusCode = StatusCode.javaScriptUnexpectedPayloadSentToNativeApp
            // These are the same strings genericError uses, so isGenericError holds and -703 is
            // appended in userDescription.
            error.errorTitle = context.getString(R.string.network_error_generic_title)
            error.errorMessage = context.getString(R.string.network_error_generic_message)

            return error
        }

        /**
         * Create a no-content error.
         */
        fun noContentError(context: Context, actions: List<Deeplink>) : NetworkError {
            // Built on genericError, so -434 appears in userDescription. Actions are attached on
            // top.
            val error = genericError(context, StatusCode.noContentAvailable)
            error.actions = actions

            return error
        }

        /**
         * Method for retrieving an offer wall error.
         */
        fun offerWallError(context: Context, @StringRes errorMessageId: Int = R.string.offer_wall_no_content_info_message) : NetworkError {
            val errorMessage = context.getString(errorMessageId)

            // Resolves to the String overload, which sets offerWallError as the status.
            return offerWallError(context, errorMessage)
        }

        /**
         * Method for creating an offline error.
         */
        fun offlineError(context: Context) : NetworkError {
            // build offline error
            val networkError = NetworkError()
            // The offline helpers take context as an argument because networkError.context is only
            // assigned afterwards.
            networkError.errorTitle = networkError.offlineErrorTitle(context)
            networkError.errorMessage = networkError.offlineErrorMessage(context)
            networkError.context = context
            networkError.statusCode = StatusCode.offline

            // return the generated network error
            return networkError
        }

        /**
         * Method for retrieving an offer wall error.
         */
        fun offerWallError(context: Context, errorMessage: String) : NetworkError {
            // build offer wall error
            val error = NetworkError()
            error.context = context
            error.statusCode = StatusCode.offerWallError
            error.errorMessage = errorMessage

            // return the generated network error
            return error
        }
    }
}
