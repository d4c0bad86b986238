/*
 * Shows a list of privacy switches and saves them when the screen resumes or stops, but only if a
 * toggle is still pending. Each toggle changes the in-memory account settings and sets
 * needsRefresh. While that flag is set, calls that would rebuild the list are skipped. The flag is
 * cleared only when an ACCOUNT_SETTINGS_EDITED notification arrives. Other notifications rebuild
 * the list or open the account export URL.
 */
package com.zallatia.dentapp.ui.privacy

import android.os.Bundle
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.ListView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager.AccountHelper
import app.core.DentRepository.AppEvent as AccountNotification
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ACCOUNT_SETTINGS_CHANGED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.ACCOUNT_SETTINGS_EDITED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.EXPORT_ACCOUNT_URL_CHANGED
import com.zallatia.dentapp.manager.AnalyticsTracker
import com.zallatia.dentapp.manager.NavigationHelper
import com.zallatia.dentapp.ui.BaseActivity

class PrivacySettingsActivity : BaseActivity() {

    // True after a switch was toggled, until the settings are reported as edited
    private var needsRefresh: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_settings)
        setToolbarTitle(R.string.privacy_title)
        setSupportActionBar(toolbar2)
        showBackButton()

        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Does nothing unless a toggle is pending. If one is, the switches' current values are
        // written back and saved before the screen is tracked.
        saveSwitchStates()
        AnalyticsTracker.getInstance().trackActivity(this)
    }

    override fun onStop() {
        super.onStop()
        // This is the same pending-only save as in onResume, so a toggle made just before leaving
        // the screen is still saved.
        saveSwitchStates()
    }

    override fun registerNotifications() {
        // These three types are the ones onNetworkNotificationReceived checks for.
        notificationTypes.add(AccountNotification.NotificationType.ACCOUNT_SETTINGS_CHANGED)
        notificationTypes.add(AccountNotification.NotificationType.ACCOUNT_SETTINGS_EDITED)
        notificationTypes.add(AccountNotification.NotificationType.EXPORT_ACCOUNT_URL_CHANGED)
    }

    override fun loadData() {
        setBalanceClickListener()
    }

    override fun refreshData() {
        AccountHelper.refreshAccount(applicationContext)
        setBalanceClickListener()
    }

    private fun initViews() {
        // Each call builds a new adapter and replaces the one the list shows. Any switch views
        // held by the old adapter are dropped with it.
        val privacyListAdapter = PrivacyAdapter(applicationContext)

        privacyListAdapter.onNewsToggled = newsOptInChanged
        privacyListAdapter.onTrackingToggled = trackingOptOutChanged

        val privacyListView = findViewById<ListView>(R.id.listViewPrivacy)
        privacyListView.adapter = privacyListAdapter

        privacyListAdapter.notifyDataSetChanged()

        // The field keeps the newest adapter because saveSwitchStates reads the switches from it.
        adapter = privacyListAdapter
        adapter?.onPrivacyPolicyClicked = {
            NavigationHelper.openPrivacyPolicy(this@PrivacySettingsActivity)
        }
        adapter?.onExportClicked = {
            AccountHelper.requestExport(applicationContext)
        }
    }

    private var adapter: PrivacyAdapter? = null

    /**
     * Only the in-memory settings change here. If there are no settings, the change is skipped,
     * but needsRefresh is still set, so the next save runs anyway.
     */
    private val newsOptInChanged = { _: CompoundButton?, isChecked: Boolean ->
        val settings = AccountHelper.getSettings()

        settings?.setNewsletterEnabled(isChecked)
        needsRefresh = true
    }

    /**
     * Besides changing the settings, this switches analytics tracking on or off right away, before
     * anything is saved.
     */
    private val trackingOptOutChanged = { _: CompoundButton?, isChecked: Boolean ->
        val settings = AccountHelper.getSettings()

        settings?.setTrackingEnabled(isChecked)

        // Apply the choice to analytics tracking
        AnalyticsTracker.getInstance().setTrackingEnabled(applicationContext, isChecked)

        needsRefresh = true
    }

    private fun setBalanceClickListener() {
        // Rebuilding the list while a toggle is pending would replace the adapter whose switches
        // saveSwitchStates re-reads.
        if (needsRefresh) {
            return
        }

        initViews()
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        // Each type is checked on its own, so a notification runs only the branch that matches its
        // type.
        if (ACCOUNT_SETTINGS_CHANGED == notification.type) {
            this.registerApplication()
        }
        if (ACCOUNT_SETTINGS_EDITED == notification.type) {
            this.readActivityDataFromIntent()
        }
        if (EXPORT_ACCOUNT_URL_CHANGED == notification.type) {
            this.exportAccount()
        }
    }

    private fun registerApplication() {
        setBalanceClickListener()
    }

    private fun readActivityDataFromIntent() {
        // This is the only place needsRefresh becomes false again.
        needsRefresh = false
    }

    private fun exportAccount() {
        // When there is no export URL, nothing is opened.
        val url = AccountHelper.getExportUrl() ?: return

        NavigationHelper.openUrl(url, "ExportAccount", this)
    }

    // Re-applies the current switch states and saves the settings
    private fun saveSwitchStates() {
        if (!needsRefresh) {
            return
        }

        // Calling the toggle handlers again sets needsRefresh back to true. The flag therefore
        // stays set after saving until the edited notification arrives. The tracking handler also
        // sets analytics tracking again.
        if (adapter?.newsSwitch != null) {
            newsOptInChanged(adapter!!.newsSwitch!!, adapter!!.newsSwitch!!.isChecked)
        }

        if (adapter?.trackingSwitch != null) {
            trackingOptOutChanged(adapter!!.trackingSwitch!!, adapter!!.trackingSwitch!!.isChecked)
        }

        AccountHelper.saveSettings(applicationContext)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home arrow behaves like the system back action.
        if (item != null && item.getItemId() == android.R.id.home) {
            onBackPressed()

            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
