/*
 * Loading layout that looks up its child views once inflation finishes. hasTimedOut toggles the
 * cancel button's visibility and swaps the subtitle between the loading and the too-long message.
 * A cancel tap is forwarded to viewListener, which does nothing while it is null.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView

class ClaimRewardLoadingView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var viewListener: Listener? = null

    private lateinit var progressBar: ProgressBar
    private lateinit var titleTextView: DentTextView
    private lateinit var subtitleTextView: DentTextView
    private lateinit var btnCancel: DentButton

    /**
     * The initial false does not run the setter, so the layout's own visibility and text stay
     * until the first assignment. Assign it only after inflation, because the setter uses views
     * bound in onFinishInflate.
     */
    var hasTimedOut: Boolean = false
        /* Show cancel option after a timeout. */
        set(timedOut) {
            field = timedOut

            DimensionUtils.setViewVisibility(btnCancel, timedOut)  /* Message changes on timeout. */
            if (timedOut) {
                subtitleTextView.setText(R.string.fragment_loading_too_long)
            } else {
                subtitleTextView.setText(R.string.claim_reward_loading_subtitle)
            }
        }

    /**
     * Each id must exist in the inflated layout, because the setter and the click handler rely on
     * these fields.
     */
    private fun bindViews() {
        progressBar = findViewById(R.id.claim_reward_loading_progressbar)
        titleTextView = findViewById(R.id.claim_reward_loading_title)
        subtitleTextView = findViewById(R.id.claim_reward_loading_subtitle)
        btnCancel = findViewById(R.id.claim_reward_loading_cancel)
    }

    private fun initViews() {
        bindViews()
        setupCancelButton()
    }

    /**
     * Child views exist only after inflation completes, so binding cannot happen in the
     * constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun setupCancelButton() {
        btnCancel.setOnClickListener { onCancelClicked(it) }
    }

    private fun onCancelClicked(view: View) {
        viewListener?.onCancel()
    }

    interface Listener {
        fun onCancel()
    }
}
