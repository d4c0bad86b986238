/*
 * Routes launcher entries. When RootActivity has not been created yet, or the intent carries a
 * data Uri, it starts RootActivity with that Uri; otherwise it only finishes and leaves the
 * existing task unchanged. The BaseActivity hooks stay empty because this activity finishes during
 * onCreate.
 */
package com.zallatia.dentapp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.base.BaseActivity
import io.branch.referral.Branch
import app.core.DentRepository
import com.zallatia.dentapp.ui.dashboard.RootActivity

class LauncherActivity : BaseActivity() {
    override fun setupContent() {
    }

    override fun refreshContent() {
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
    }

    override fun refreshOnResume() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

        // A cold start means no RootActivity instance exists yet.
        val coldStart = !RootActivity.isCreated()
        Branch.getInstance().disableTracking(false)
        openRootOrFinish(coldStart)
    }

    private fun openRootOrFinish(coldStart: Boolean) {
        val intentData: Uri? = intent?.data
        // Example: tapping the launcher icon while the app already runs gives no data and
        // coldStart false, so this activity just closes.
        if(intentData == null && !coldStart) {
            finish()
            return
        }

        val intent = Intent(this, RootActivity::class.java)
        intent.data = intentData
        startActivity(intent)
        finish()
    }
}
