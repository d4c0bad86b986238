/*
 * Shows the privacy settings list (tracking switch, privacy policy, account export) and syncs the
 * tracking choice with the account. A switch toggle sets leaving, which makes saveSettings sync
 * and stops the list from being rebuilt. Only an ACCOUNT_SETTINGS_EDITED event clears leaving.
 * Saves run on resume, on back and on stop, unless back was already pressed. Export runs in two
 * steps: a click requests it, and the page opens when EXPORT_ACCOUNT_URL_CHANGED arrives.
 */
package com.zallatia.dentuicore.ui.privacy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.widget.CompoundButton
import android.widget.ListView
import app.base.BaseActivity
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.R
import app.settings.SettingsAdapter
import app.webbrowser.WebViewLauncher

class PrivacySettingsActivity : BaseActivity() {

    /**
     * Kept so saveSettings can read the current tracking switch.
     */
    private var settingsAdapter: SettingsAdapter? = null
    /**
     * True once tracking was toggled and not yet confirmed by ACCOUNT_SETTINGS_EDITED; gates both
     * syncing and list rebuilds.
     */
    private var leaving: Boolean = false
    /**
     * Set on the first back press and never reset, so onStop does not save a second time.
     */
    private var backPressed: Boolean = false

    companion object {
        /**
         * A null activity means nothing is started.
         */
        fun start(activity: Activity?) {
            activity ?: return
            val intent = Intent(activity, PrivacySettingsActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Writes the choice to accountSettings only if they are loaded, reports consent to analytics
     * every time, and marks a pending change.
     */
    private val trackingListener = { _: CompoundButton, isChecked: Boolean ->
        DentRepository.accountSettings?.trackingEnabled = isChecked
        AnalyticsManager.trackTrackingConsent(applicationContext, isChecked)
        leaving = true
    }

    private fun exportAccount() {
        // Nothing opens until the repository holds an export URL.
        val url = DentRepository.exportAccountUrl ?: return
        WebViewLauncher.openUrl(
            url,
            "ExportAccount",
            this@PrivacySettingsActivity
        )
    }

    private fun setupSettingsList() {
        // Each call builds a new adapter and replaces the one kept in the field.
        val settingsAdapter = SettingsAdapter(applicationContext)
        settingsAdapter.trackingChangeListener = trackingListener

        val settingsListView = findViewById<ListView>(R.id.settings_list)
        settingsListView.adapter = settingsAdapter

        settingsAdapter.notifyDataSetChanged()
        this.settingsAdapter = settingsAdapter
        settingsAdapter.privacyPolicyClickListener = {
            WebViewLauncher.openPrivacy(this@PrivacySettingsActivity)
        }

        // The click only requests the export; exportAccount opens the page once the URL
        // notification arrives.
        this.settingsAdapter?.exportClickListener = {
            DentRepository.exportAccount(applicationContext)
        }
    }

    private fun saveSettings() {
        // Without a pending toggle there is nothing to sync.
        if (!leaving) {
            return
        }

        // Re-apply the current switch state before syncing the settings
        val settingsAdapter = this.settingsAdapter
        // Calling the listener again writes the switch state once more, reports analytics again
        // and keeps leaving true.
        settingsAdapter?.trackingSwitch?.let { trackingSwitch ->
            trackingListener(trackingSwitch, trackingSwitch.isChecked)
        }

        DentRepository.refreshAccountSettings(applicationContext)
    }

    private fun setupSettingsListIfNeeded() {
        // Rebuilding while a change is pending would replace the adapter holding the toggled
        // switch.
        if (leaving) {
            return
        }

        setupSettingsList()
    }

    override fun refreshOnResume() {
        DentRepository.fetchUserProfile(applicationContext)
        setupSettingsListIfNeeded()
    }

    override fun refreshContent() {
        setupSettingsListIfNeeded()
    }

    /**
     * Each event type is checked on its own, and events of other types are ignored.
     */
    override fun handleNotification(notification: AppEvent) {
        if (AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED == notification.eventType) {
            reloadSettings()
        }

        if (AppEvent.EventType.ACCOUNT_SETTINGS_EDITED == notification.eventType) {
            resetLeaving()
        }

        if (AppEvent.EventType.EXPORT_ACCOUNT_URL_CHANGED == notification.eventType) {
            exportAccount()
        }
    }

    override fun setupContent() {
        notificationTypes.add(AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED)
        notificationTypes.add(AppEvent.EventType.ACCOUNT_SETTINGS_EDITED)
        notificationTypes.add(AppEvent.EventType.EXPORT_ACCOUNT_URL_CHANGED)
    }

    /**
     * saveSettings runs first. With a pending change, the real back navigation is posted 100 ms
     * later on the current thread's Handler; otherwise it happens at once.
     */
    override fun onBackPressed() {
        saveSettings()
        backPressed = true
        if (leaving) {
            Handler().postDelayed({
                super.onBackPressed()
            }, 100)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_privacy_settings)

        setToolbarTitleRes(R.string.privacy_settings_title)
        setSupportActionBar(getToolbar())
        applyLightActionBar()

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }

        // Unlike on resume, the list is always built here, regardless of leaving.
        setupSettingsList()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed, so it saves the same way.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // This only syncs if a toggle is still pending, for example after returning from the
        // privacy or export page.
        saveSettings()
        AnalyticsManager.trackActivityScreen(this)
    }

    override fun onStop() {
        super.onStop()
        // After a back press, onBackPressed has already saved.
        if (!backPressed) {
            saveSettings()
        }
    }

    private fun reloadSettings() {
        setupSettingsListIfNeeded()
    }

    private fun resetLeaving() {
        leaving = false
    }
}
