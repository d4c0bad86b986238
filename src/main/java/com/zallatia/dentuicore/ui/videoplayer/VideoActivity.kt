/*
 * Plays one video full screen in a PlayerFragment that gets the URL from the launch intent. The
 * activity closes when playback ends or the player view is clicked. The BaseActivity content hooks
 * do nothing here.
 */
package com.zallatia.dentuicore.ui.videoplayer

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.base.BaseActivity
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import app.core.DentRepository
import app.player.PlayerFragment
import com.zallatia.dentapp.R

class VideoActivity : BaseActivity(), PlayerFragment.PlayerCallbacks {

    companion object {

        fun launch(
            activity: Activity?,
            url: String?
        ) {
            // A null activity makes launch return without doing anything, so callers may pass an
            // activity that can be missing.
            if (activity == null)
                return

            activity.startActivity(BaseActivity.createIntent(activity, VideoActivity::class.java, url))
        }
    }

    /**
     * The fragment is built on first access, once per activity instance. After the activity is
     * recreated, a new instance is built and fails the contains check, so it replaces any restored
     * fragment in the container.
     */
    private val controller by lazy {
        PlayerFragment.newInstance(getUrlExtra(), this).apply {
            setUrl(this@VideoActivity.getUrlExtra())
        }
    }

    private fun addFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.activity_video_root_container, controller)
            .commit()
    }

    private fun ensureFragment() {

        if (!supportFragmentManager.fragments.contains(controller))
            addFragment()
    }

    override fun applyWindowStyle() {

        if (AppConfiguration.appearance.usesLightStatusBar)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setBackgroundDrawableResource(R.color.video_background)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        ensureFragment()
    }

    override fun refreshContent() = Unit

    override fun setupContent() = Unit

    override fun handleNotification(notification: DentRepository.AppEvent) = Unit

    override fun onPlaybackEnded() {
        finish()
    }

    override fun onViewClick() {
        finish()
    }

    override fun refreshOnResume() = Unit

    /**
     * Returns null when activityData is missing or is not a String, and that null is then passed
     * to the player as its URL.
     */
    private fun getUrlExtra() = activityData as? String
}
