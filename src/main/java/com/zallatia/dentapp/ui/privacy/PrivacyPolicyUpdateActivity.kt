/*
 * Hosts the privacy-policy update screen: it inflates a layout with a fragment container, installs
 * one PrivacyPolicyUpdateFragment there and finishes itself when that fragment reports acceptance.
 * The fragment is created lazily, with its listener attached, on first access in onCreate. Back
 * presses are swallowed, and the refresh, notification and setup hooks from BaseActivity do
 * nothing here.
 */
package com.zallatia.dentapp.ui.privacy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class PrivacyPolicyUpdateActivity : BaseActivity() {

    /**
     * Lazy, so the acceptance listener is attached exactly once, when onCreate first asks for the
     * fragment.
     */
    private val updateFragment: PrivacyPolicyUpdateFragment by lazy { createFragment() }

    private fun createFragment(): PrivacyPolicyUpdateFragment {
        return PrivacyPolicyUpdateFragment.create().apply {
            setListener(object : PrivacyPolicyUpdateFragment.Listener {
                override fun onAccepted() {
                    finish()
                }
            })
        }
    }

    private fun showFragment(fragment: NetworkObservingFragment) {
        if (!isAlive()) return
        // onCreate runs again after recreation, so replace puts a fresh, listener-wired fragment
        // over any instance the fragment manager restored.
        supportFragmentManager.beginTransaction()
                .replace(R.id.privacy_policy_update_fragment_container, fragment)
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy_update)
        setSupportActionBar(toolbar)
        showFragment(updateFragment)
    }

    override fun refreshContent() {
    }

    override fun refreshOnResume() {
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
    }

    override fun setupContent() {

    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    companion object {
        fun start(activity: Activity?) {
            // A null activity is silently ignored rather than throwing.
            activity ?: return
            activity.startActivity(Intent(activity, PrivacyPolicyUpdateActivity::class.java))
        }
    }
}
