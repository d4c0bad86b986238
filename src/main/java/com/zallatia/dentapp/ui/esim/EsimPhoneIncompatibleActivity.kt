/*
 * An activity with a light toolbar that hosts EsimPhoneIncompatibleFragment in its content
 * container, and closes when the fragment asks to finish. Its only app-event handling is
 * refreshing the account menu when the account balance changes. Callers open it through the
 * companion's start methods.
 */
package com.zallatia.dentapp.ui.esim

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import com.zallatia.dentapp.R
import app.core.DentRepository
import app.core.DentRepository.AppEvent

class EsimPhoneIncompatibleActivity : BaseActivity() {
    /**
     * The fragment is created lazily, once per activity instance, and its finish listener is wired
     * when it is created.
     */
    val phoneIncompatibleFragment by lazy {
        EsimPhoneIncompatibleFragment.newInstance().also {
            it.listener = object: EsimPhoneIncompatibleFragment.Listener {
                override fun onFinishRequested() {
                    this@EsimPhoneIncompatibleActivity.finishFromFragment()
                }
            }
        }
    }

    private fun showFragment(fragment: NetworkObservingFragment) {
        // When isAlive reports false, no fragment transaction is made. Otherwise the fragment
        // replaces whatever the container holds, with no animations.
        if (!isAlive()) return

        supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(R.id.activity_esim_phone_incompatible_content_container, fragment)
                .commit()
    }

    /**
     * Events other than balance changes are ignored.
     */
    override fun handleNotification(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            AppEvent.EventType.ACCOUNT_BALANCE_CHANGED -> {
                refreshAccountMenu()
            }
            else -> {
            }
        }
    }

    override fun setupContent() {
        // Adds the balance-change type to the base class's notificationTypes, which is the one
        // type handled in handleNotification.
        notificationTypes.add(AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
    }

    override fun refreshOnResume() {
        //no op
    }

    override fun refreshContent() {
        refreshAccountMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_esim_phone_incompatible)
        setToolbarTitle(R.string.esim_phone_incompatible_toolbar_title)

        // The toolbar must be the action bar for the home item below to reach
        // onOptionsItemSelected.
        setSupportActionBar(toolbar)
        applyLightActionBar()

        showFragment(phoneIncompatibleFragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's home arrow acts like the back button.
        if (id == android.R.id.home) {
            //Back action
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        clearAmountClick()
    }

    private fun finishFromFragment() {
        finish()
    }

    companion object {
        fun start(fragment: Fragment) {
            // A fragment with no context starts nothing and returns silently.
            val context = fragment.context ?: return
            fragment.startActivity(createIntent(context))
        }

        fun start(activity: Activity) {
            activity.startActivity(createIntent(activity))
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context, EsimPhoneIncompatibleActivity::class.java)
        }
    }
}
