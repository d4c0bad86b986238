package com.zallatia.dentcore.manager

import android.content.Context
import com.zallatia.dentcore.model.PrivacyPolicyStatus
import com.zallatia.dentcore.model.PrivacyPolicyVersion

object PrivacyManager {

    /**
     * The user's agreement status with the latest DENT privacy policy.
     */
    val status: AgreementStatus
        get() {
            val userAgreementVersion: Int? = versionUserAgreedTo
            val privacyPolicyVersion: Int? = latestPrivacyPolicyVersionNumber
            // The versions must be equal. Any other known pair, whether older or newer, asks the
            // user to agree to the latest version.
            return if (userAgreementVersion != null && privacyPolicyVersion != null) {
                if (userAgreementVersion == privacyPolicyVersion) {
                    AgreementStatus.AgreedToLatestVersion
                } else {
                    AgreementStatus.UserNeedsToAgree(privacyPolicyVersion)
                }
            } else {
                // Records which of the two values has been fetched. For example, Unknown(true,
                // false) means the user's status is known but the latest version is not.
                AgreementStatus.Unknown(userAgreementVersion != null, privacyPolicyVersion != null)
            }
        }

    var privacyPolicyStatus: PrivacyPolicyStatus? = null
    val versionUserAgreedTo: Int?
        get() = privacyPolicyStatus?.version

    var latestPrivacyPolicyVersion: PrivacyPolicyVersion? = null
    val latestPrivacyPolicyVersionNumber: Int?
        get() = latestPrivacyPolicyVersion?.versionNumber

    /**
     * Clear the user's privacy policy status by setting it to `null`.
     */
    fun logout() {
        // Only the user's status is cleared. latestPrivacyPolicyVersion is kept, so status becomes
        // Unknown(false, true) when the latest version is loaded.
        privacyPolicyStatus = null
    }

    /**
     * Refresh the latest privacy policy version.
     * @param context A Context for the request.
     */
    fun updateLatestPrivacyPolicyVersion(context: Context?) {
        APIManager.updateLatestPrivacyPolicyVersion(context)
    }

    fun acceptLatestAgreementVersion(context: Context?) {
        val latestPrivacyPolicyVersionNumber = latestPrivacyPolicyVersionNumber
        // Nothing is sent until the latest version number is known.
        latestPrivacyPolicyVersionNumber ?: return

        APIManager.acceptPrivacyPolicyVersion(context, latestPrivacyPolicyVersionNumber)
    }

    /**
     * The Agreement Status.
     *
     * @property AgreedToLatestVersion The user agreed to the latest version of the DENT privacy policy.
     * @property Unknown We don't know if the user has agreed to the latest version of the DENT privacy policy just yet.
     * @property UserNeedsToAgree There is a newer version of the policy that the user needs to agree to.
     */
    sealed class AgreementStatus {
        /**
         * The user agreed to the latest version of the DENT privacy policy.
         */
        object AgreedToLatestVersion: AgreementStatus()

        /**
         * We don't know if the user has agreed to the latest version of the DENT privacy policy just yet.
         */
        class Unknown(val fetchedUserAgreementVersion: Boolean, val fetchedLatestPrivacyPolicyVersion: Boolean): AgreementStatus()

        /**
         * There is a newer version of the policy that the user needs to agree to.
         */
        class UserNeedsToAgree(val version: Int): AgreementStatus()
    }
}
