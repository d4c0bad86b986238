/*
 * Shows a menu fragment in one container and lets it push the screens it picks on top, with Back
 * and Up returning to the menu. The menu goes in without a back stack entry, and every screen it
 * opens is added under the "designSystem" entry. An attach listener gives every menu fragment, new
 * or restored, the same forwarding listener, and the first menu is shown only when the container
 * is empty.
 */
package com.zallatia.dentuicore.ui.gardatia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.core.DentRepository
import app.playground.PlaygroundMenuFragment
import com.zallatia.dentapp.R

class DesignSystemGardaTiaActivity : BaseActivity() {

    override fun refreshOnResume() {
        // no-op
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
        // no-op
    }

    override fun refreshContent() {
        // BaseActivity calls this on every start: a shown screen, also one restored on recreation,
        // stays.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null) return
        showFragment(PlaygroundMenuFragment().apply { setListener(menuListener) }, false)
    }

    /**
     * Forwards with addToBackStack left at true, so each screen the menu opens can be popped back
     * to the menu.
     */
    private val menuListener = object : PlaygroundMenuFragment.FragmentListener {
        override fun showFragment(fragment: Fragment) {
            this@DesignSystemGardaTiaActivity.showFragment(fragment)
        }
    }

    /**
     * The same enter and exit animations serve both push and pop. commitAllowingStateLoss does not
     * throw if state was already saved, but such a transaction can be lost on recreation.
     */
    private fun showFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter, R.anim.fragment_exit)
            replace(R.id.fragment_container, fragment)
            if (addToBackStack) {
                addToBackStack("designSystem")
            }
        }.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A menu restored on recreation, shown or in the back stack, gets its listener back.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? PlaygroundMenuFragment)?.setListener(menuListener)
        }
        // Must follow the attach listener, because the fragment manager restores fragments inside
        // super.onCreate and they would otherwise attach before the listener exists.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_design_system_show_reel)
        setToolbarTitle("Design System Show Reel")
        setSupportActionBar(getToolbar())
        applyLightActionBar()
        // Runs on first creation only; on recreation the fragment manager restores the shown screen.
        if (savedInstanceState == null) {
            refreshContent()
        }
    }

    override fun setupContent() {
        // no-op
    }

    companion object {
        /**
         * Starts the activity with no extras and no result expected.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DesignSystemGardaTiaActivity::class.java))
        }
    }

    /**
     * Up behaves like Back: it pops the last screen, or on the bare menu leaves the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
