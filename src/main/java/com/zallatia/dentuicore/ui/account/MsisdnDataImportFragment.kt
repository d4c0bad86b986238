/*
 * Lets the user fill in pending account data from Facebook, from Google or by hand. A choice in
 * the view sets the import type on pendingData, then starts a web view or the account edit screen
 * for result under IMPORT_ACCOUNT_DATA. Pending data in the returned intent replaces pendingData.
 * A phone-number registration that returns the hybrid web view success code goes on to onboarding
 * completion and closes the host. The Facebook and Google buttons are shown only while
 * DentRepository holds their import URLs, and they are refreshed when URL-change events arrive.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.AccountAvatarUtils
import app.base.NetworkObservingFragment
import app.core.AnalyticsManager
import app.core.DentRepository
import app.referral2.ReferralManager
import com.zallatia.dentapp.R
import app.support.FlowRequest
import app.support.ResultCode
import app.api.ApiConfig
import app.webbrowser.WebViewLauncher
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.account.AccountData
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.ui.onboarding.OnboardingCompleteActivity

class MsisdnDataImportFragment : NetworkObservingFragment() {

    /**
     * Supplied by the host activity through setPendingData. openManualEntry force-unwraps it, so
     * it must be set before a manual import is chosen.
     */
    private var pendingData: PendingAccountData? = null

    /**
     * Does nothing unless the API version is v1. For each import URL that is still null, it calls
     * the repository fetch paired with that URL.
     */
    private fun ensureAppContext() {
        if (ApiConfig.apiVersion != ApiConfig.ApiVersion.v1)
            return
        if (DentRepository.importFacebookUrl == null) {
            DentRepository.fetchCarrierRoster(activity?.applicationContext)
        }
        if (DentRepository.importGoogleUrl == null)
            DentRepository.fetchReferralStatus(activity?.applicationContext)
    }

    /**
     * Touches only the Facebook and Google buttons; the manual button keeps its visibility.
     * Example: a Facebook URL is present and the Google URL is null, so Facebook becomes VISIBLE
     * and Google GONE. Nothing changes while importView is null.
     */
    private fun updateImportButtons() {
        val hasFacebook = DentRepository.importFacebookUrl != null
        importView?.setButtonVisibility(AccountData.ImportType.Facebook, hasFacebook)
        val hasGoogle = DentRepository.importGoogleUrl != null
        importView?.setButtonVisibility(AccountData.ImportType.Google, hasGoogle)
    }

    /**
     * Loads the returned data first, so the mode check uses it. If the intent carries no pending
     * data, the previous pendingData is kept. Example: mode RegisterWithPhoneNumber with the
     * success code completes onboarding, and any other pair stays on this screen.
     */
    private fun onImportResult(resultCode: Int, data: Intent?) {
        this.loadPendingData(data)
        if ((pendingData?.mode == AccountMode.RegisterWithPhoneNumber) &&
            (resultCode == ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE.ordinal))
            completeOnboarding()
    }

    /**
     * An empty tracking name skips analytics. Only the Google import asks for the fake user agent.
     */
    private fun openUrl(url: String, trackingName: String, useFakeUserAgent: Boolean = false) {
        if (trackingName.isNotEmpty())
            AnalyticsManager.trackWebScreen(
                trackingName, getActivity()
            )
        val webViewIntent = WebViewLauncher.createUserAgentIntent(
            CoreProvider.appContext(), url, useFakeUserAgent)
        this.startImportActivity(webViewIntent)
    }

    private fun importFacebook() {
        DentRepository.importFacebookUrl?.let { openUrl(it, "FacebookAccountImport") }
    }

    private fun importGoogle() {
        DentRepository.importGoogleUrl?.let { openUrl(it, "GoogleAccountImport", true) }
    }

    /**
     * Records the type on pendingData first; this is skipped if pendingData is null. Import types
     * other than the three listed only record the type.
     */
    private fun handleImportType(type: AccountData.ImportType) {
        pendingData?.importType = type
        when (type) {
            AccountData.ImportType.Facebook -> importFacebook()
            AccountData.ImportType.Google -> importGoogle()
            AccountData.ImportType.Manually -> openManualEntry()
            else -> {}
        }
    }

    private fun openManualEntry() {
        val intent = AccountEditActivity.createIntent(CoreProvider.appContext(), pendingData!!)
        this.startImportActivity(intent)
    }

    private fun completeOnboarding() {
        val intent = Intent(context, OnboardingCompleteActivity::class.java)
        startActivity(intent)
        finishHost()
    }

    /**
     * The fragment's root view, cast to the import view. It is null until onCreateView's view is
     * attached, so callers use safe calls.
     */
    private val importView: MsisdnDataImportView?
        get() = view as MsisdnDataImportView?

    private fun bindListener(view: MsisdnDataImportView) {
        view.viewListener = object : MsisdnDataImportView.ImportListener {
            override fun onImportSelected(importType: AccountData.ImportType) {
                handleImportType(importType)
            }
        }
    }

    private fun finishHost() {
        activity?.finish()
    }

    private fun loadPendingData(intent: Intent?) {
        val intent = intent ?: return
        val data = AccountAvatarUtils.getPendingAccountData(intent) ?: return

        pendingData = data
        updateImportButtons()
    }

    private fun startImportActivity(intent: Intent) {
        startActivityForResult(intent, FlowRequest.IMPORT_ACCOUNT_DATA.ordinal);
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_msisdn_data_import, container, false) as MsisdnDataImportView
        bindListener(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        ReferralManager.registerUser()
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED,
            DentRepository.AppEvent.EventType.ACCOUNT_IMPORT_GOOGLE_URL_CHANGED -> updateImportButtons()
            else -> {}
        }
    }

    /**
     * Subscribes to the two URL-change events, so onNetworkNotificationReceived can refresh the
     * buttons when a URL arrives.
     */
    override fun setUpViews() {
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_IMPORT_GOOGLE_URL_CHANGED)
    }

    override fun loadData() {
    }

    override fun attachPresenter() {
        // Starts any fetches that are still missing, then shows the buttons that match the URLs
        // already present.
        ensureAppContext()
        updateImportButtons()
    }

    /**
     * Only the import request is handled here; every other request code goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            FlowRequest.IMPORT_ACCOUNT_DATA.ordinal -> onImportResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun setPendingData(data: PendingAccountData?) {
        this.pendingData = data;
    }
}
