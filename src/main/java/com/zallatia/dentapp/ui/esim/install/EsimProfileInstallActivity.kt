package com.zallatia.dentapp.ui.esim.install

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.EsimManager
import app.core.EsimManager.DownloadResult
import app.support.SupportEmailHelper
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.network.base.NetworkError

/**
 * Installs an eSIM profile on the phone: shows the installing screen while EsimManager downloads
 * the profile, then the success or the failed screen. Without a profile to install, the server is
 * asked for a new one first. The caller gets INSTALL_ESIM_PROFILE_FAILED as result code when the
 * install failed.
 */
class EsimProfileInstallActivity : BaseActivity() {

    companion object {
        fun start(profile: EsimProfile?, activity: Activity) {
            activity.startActivityForResult(createIntent(activity, profile), DentDefines.RequestCode.INSTALL_ESIM_PROFILE.ordinal)
        }

        fun start(profile: EsimProfile?, fragment: Fragment) {
            val context = fragment.context ?: return
            fragment.startActivityForResult(createIntent(context, profile), DentDefines.RequestCode.INSTALL_ESIM_PROFILE.ordinal)
        }

        private fun createIntent(context: Context, profile: EsimProfile?): Intent =
            BaseActivity.createIntent(context, EsimProfileInstallActivity::class.java, profile)
    }

    /**
     * The profile handed over; the generic setup card hands over none, and then the released one,
     * or else a new one from the server, is installed.
     */
    private var profile: EsimProfile? = null

    private var failure: DownloadResult.ErrorResult? = null

    private fun showFragment(fragment: NetworkObservingFragment) {
        if (!isAlive()) return
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.activity_esim_profile_install_content_container, fragment)
            .commit()
    }

    private fun install() {
        showFragment(EsimInstallingProfileFragment.newInstance())
        profile = profile ?: activityData as? EsimProfile ?: EsimManager.findReleasedProfile()
        profile?.let { return install(it) }
        DentRepository.createEsimProfile(this) { created, _ ->
            profile = created as? EsimProfile
            profile?.let { install(it) } ?: onInstallResult(DownloadResult.ErrorResult("eSIM profile is not installable", NetworkError.StatusCode.eSimProfileIsNotInstallable))
        }
    }

    private fun install(profile: EsimProfile) =
        EsimManager.install(profile, this) { result -> runOnUiThread { onInstallResult(result) } }

    private val failedListener = object : EsimProfileInstallFailedFragment.Listener {
        override fun onRetry() = install()
        override fun onContactSupport() = SupportEmailHelper.sendEsimSetupFailedEmail(
            this@EsimProfileInstallActivity, profile, failure?.getErrorCode(), failure?.getMessage())
    }

    private val successListener = object : EsimProfileInstallSuccessFragment.Listener {
        override fun onDone() = finish()
    }

    private fun onInstallResult(result: DownloadResult) {
        when (result) {
            // The resolution screen reports back through the same receiver.
            is DownloadResult.ResolvableErrorResult -> Unit
            is DownloadResult.ErrorResult -> {
                failure = result
                setResult(DentDefines.ResultCode.INSTALL_ESIM_PROFILE_FAILED.ordinal)
                showFragment(EsimProfileInstallFailedFragment.newInstance().also { it.listener = failedListener })
            }
            else -> {
                setResult(RESULT_OK)
                showFragment(EsimProfileInstallSuccessFragment.newInstance().also { it.listener = successListener })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_esim_profile_install)
        setSupportActionBar(getToolbar())
        setToolbarTitleRes(R.string.esim_processing_toolbar_title)
        applyLightActionBar()
        // A recreated activity keeps a restored result screen. A restored installing screen installs
        // again, because the running install reports to the activity that was replaced.
        when (val shown = supportFragmentManager.findFragmentById(R.id.activity_esim_profile_install_content_container)) {
            is EsimProfileInstallSuccessFragment -> shown.listener = successListener
            is EsimProfileInstallFailedFragment -> {
                setResult(DentDefines.ResultCode.INSTALL_ESIM_PROFILE_FAILED.ordinal)
                shown.listener = failedListener
            }
            else -> install()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun setupContent() = Unit

    override fun refreshContent() = Unit

    override fun refreshOnResume() = Unit

    override fun handleNotification(notification: DentRepository.AppEvent) = Unit
}
