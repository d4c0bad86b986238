package com.zallatia.dentuicore.util

import android.app.Activity
import com.zallatia.dentuicore.ui.videoplayer.VideoActivity

object VideoPlayerUtil {

    /**
     * Returns true no matter what launch does with the activity or URL.
     */
    fun playOnboardingVideo(activity: Activity?): Boolean {
        val url = "https://cdnvid.vendor.example/td/app-onboarding/playlist.m3u8"
        playVideoWithUrl(url, activity)
        return true
    }

    fun playVideoWithUrl(url: String, activity: Activity?) {
        VideoActivity.launch(activity, url)
    }

}
