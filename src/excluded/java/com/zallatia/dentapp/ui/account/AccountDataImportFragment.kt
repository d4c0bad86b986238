/*
 * Lets the user fill in pending account data manually, from Facebook or from Google.
 * AccountDataImportView reports a choice through its Listener. The fragment records that import
 * type on pendingData and starts an activity for result under IMPORT_ACCOUNT_DATA. A social button
 * is shown only once AccountManager holds its URL. refreshData requests any missing URL, and the
 * URL-changed notifications redo visibility. Returned data replaces pendingData, and a success
 * result in Register mode opens privacy onboarding and finishes the host.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helpers.AccountIntentHelper
import com.zallatia.dentapp.manager.AccountManager
import app.core.DentRepository.AppEvent.NotificationType
import com.zallatia.dentapp.manager.AnalyticsTracker
import com.zallatia.dentapp.managers.AppSession
import com.zallatia.dentapp.manager.NavigationHelper
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentapp.ui.BaseFragment
import com.zallatia.dentapp.ui.DentDefines.RequestCode
import com.zallatia.dentapp.ui.DentDefines.ResultCode
import com.zallatia.dentapp.ui.account.AccountDataImportView.ImportType
import com.zallatia.dentapp.ui.privacy.OnboardingPrivacyActivity

class AccountDataImportFragment : BaseFragment() {

    /*
     * Fields
     */
    private var pendingData: PendingAccountData? = null

    /*
     *
     * Public scope
     */
    fun setPendingData(data: PendingAccountData?){
        this.pendingData = data
    }

    /*
     *
     * Override scope
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout root must be an AccountDataImportView for this cast; the listener is bound
        // before returning so clicks reach handleImportType.
        val root = inflater.inflate(R.layout.fragment_account_data_import, container, false) as AccountDataImportView
        bindViewListener(root)
        return root
    }

    override fun onResume() {
        super.onResume()
        AppSession.ScreenTracker.trackAccountDataImport()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code sent was the enum ordinal, so the match is by ordinal; other codes go
        // to the base class.
        if(requestCode == RequestCode.IMPORT_ACCOUNT_DATA.ordinal) {
            onImportResult(resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun initViews() {
        // These are the only two types that onNetworkNotificationReceived reacts to.
        notificationTypes.add(NotificationType.ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED)
        notificationTypes.add(NotificationType.ACCOUNT_IMPORT_GOOGLE_URL_CHANGED)
    }

    override fun loadData() {

    }

    override fun refreshData(){
        // Requests any missing URL first, then sets buttons from what is known now; URLs that
        // arrive later come in through the notifications.
        ensureUrlsLoaded()
        updateImportButtons()
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        // Any other notification type falls through the when and is ignored.
        when(notification.type){
            NotificationType.ACCOUNT_IMPORT_FACEBOOK_URL_CHANGED, NotificationType.ACCOUNT_IMPORT_GOOGLE_URL_CHANGED -> updateImportButtons()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun ensureUrlsLoaded(){

        // Only a null URL triggers a request; known URLs are not fetched again.
        if(AccountManager.facebookImportUrl() == null){
            AccountManager.requestFacebookImportUrl(activity?.applicationContext)
        }

        if(AccountManager.googleImportUrl() == null){
            AccountManager.requestGoogleImportUrl(activity?.applicationContext)
        }

    }

    private fun updateImportButtons(){

        // Example: with a Facebook URL known and Google's null, Facebook becomes VISIBLE and
        // Google GONE; the manual button is never changed here.
        var shown = AccountManager.facebookImportUrl() != null
        getImportView()?.setImportButtonVisible(ImportType.Facebook, shown)

        shown = AccountManager.googleImportUrl() != null
        getImportView()?.setImportButtonVisible(ImportType.Google, shown)

    }

    /*
     *
     * Private scope
     */
    private fun startManualImport(){
        // pendingData must already be set; the !! throws otherwise.
        val enteredData: PendingAccountData = pendingData!!
        val intent = AccountEditActivity.createIntent(DentApplication.AppContext(), enteredData)
        startActivityForImport(intent)
    }

    private fun startFacebookImport(){
        val url: String? = AccountManager.facebookImportUrl()
        url?.let {
            // With no URL nothing starts; Google opens in an external browser and Facebook does
            // not.
            startSocialImport(it, "FacebookAccountImport", false)
        }
    }

    private fun startGoogleImport(){
        val url: String? = AccountManager.googleImportUrl()
        url?.let {
            startSocialImport(it, "GoogleAccountImport", true)
        }
    }

    private fun startSocialImport(url: String, details: String, useExternalBrowser: Boolean){

        // The details string doubles as the analytics event name; an empty string skips tracking.
        if(details.isNotEmpty()){
            AnalyticsTracker.sharedInstance().trackEvent(details, activity)
        }

        val intent: Intent = NavigationHelper.SocialImportIntentFactory.createImportIntent(DentApplication.AppContext(), url, useExternalBrowser)
        startActivityForImport(intent)
    }

    private fun startActivityForImport(intent: Intent){
        startActivityForResult(intent, RequestCode.IMPORT_ACCOUNT_DATA.ordinal)
    }

    /**
     * A null intent, or one without pending data, keeps the current data; found data replaces it
     * and refreshes the buttons.
     */
    private fun updatePendingData(intent: Intent?){
        intent?.let {
            val data = AccountIntentHelper.readPendingData(it)
            data?.let {
                pendingData = data
                updateImportButtons()
            }
        }
    }

    private fun onImportResult(resultCode: Int, data: Intent?){
        // Data from the result is taken whatever the result code; with no pending data at all,
        // handling stops.
        updatePendingData(data)

        val account = pendingData ?: return

        // if account import is done and mode is REGISTER
        if(account.mode == AccountMode.Register && resultCode == ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE.ordinal){
            // resultCode is the ordinal that HybridWebViewActivity.finishWithResult sets; other
            // modes or codes leave this screen open.
            openPrivacyThenFinish()
        }
    }

    private fun openPrivacyThenFinish(){

        activity?.let {
            OnboardingPrivacyActivity.launch(it,
                    false,
                    2)
        }

        // The host is finished after the privacy screen starts, so back navigation from that
        // screen does not return here.
        finishHostActivity()
    }

    private fun bindViewListener(root: AccountDataImportView){
        root.viewListener = object: AccountDataImportView.Listener{
            override fun onImportSelected(importType: AccountDataImportView.ImportType) {
                handleImportType(importType)
            }

        }
    }

    private fun handleImportType(importType: AccountDataImportView.ImportType) {
        // The type is stored before an import starts, so the manual edit intent carries it; a null
        // pendingData skips this.
        pendingData?.importType = importType
        when(importType){
            ImportType.Manually -> startManualImport()
            ImportType.Facebook -> startFacebookImport()
            ImportType.Google -> startGoogleImport()
        }
    }

    private fun finishHostActivity(){
        activity?.finish()
    }

    /**
     * The view is null before onCreateView and after onDestroyView, so callers use safe calls.
     */
    private fun getImportView(): AccountDataImportView? = view as AccountDataImportView?
}
