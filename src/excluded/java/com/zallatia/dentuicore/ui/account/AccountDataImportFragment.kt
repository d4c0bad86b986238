/*
 * Lets the user choose how to fill in pending account data: manually through AccountEditActivity,
 * or through a web import for Facebook or Google built by ImportIntentFactory. Each choice is
 * started for a result under one request code, and the result intent may carry updated
 * PendingAccountData that replaces the held copy. The Facebook and Google buttons are shown only
 * while AccountManager has a URL for them. Missing URLs are requested when the view is ready, and
 * the buttons are refreshed again on URL-changed notifications. A successful result in
 * RegisterWithPhoneNumber mode moves on to privacy onboarding and closes the host activity.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.manager.AccountManager
import com.zallatia.dentcore.manager.AccountManager.AccountNotification.NotificationType
import com.zallatia.dentcore.manager.AnalyticsSession
import com.zallatia.dentcore.manager.CoreServices
import com.zallatia.dentcore.model.account.AccountData.ImportType
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.base.BaseNotificationFragment
import com.zallatia.dentuicore.base.intents.PendingAccountDataIntents
import com.zallatia.dentuicore.common.RequestCode
import com.zallatia.dentuicore.common.ValidationResult
import com.zallatia.dentuicore.onboarding.OnboardingPrivacyActivity
import com.zallatia.dentuicore.web.ImportIntentFactory

class AccountDataImportFragment : BaseNotificationFragment() {

    /**
     * Set by the host activity before the view appears, updated with importType on selection, and
     * replaced by data returned from a started flow.
     */
    private var pendingData: PendingAccountData? = null

    private fun finishActivity() {
        activity?.finish()
    }

    /**
     * Null before onCreateView or after the view is gone, which turns the visibility updates into
     * no-ops.
     */
    private fun getImportView() = view as AccountDataImportView?

    private fun handleImportResult(resultCode: Int, data: Intent?) {
        // Loaded first so that the mode check below sees the data returned by the flow; a result
        // without data keeps the previous copy.
        loadPendingData(data)

        if (pendingData?.mode == AccountMode.RegisterWithPhoneNumber) {
            // Any other result code, or any other mode, leaves the user on this screen to pick
            // again.
            if (resultCode == ValidationResult.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE.ordinal) {
                openPrivacyOnboarding()
            }
        }
    }

    private fun startImport(url: String, eventName: String, updateCache: Boolean = false) {
        if (eventName.isNotEmpty()) {
            CoreServices.instance.trackEvent(eventName, activity)
        }

        // Only the Google import passes true for updateCache.
        startForResult(ImportIntentFactory.create(CoreProvider.getAppContext(), url, updateCache))
    }

    private fun importFacebook() {
        // Does nothing while the URL is not loaded, when refreshImportOptions also keeps the
        // button hidden.
        AccountManager.getFacebookImportUrl()?.apply { startImport(this, "FacebookAccountImport") }
    }

    private fun importGoogle() {
        AccountManager.getGoogleImportUrl()?.apply { startImport(this, "GoogleAccountImport", true) }
    }

    private fun bindViewListener(importView: AccountDataImportView) {
        importView.setViewListener(object : AccountDataImportView.ViewListener {
            override fun onImportTypeSelected(import: ImportType) {
                selectImportType(import)
            }
        })
    }

    private fun selectImportType(importType: ImportType) {
        // Recorded before launching so that the manual edit flow receives the chosen type inside
        // pendingData.
        pendingData?.importType = importType

        when (importType) {
            ImportType.Manually -> openManualEdit()
            ImportType.Facebook -> importFacebook()
            ImportType.Google -> importGoogle()
        }
    }

    private fun openManualEdit() {
        startForResult(AccountEditActivity.Launcher.create(CoreProvider.getAppContext(), pendingData!!))
    }

    private fun openPrivacyOnboarding() {
        activity?.apply { OnboardingPrivacyActivity.Launcher.start(this, false, 2)}
        // Finishing the host activity removes the import screen from the back stack behind
        // onboarding.
        finishActivity()
    }

    private fun startForResult(intent: Intent) {
        // All three flows share this code, so their results are handled the same way whichever
        // flow started them.
        startActivityForResult(intent, RequestCode.IMPORT_ACCOUNT_DATA.ordinal)
    }

    private fun loadPendingData(data: Intent?) {
        data?.apply {
            PendingAccountDataIntents.read(this)?.also {
                pendingData = it
                refreshImportOptions()
            }
        }
    }

    private fun ensureAccountUrls() {
        // Only absent URLs are requested; onViewReady refreshes the buttons right afterwards with
        // whatever is available.
        if (AccountManager.getFacebookImportUrl() == null) {
            AccountManager.loadFacebookImportUrl(activity?.applicationContext)
        }

        if (AccountManager.getGoogleImportUrl() == null) {
            AccountManager.loadGoogleImportUrl(activity?.applicationContext)
        }
    }

    private fun refreshImportOptions() {
        val facebookAvailable = (AccountManager.getFacebookImportUrl() != null)
        getImportView()?.setImportButtonVisible(ImportType.Facebook, facebookAvailable)

        val googleAvailable = (AccountManager.getGoogleImportUrl() != null)
        getImportView()?.setImportButtonVisible(ImportType.Google, googleAvailable)
    }

    fun setPendingData(data: PendingAccountData?) {
        pendingData = data
    }

    override fun onAccountNotification(notification: AccountManager.AccountNotification) {
        val isRelevantNotification = (notification.type == NotificationType.ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED ||
                                    notification.type == NotificationType.ACCOUNT_IMPORT_GOOGLE_URL_CHANGED)

        if (isRelevantNotification) {
            refreshImportOptions()
        }
    }

    override fun registerNotifications() {
        notificationTypes().apply {
            add(NotificationType.ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED)
            add(NotificationType.ACCOUNT_IMPORT_GOOGLE_URL_CHANGED)
        }
    }

    override fun unregisterNotifications() {
        // do nothing
    }

    override fun onViewReady() {
        ensureAccountUrls()
        refreshImportOptions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RequestCode.IMPORT_ACCOUNT_DATA.ordinal) {
            handleImportResult(resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout root must be an AccountDataImportView; the cast throws otherwise.
        val view = inflater.inflate(R.layout.fragment_account_data_import, container, false) as AccountDataImportView
        bindViewListener(view)

        return view
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSession.markResumed()
    }
}
