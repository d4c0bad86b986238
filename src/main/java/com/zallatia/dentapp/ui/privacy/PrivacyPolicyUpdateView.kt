/*
 * A ScrollView-based custom view for the policy-update screen. After inflation it binds its accept
 * button, read-policy button and progress bar, then forwards button clicks to viewListener.
 * setInProgress switches between idle and busy looks: it disables and recolors the read button and
 * delegates the accept button and spinner to LoadingOverlayHelper.
 */
package com.zallatia.dentapp.ui.privacy

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import app.duration.LoadingOverlayHelper
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R

class PrivacyPolicyUpdateView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private lateinit var acceptButton: Button
    private lateinit var readPrivacyButton: Button
    private lateinit var progressBar: ProgressBar

    /**
     * The listener is read at click time, so it can be assigned after inflation. While it is null,
     * clicks are dropped.
     */
    var viewListener: Listener? = null

    private fun bindViews() {
        acceptButton = findViewById(R.id.privacy_policy_update_button_accept)
        readPrivacyButton = findViewById(R.id.privacy_policy_update_button_read_privacy_policy)
        progressBar = findViewById(R.id.privacy_policy_update_progress_bar)
    }

    private fun initialize() {
        bindViews()
        setupControls()
    }

    private fun setupControls() {
        acceptButton.setOnSingleClickListener {
            viewListener?.onAcceptClicked()
        }
        readPrivacyButton.setOnSingleClickListener {
            viewListener?.onReadPrivacyClicked()
        }
    }

    /**
     * For example, true disables the read button and gives it text_dark, while false re-enables it
     * with colorAccent. The helper receives the same flag for the accept button and spinner.
     */
    fun setInProgress(isInProgress: Boolean) {
        readPrivacyButton.isEnabled = !isInProgress
        if (isInProgress) {
            readPrivacyButton.setTextColor(ContextCompat.getColor(context, R.color.text_dark))
        } else {
            readPrivacyButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        }
        LoadingOverlayHelper.toggleLoading(acceptButton, progressBar, isInProgress)
    }

    /**
     * Child views exist only once inflation has finished, so binding cannot happen earlier, such
     * as in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    interface Listener {
        fun onReadPrivacyClicked()
        fun onAcceptClicked()
    }
}
