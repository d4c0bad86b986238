/*
 * Shows an earn-area error screen made of a title, a description and one action button, filled in
 * from an ErrorState. After inflation the view binds its three child views. Callers then pass a
 * state to setupWithError, which picks a per-state routine that either resolves string resources
 * or builds texts directly. Every routine ends in setupTexts, which pushes the texts into the
 * child views through setter properties, toggles the button, routes its click to viewListener and
 * sets the title's top margin. The last state given is kept so a button click can report it.
 */
package com.zallatia.dentapp.ui.earn

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.zallatia.dentapp.R
import com.zallatia.dentcore.helper.EarnErrorUtil.ErrorState
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.EsimManager
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.util.setOnSingleClickListener

class EarnErrorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface Listener {
        /**
         * Receives the errorState field as it is at click time, which may be null if no state was
         * ever set.
         */
        fun onButtonClicked(errorState: ErrorState?)
    }

    /**
     * Read when the button is clicked, not when the click handler is attached, so it may be
     * assigned before or after setupWithError.
     */
    var viewListener: Listener? = null

    private var errorState: ErrorState? = null
    /**
     * The setter only changes the title's top margin when its layout params are of the checked
     * LayoutParams type. For example, true gives 110dp and false gives 24dp, both converted to
     * pixels. Other params types are left untouched.
     */
    private var offlineState: Boolean = false
        set(value) {
            field = value
            val layoutParams = errorTitle.layoutParams
            if (layoutParams is LayoutParams) {
                // The offline layout pushes the title further down
                val topMarginValue =
                    if (value) ViewHelper.dpToPixels(context, 110) else ViewHelper.dpToPixels(context, 24)
                layoutParams.topMargin = topMarginValue
            }
        }

    private var errorButtonText: String? = null
        get() = field
        set(value) {
            field = value
            errorButton.text = value
        }

    /**
     * Has no backing field. Reading it reflects the button's current visibility, and writing it
     * goes through ViewHelper.changeVisibility.
     */
    private var isErrorButtonVisible: Boolean
        get() = errorButton.visibility == View.VISIBLE
        set(value) {
            ViewHelper.changeVisibility(errorButton, value)
        }

    private var errorDescriptionText: String? = null
        get() = field
        set(value) {
            field = value
            errorDescription.text = value
        }

    private var errorTitleText: String? = null
        get() = field
        set(value) {
            field = value
            errorTitle.text = value
        }

    /**
     * Assigned in bindViews, so every setter above that touches these views throws if it runs
     * before onFinishInflate.
     */
    private lateinit var errorTitle: DentTextView
    private lateinit var errorDescription: DentTextView
    private lateinit var errorButton: DentButton

    /**
     * Runs once the child views have been inflated, which is the earliest point where findViewById
     * can resolve the three ids.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        postLayoutInitialize()
    }

    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }

    private fun bindViews() {
        errorTitle = findViewById(R.id.earn_error_title_text_view)
        errorDescription = findViewById(R.id.earn_error_description_text_view)
        errorButton = findViewById(R.id.earn_error_button)
    }

    private fun setupControls() {}

    // region Setup method
    fun setupWithError(errorState: ErrorState) {
        // Requires onFinishInflate to have run first. The state is stored before branching, so a
        // state that falls to the else branch leaves the old texts on screen while later clicks
        // report the new state.
        this.errorState = errorState
        when (errorState) {
            ErrorState.Offline -> setupForOffline()
            ErrorState.Restricted -> setupForRestricted()
            ErrorState.UndisclosedReason -> setupForUndisclosedReason()
            ErrorState.LoggedOut -> setupForLoggedOut()
            ErrorState.TrackingDisabled -> setupForTrackingDisabled()
            ErrorState.MissingNames -> setupForMissingNames()
            ErrorState.MissingFlashCall -> setupForMissingFlashCall()
            ErrorState.NotVerified -> setupForNotVerified()
            ErrorState.IncompleteData -> setupForIncomplete()
            ErrorState.EsimNotInstalled -> setupForEsimUninstalled()
            else -> {}
        }
    }

    /**
     * No button text is given, so setupTexts clears the label and hides the button. It also
     * selects the 110dp title margin.
     */
    private fun setupForOffline() {
        setupTextsWithRes(
            titleRes = R.string.earn_error_offline_title,
            descriptionRes = R.string.earn_error_offline_description,
            offlineState = true
        )
    }

    private fun setupForMissingNames() {
        setupTextsWithRes(
            titleRes = R.string.earn_error_title,
            descriptionRes = R.string.earn_error_verification_name_description,
            buttonRes = R.string.earn_error_verification_name_action,
            showErrorButton = true
        )
    }

    private fun setupForMissingFlashCall() {
        setupTextsWithRes(
            titleRes = R.string.earn_error_title,
            descriptionRes = R.string.earn_error_verification_flashcall_description,
            buttonRes = R.string.earn_error_verification_flashcall_action,
            showErrorButton = true
        )
    }

    private fun setupForNotVerified() {
        setupTextsWithRes(
            titleRes = R.string.earn_error_title,
            descriptionRes = R.string.earn_error_verification_email_description,
            buttonRes = R.string.earn_error_verification_email_action,
            showErrorButton = true
        )
    }

    private fun setupForUndisclosedReason() {
        // Builds the title from a shared string by replacing its placeholder text with a fixed
        // value. The description is cleared by passing null.
        val errorMessage = context.getString(R.string.earn_error_tab_disabled_title)
        val errorWithPlaceholder = errorMessage.replace("(#error-placeholder)", "1150")
        setupTexts(
            titleText = errorWithPlaceholder,
            descriptionText = null
        )
    }

    private fun setupForRestricted() {
        val errorMessage = context.getString(R.string.earn_error_tab_disabled_title)
        // Uses the same shared string as setupForUndisclosedReason, but replaces a different
        // placeholder substring with a different fixed value.
        val errorWithPlaceholder = errorMessage.replace("#error-placeholder", "1142")
        setupTexts(
            titleText = errorWithPlaceholder,
            descriptionText = null
        )
    }

    private fun setupForLoggedOut() {
        setupTextsWithRes(
            titleRes = R.string.earn_error_not_logged_in_title,
            descriptionRes = R.string.earn_error_not_logged_in_description,
            buttonRes = R.string.earn_error_not_logged_in_action,
            showErrorButton = true
        )
    }

    private fun setupForTrackingDisabled() {
        setupTextsWithRes(
            titleRes = R.string.earn_error_title,
            descriptionRes = R.string.earn_error_tracking_disabled_description,
            buttonRes = R.string.earn_error_tracking_disabled_action,
            showErrorButton = true
        )
    }

    private fun setupForIncomplete() {
        // Blanks all three texts and hides the button, while still applying the 110dp title
        // margin.
        setupTexts(
            titleText = "",
            descriptionText = "",
            errorButtonText = "",
            showErrorButton = false,
            offlineState = true
        )
    }

    private fun setupForEsimUninstalled() {
        // A null result is treated as an empty list, so it leads to the same button text as having
        // no balances.
        val contractBalances = APIManager.getEsimContractBalances() ?: arrayListOf()
        setupTextsWithRes(
            titleRes = R.string.earn_error_unlock_rewards_title,
            descriptionRes = R.string.earn_error_verification_esim_uninstalled_description,
            buttonRes = when {
                // If eSIM is supported and there are no balances, the button shows the compatible
                // label. If eSIM is supported and there are balances, it shows profile setup. If
                // eSIM is not supported, the balances are ignored and it shows the teaser label.
                EsimManager.supportsEsim -> {
                    when (contractBalances.isEmpty()) {
                        true -> R.string.esim_teaser_card_compatible_button
                        false -> R.string.esim_profile_setup_button
                    }
                }

                else -> R.string.esim_teaser_card_button
            },
            showErrorButton = true
        )
    }

    private fun setupTexts(
        titleText: String,
        descriptionText: String?,
        errorButtonText: String? = null,
        showErrorButton: Boolean = false,
        offlineState: Boolean = false
    ) {
        this.errorTitleText = titleText
        this.errorDescriptionText = descriptionText
        // Turning null into an empty string ensures the label from a previous state is overwritten
        // rather than left showing.
        this.errorButtonText = errorButtonText ?: ""
        this.isErrorButtonVisible = showErrorButton

        // Attached again on every setup. The lambda reads the errorState field, not a captured
        // copy, so a click reports whichever state was set last.
        errorButton.setOnSingleClickListener { viewListener?.onButtonClicked(errorState) }
        // Assigned after the texts because its setter only adjusts margins. It depends on
        // errorTitle already being bound.
        this.offlineState = offlineState
    }

    private fun setupTextsWithRes(
        @StringRes titleRes: Int,
        @StringRes descriptionRes: Int,
        @StringRes buttonRes: Int? = null,
        showErrorButton: Boolean = false,
        offlineState: Boolean = false
    ) {
        // A null buttonRes gives null text, which setupTexts then turns into an empty label.
        val errorButtonText = buttonRes?.let { res -> context.getString(res) }
        setupTexts(
            titleText = context.getString(titleRes),
            descriptionText = context.getString(descriptionRes),
            errorButtonText = errorButtonText,
            showErrorButton = showErrorButton,
            offlineState = offlineState
        )
    }
    // endregion
}
