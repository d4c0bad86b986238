/*
 * Holds the latest published privacy policy version and the agreed status in memory, both supplied
 * through the setters, and derives a state from them. state compares the two version numbers.
 * notifyPolicyUpdate records acceptance of the latest version through
 * DentRepository.acceptPrivacyPolicy and does nothing until a version has been set.
 */
package app.core

import android.content.Context

import com.zallatia.dentcore.model.PrivacyPolicyStatus
import com.zallatia.dentcore.model.PrivacyPolicyVersion

/**
 * Orchestrates the state of the privacy policy.
 */
object PrivacyPolicyManager {
    private var policyVersion: PrivacyPolicyVersion? = null

    private var policyStatus: PrivacyPolicyStatus? = null

    fun notifyPolicyUpdate(context: Context) {
        val latestVersion = getLatestVersionNumber() ?: return

        DentRepository.acceptPrivacyPolicy(context, latestVersion)
    }

    /**
     * Result of comparing the agreed policy version with the latest published one.
     */
    sealed class PrivacyPolicyState {
        object UpToDate : PrivacyPolicyState()
        /**
         * Both flags are false when neither value has been set yet.
         */
        class FetchStatus(
            private val fetchedUserAgreementVersion: Boolean,
            val fetchedLatestPrivacyPolicyVersion: Boolean
        ) : PrivacyPolicyState()

        /**
         * Carries the latest published version number, not the agreed one.
         */
        class Outdated(private val version: Int) : PrivacyPolicyState()
    }

    /**
     * Example: agreed 3 and latest 4 give Outdated(4), agreed 4 and latest 4 give UpToDate, and
     * agreed null with latest 4 gives FetchStatus(false, true).
     */
    val state: PrivacyPolicyState get() {
        val statusVersion = getStatusVersion()
        val latestVersion = getLatestVersionNumber()

        if (statusVersion == null || latestVersion == null) {
            return PrivacyPolicyState.FetchStatus(
                fetchedUserAgreementVersion = statusVersion != null,
                fetchedLatestPrivacyPolicyVersion = latestVersion != null
            )
        }

        return if (statusVersion == latestVersion) {
            PrivacyPolicyState.UpToDate
        } else {
            PrivacyPolicyState.Outdated(latestVersion)
        }
    }

    fun getLatestVersionNumber() = policyVersion?.versionNumber
    fun getStatusVersion() = policyStatus?.version

    /**
     * Only the agreed status is dropped, so state then returns FetchStatus with
     * fetchedUserAgreementVersion false.
     */
    fun clearStatus() {
        policyStatus = null
    }

    fun setPolicyVersion(value: PrivacyPolicyVersion?) {
        policyVersion = value
    }

    fun setPolicyStatus(value: PrivacyPolicyStatus?) {
        policyStatus = value
    }

    fun dismissNotification(context: Context) {
        DentRepository.fetchRewardsStatus(context)
    }

}
