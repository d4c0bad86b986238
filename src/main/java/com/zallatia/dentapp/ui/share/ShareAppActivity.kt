/*
 * Hosts the share-the-app screen. onCreate sets up the layout, the toolbar title and the action
 * bar, and refreshContent places a single ShareAppFragment into the fragment container with a
 * fade.
 */
package com.zallatia.dentapp.ui.share

import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R

class ShareAppActivity : BaseActivity() {

    private fun addShareFragment() {
        val fragmentManager = supportFragmentManager

        // Returns early if a ShareAppFragment is already attached, such as one restored after
        // recreation, so repeated refreshContent calls don't swap in a new instance.
        for (fragment in fragmentManager.fragments) {
            if (fragment is ShareAppFragment) {
                return
            }
        }

        val fragment = ShareAppFragment.create()

        val transaction = fragmentManager.beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out)

        transaction.replace(R.id.fragment_container, fragment).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_share_app)

        setToolbarTitleRes(R.string.share_app_title)

        setSupportActionBar(getToolbar())

        resetActionBarStyle()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun refreshContent() {
        addShareFragment()
    }

    override fun refreshOnResume() {
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
    }

    override fun setupContent() {
    }

}
