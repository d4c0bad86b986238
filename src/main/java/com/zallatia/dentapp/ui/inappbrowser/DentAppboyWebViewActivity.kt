/*
 * Shows the Appboy web view screen with the app's gradient drawable as its window background, and
 * keeps it in portrait. Both are applied only after the base class has run its own onCreate.
 */
package com.zallatia.dentapp.ui.inappbrowser

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import com.appboy.ui.AppboyWebViewActivity
import com.zallatia.dentapp.R

class DentAppboyWebViewActivity : AppboyWebViewActivity() {

    /**
     * Apply gradient background to this activity.
     */
    private fun applyGradientBackground() {
        // Resources.getDrawable without a theme uses no theme attributes when it loads the
        // drawable.
        val gradientDrawable = resources.getDrawable(R.drawable.activity_window_gradient)
        // Let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setBackgroundDrawable(gradientDrawable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyGradientBackground()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
