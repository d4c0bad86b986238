/*
 * Hosts a screen that lists the country codes passed in as activity data. The static start methods
 * pack the codes into an intent through BaseActivity.createIntent. In onCreate the activity sets
 * its layout and toolbar, then reads the codes back from activityData, builds
 * IncludedCountriesFragment from them and places it in the container. The fragment does all
 * loading, so most BaseActivity hooks are left empty.
 */
package com.zallatia.dentapp.ui.packageselection.includedcountries

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.packageitem.PackageItem

class IncludedCountriesActivity : BaseActivity() {
    /**
     * Lazy, so the fragment is made once per activity instance, when onCreate first shows it and
     * after the layout holding its container is set.
     */
    private val countriesFragment: IncludedCountriesFragment by lazy {
        IncludedCountriesFragment .newInstance (countryCodes)
    }

    companion object {
        fun start(fragment: Fragment, packageItem: PackageItem) {
            // Nothing is started when the package has no carrier or the carrier has no country
            // codes.
            packageItem.carrier?.countryCodes?.let {
               start(fragment, it)
            }
        }
        fun start(fragment: Fragment, countryCodes: Array<String>) {
            // A fragment that is not attached to a context returns here without starting anything.
            val context = fragment.context ?: return
            fragment.startActivity(createIntent(context, countryCodes))
        }
        private fun createIntent(context: Context, countryCodes: Array<String>): Intent =
            BaseActivity.createIntent(context, IncludedCountriesActivity::class.java, countryCodes)
    }
    /**
     * Null when activityData is missing or isn't an array, in which case the fragment gets null
     * codes and the adapter shows an empty list.
     */
    private val countryCodes get() = activityData as? Array<String>
    private fun showFragment(fragment: NetworkObservingFragment) {
        // Skips the transaction when isAlive reports false, so nothing is committed on an activity
        // that is going away.
        if (!isAlive()) return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.included_countries_fragment_container, fragment)
            .commit()
    }
    override fun refreshContent() {}
    override fun onSupportNavigateUp(): Boolean {
        // Makes the toolbar's Up arrow behave the same as Back.
        onBackPressed()
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_included_countries)
        setToolbarTitle(R.string.esim_included_countries_title)
        setSupportActionBar(toolbar)
        applyLightActionBar()
        showFragment(countriesFragment)
    }
    override fun shouldBackupActivityData(): Boolean = true
    override fun refreshOnResume() {}
    override fun setupContent() {}
    override fun handleNotification(notification: DentRepository.AppEvent) {}
}
