package app.support

import android.app.Activity
import com.zallatia.dentuicore.ui.videoplayer.VideoActivity

object OnboardingVideoLauncher {
    // Opens the onboarding video in the in-app player and always returns true.
    fun launchOnboardingVideo(activity: Activity?): Boolean {
        playVideo("https://video.example/onboarding/playlist.m3u8", activity)
        return true
    }

    fun playVideo(
        url: String,
        activity: Activity?,
    ) {
        VideoActivity.launch(activity, url)
    }
}
