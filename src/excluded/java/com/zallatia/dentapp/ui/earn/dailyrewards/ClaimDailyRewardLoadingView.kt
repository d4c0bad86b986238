/*
 * A loading panel with a progress bar, a title, a subtitle and a cancel button. After inflation it
 * binds its children and routes cancel taps to the optional listener. The hasTimedOut flag drives
 * the rest: it toggles the cancel button's visibility and picks the subtitle, the too-long message
 * when true and the normal loading text when false.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.zallatia.dentapp.R
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView

class ClaimDailyRewardLoadingView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface Listener {

        fun onCancelLoading()
    }

    var viewListener: Listener? = null

    /**
     * The initializer does not run the setter, so cancel visibility and subtitle come from the
     * layout until the first assignment. The setter touches lateinit views, so assign it only
     * after inflation.
     */
    var hasTimedOut = false
        set(value) {
            field = value

            ViewHelper.changeVisibility(btnCancel, value)
            if (value) {
                subtitleTextView.setText(R.string.fragment_loading_too_long)
            } else {
                subtitleTextView.setText(R.string.claim_reward_loading_subtitle)
            }
        }

    private lateinit var loadingBar: ProgressBar
    private lateinit var titleTextView: DentTextView
    private lateinit var subtitleTextView: DentTextView
    private lateinit var btnCancel: DentButton

    /**
     * Each cast fails if the id is missing from the layout or names a view of another type.
     */
    private fun bindViews() {
        loadingBar = (findViewById(R.id.claim_reward_loading_progressbar) as ProgressBar)
        titleTextView = (findViewById(R.id.claim_reward_loading_title) as DentTextView)
        subtitleTextView = (findViewById(R.id.claim_reward_loading_subtitle) as DentTextView)
        btnCancel = (findViewById(R.id.claim_reward_loading_cancel) as DentButton)
    }

    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }

    private fun setupControls() {

        // Each tap calls onCancelLoading, and nothing here filters repeated taps. While
        // viewListener is null, taps do nothing.
        btnCancel.setOnClickListener {
            viewListener?.onCancelLoading()
        }
    }

    /**
     * Binding waits for this callback because child views exist only once inflation is complete.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        postLayoutInitialize()
    }
}
