package app.support

import android.app.Activity
import app.api.ApiConfig
import com.zallatia.dentuicore.ui.videoplayer.VideoActivity

object OnboardingVideoLauncher {
    // Opens the server's onboarding video in the in-app player and always returns true.
    fun launchOnboardingVideo(activity: Activity?): Boolean {
        playVideo(ApiConfig.instance.getBaseUrl() + "/api/static/videos/onboarding.mp4", activity)
        return true
    }

    fun playVideo(
        url: String,
        activity: Activity?,
    ) {
        VideoActivity.launch(activity, url)
    }
}
