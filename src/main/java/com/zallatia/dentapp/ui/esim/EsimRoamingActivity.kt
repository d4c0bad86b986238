/*
 * Shows the roaming screen when the phone state permission is held. Otherwise it shows a
 * permission screen whose action asks for it. onRequestPermissionsResult then shows the roaming
 * screen or the retry screen, and the retry screen's action asks again. Each screen replaces the
 * one before in the single content container, and the roaming screen's action closes the activity.
 */
package com.zallatia.dentapp.ui.esim

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.EsimManager
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.esim.EsimProfile

/**
 * Asks for data roaming on an installed profile that needs it. Roaming can only be read with the
 * phone state permission, so that is asked for first (again from the retry screen when denied).
 */
class EsimRoamingActivity : BaseActivity() {

    companion object {
        fun start(profile: EsimProfile, fragment: Fragment) {
            // A fragment that is not attached has no context, and then nothing is started.
            val context = fragment.context ?: return
            fragment.startActivity(BaseActivity.createIntent(context, EsimRoamingActivity::class.java, profile))
        }
    }

    /**
     * Null when the activity data is missing or is not an EsimProfile.
     */
    private val profile get() = activityData as? EsimProfile

    private fun showFragment(fragment: NetworkObservingFragment) {
        // Screens are swapped without animation and kept off the back stack, so back leaves the
        // activity rather than stepping through screens.
        if (!isAlive()) return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.activity_esim_roaming_content_container, fragment)
            .commit()
    }

    private fun showRoaming() {
        // Without a profile there is nothing to ask roaming for, so the activity closes.
        val profile = profile ?: return finish()
        showFragment(EsimRoamingFragment.newInstance(profile).also {
            it.listener = object : EsimRoamingFragment.Listener {
                override fun onAction() = finish()
            }
        })
    }

    private fun showPermission(retry: Boolean) {
        // Both permission screens share this one request, so a retry makes the same system request
        // as the first ask.
        val request = { EsimManager.requestPhoneStatePermission(this) }
        showFragment(if (retry) EsimReadPhoneStatePermissionRetryFragment.newInstance().also {
            it.listener = object : EsimReadPhoneStatePermissionRetryFragment.Listener {
                override fun onAction() = request()
            }
        } else EsimReadPhoneStatePermissionFragment.newInstance().also {
            it.listener = object : EsimReadPhoneStatePermissionFragment.Listener {
                override fun onAction() = request()
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result counts. An empty array, as when the request is interrupted, counts
        // as denied and shows the retry screen.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) showRoaming() else showPermission(retry = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_esim_roaming)
        setSupportActionBar(getToolbar())
        applyLightActionBar()
        // Runs again when the activity is recreated, so the screen is chosen afresh from the
        // current permission state.
        if (EsimManager.hasPhoneStatePermission()) showRoaming() else showPermission(retry = false)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The base activity's content hooks have nothing to do here, because the fragments do all of
     * the work.
     */
    override fun setupContent() = Unit

    override fun refreshContent() = Unit

    override fun refreshOnResume() = Unit

    override fun handleNotification(notification: DentRepository.AppEvent) = Unit
}
