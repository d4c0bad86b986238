/*
 * Activity that hosts PackageCountrySelectionFragment in its container and can be started from a
 * fragment through start. Every base-class refresh and notification hook is implemented as a
 * no-op.
 */
package com.zallatia.dentapp.ui.esim.buy

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import app.base.BaseActivity
import app.core.DentRepository

import com.zallatia.dentapp.R

class PackageCountrySelectionActivity : BaseActivity() {

    companion object {
        fun start(fragment: Fragment) {
            // When the fragment is not attached to a context, nothing is started.
            val context = fragment.context ?: return
            fragment.startActivity(createIntent(context))
        }

        private fun createIntent(context: Context): Intent {
            return Intent(context, PackageCountrySelectionActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_country_selection)

        // Each call to onCreate adds a new fragment instance into
        // package_country_selection_container.
        supportFragmentManager.beginTransaction().add(
            R.id.package_country_selection_container,
            PackageCountrySelectionFragment.newInstance())
            .commit()
    }

    override fun refreshContent() { /* Empty */
    }

    override fun refreshOnResume() {/* Empty */
    }

    override fun handleNotification(notification: DentRepository.AppEvent) { /* Empty */
    }

    fun setupNotifications() { /* Empty */
    }
}
