/*
 * Shows a phone-number entry screen used for both registering and logging in, on top of a
 * CoordinatorLayout. After inflation it looks up its child views by id, wires the input field, the
 * Enter key and the continue button to a Listener, and builds a terms text with two clickable
 * links. Callers drive it through setMode, setLoading, setContinueEnabled, setPhoneNumber and
 * showError. The showTermsOfUsage flag set by setMode is read again by setErrorVisibility, which
 * swaps the error and terms texts inside the same container.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zallatia.dentapp.R
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentapp.controls.DentInputEditText
import com.zallatia.dentapp.controls.DentTextView
import com.zallatia.dentcore.util.LinkSpannable
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AccountRegistrationView(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout(context, attrs) {

    /**
     * Callbacks for user actions; every call goes through viewListener, so events are silently
     * dropped while it is null.
     */
    interface Listener {
        fun onPrivacyPolicyClicked()

        fun onPhoneNumberChanged(phoneNumber: String)
        fun onTermsOfServiceClicked()
        fun onContinueClicked()
    }

    var viewListener: Listener? = null
    /**
     * Set by setMode and read by setErrorVisibility to decide whether the terms text comes back
     * once an error is hidden.
     */
    var showTermsOfUsage = true
    var termsAndUsageTextView: DentTextView? = null
    var phoneNumberInputField: DentInputEditText? = null
    var continueButton: FloatingActionButton? = null
    var progressBar: ProgressBar? = null
    private lateinit var descriptionControlsContainer: ConstraintLayout
    var descriptionTextView: DentTextView? = null
    private lateinit var errorTextView: TextSwitcher

    // Public interface

    fun getPhoneNumber(): String {
        // Yields an empty string when the field was not found or holds no text.
        return phoneNumberInputField?.text ?: ""
    }

    fun setPhoneNumber(value: String) {
        phoneNumberInputField?.text = value
        phoneNumberInputField?.editTextView?.let {
            it.requestFocus()
            // Puts the caret after the last character, so "12345" gets selection 5 and typing
            // continues at the end.
            it.setSelection(it.text?.length ?: 0)
        }
    }

    fun setLoading(loading: Boolean) {
        // The non-null assertions throw if called before onFinishInflate has found both views.
        ViewHelper.toggleProceedButtonAndProgressRing(continueButton!!, progressBar!!, loading)
        phoneNumberInputField?.isEnabled = !loading
    }

    fun setContinueEnabled(enabled: Boolean) {
        continueButton?.isEnabled = enabled
    }

    fun showError(error: String) {
        // An empty message hides the error; a non-empty one updates the text and shows it.
        val showMessage = error.isNotEmpty()
        if (showMessage) {
            // The text crossfades only when the error is already on screen; a first appearance
            // switches text without animation and relies on the visibility transition instead.
            setErrorText(error, isErrorVisible())
        }
        setErrorVisibility(showMessage = showMessage, animated = true)
    }

    fun isErrorVisible(): Boolean {
        return errorTextView.visibility == View.VISIBLE
    }

    fun setMode(mode: AccountMode) {
        // Register shows the terms; any other mode makes them INVISIBLE, which keeps their layout
        // space.
        showTermsOfUsage = (mode == AccountMode.Register)
        termsAndUsageTextView?.visibility = if (showTermsOfUsage) View.VISIBLE else View.INVISIBLE
        descriptionTextView?.text =
            context.getString(if (mode == AccountMode.Register) R.string.account_registration_hint else R.string.account_login_hint)
    }

    // Initialization

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views exist only after inflation, so the view fields stay null until this runs.
        initialize()
    }

    private fun initialize() {
        findViews()
        setUpViews()
    }

    private fun findViews() {
        termsAndUsageTextView = findViewById(R.id.termsAndUsageTextView)
        assert(termsAndUsageTextView != null)
        phoneNumberInputField = findViewById(R.id.phoneNumberInputField)
        assert(phoneNumberInputField != null)
        continueButton = findViewById(R.id.continueButton)
        assert(continueButton != null)
        progressBar = findViewById(R.id.progressBar)
        assert(progressBar != null)
        descriptionControlsContainer = findViewById(R.id.descriptionControlsContainer)
        errorTextView = findViewById(R.id.errorTextView)
        descriptionTextView = findViewById(R.id.descriptionText)
    }

    private fun setUpViews() {
        setUpPhoneNumberInput()
        setUpTermsText()
        setUpContinueButton()
        // The continue button starts disabled and stays so until setContinueEnabled(true).
        setContinueEnabled(false)
    }

    private fun setUpContinueButton() {
        continueButton?.setOnClickListener { notifyContinue() }
        continueButton?.isEnabled = false
    }

    private fun setUpPhoneNumberInput() {
        phoneNumberInputField?.viewListener = object : DentInputEditText.ViewListener {
            override fun onTextChanged(sender: DentInputEditText, newText: String) {
                notifyPhoneNumberChanged(newText)
            }

            // The keyboard's done action acts like tapping continue.
            override fun onEditorDone(sender: DentInputEditText) {
                notifyContinue()
            }
        }
        phoneNumberInputField?.editTextView?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Continue fires only on key release and that event is consumed; the matching
                // key-down returns false and passes through.
                if (event.action == KeyEvent.ACTION_UP) {
                    notifyContinue()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false

        }
    }

    // UI setup

    private fun setUpTermsText() {
        val termsAndConditionsText = createTermsString()
        termsAndUsageTextView?.text = termsAndConditionsText
        // Without LinkMovementMethod the link spans would not receive taps.
        termsAndUsageTextView?.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setErrorVisibility(showMessage: Boolean, animated: Boolean) {
        val messageVisibility = if (showTermsOfUsage) View.VISIBLE else View.INVISIBLE
        // With an error shown the terms are hidden; otherwise they follow the mode, so in login
        // mode both stay INVISIBLE.
        val infoVisibility = if (showMessage) View.INVISIBLE else messageVisibility
        val finalErrorVisibility = if (showMessage) View.VISIBLE else View.INVISIBLE
        val constraintProvider = ConstraintSet()
        // Cloning the container's current constraints means applyTo changes only these two
        // visibilities.
        constraintProvider.clone(descriptionControlsContainer)
        if (animated) {
            val autoTransition = AutoTransition()
            autoTransition.setOrdering(TransitionSet.ORDERING_TOGETHER)
            autoTransition.setDuration(200)
            // The delayed transition must start before applyTo so the visibility change animates
            // over 200 ms.
            TransitionManager.beginDelayedTransition(this, autoTransition)
        }
        constraintProvider.setVisibility(R.id.errorTextView, finalErrorVisibility)
        constraintProvider.setVisibility(R.id.termsAndUsageTextView, infoVisibility)
        constraintProvider.applyTo(descriptionControlsContainer)
    }

    private fun setErrorText(message: String, animated: Boolean) {
        // The switcher's children are read as TextViews to compare against the new message.
        val currentTextView = errorTextView.currentView as TextView

        if (animated) {
            errorTextView.inAnimation =
                AnimationUtils.loadAnimation(context, android.R.anim.fade_in).apply {
                    duration = 300
                }
            errorTextView.outAnimation =
                AnimationUtils.loadAnimation(context, android.R.anim.fade_out).apply {
                    duration = 100
                }
        } else {
            errorTextView.inAnimation = null
            errorTextView.outAnimation = null
        }

        // Setting the same message again would replay the fade, so it is skipped.
        if (message != currentTextView.text) {
            errorTextView.setText(message)
        }
    }

    // Event notification

    private fun notifyPhoneNumberChanged(newPhoneNumber: String) {
        viewListener?.onPhoneNumberChanged(newPhoneNumber)
    }

    private fun notifyContinue() {
        viewListener?.onContinueClicked()
    }

    // Internal string manipulation

    private fun createTermsString(): SpannableString {
        val linkPrivacyPolicy = context.getString(R.string.onboarding_root_privacy)
        val linkTerms = context.getString(R.string.terms_and_conditions_button)
        val fullString = context.getString(R.string.account_registration_terms)
        val privacyPolicyMarker = "#privacy-policy-placeholder"
        val termsOfServiceMarker = "#terms-of-service-placeholder"
        // The privacy index counts a terms marker before it as already replaced. A missing marker
        // gives -1, which setSpan rejects.
        val privacyPolicyStartIndex = fullString.indexOf(privacyPolicyMarker).let {
            // Example: for "See #terms-of-service-placeholder and #privacy-policy-placeholder"
            // with link text "Terms", the 38-character prefix becomes "See Terms and ", so the
            // privacy link starts at 14 in the final string.
            if (it >= 0) fullString.substring(0, it).replace(termsOfServiceMarker, linkTerms).length else it
        }
        val withPrivacyPolicy = fullString.replace(privacyPolicyMarker, linkPrivacyPolicy)
        // Taken after the privacy replacement; replacing the terms marker itself does not move its
        // own start, so this index is already final.
        val termsOfServiceStartIndex = withPrivacyPolicy.indexOf(termsOfServiceMarker)
        // replace swaps every occurrence of the marker, but only the first one found above
        // receives a link span.
        val withTermsOfService = withPrivacyPolicy.replace(termsOfServiceMarker, linkTerms)
        val textWithLinks = SpannableString(withTermsOfService)
        // The span covers exactly the inserted link text, e.g. start 14 plus its length.
        val privacyPolicyEndIndex = privacyPolicyStartIndex + linkPrivacyPolicy.length
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link; the span's
        // click goes to notifyPrivacyPolicy.
        textWithLinks.setSpan(
            LinkSpannable(context).apply { onClicked = { this@AccountRegistrationView.notifyPrivacyPolicy() } },
            privacyPolicyStartIndex,
            privacyPolicyEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val termsOfServiceEndIndex = termsOfServiceStartIndex + linkTerms.length
        // Same span setup for the terms link, whose clicks go to notifyTermsOfService.
        textWithLinks.setSpan(
            LinkSpannable(context).apply { onClicked = { this@AccountRegistrationView.notifyTermsOfService() } },
            termsOfServiceStartIndex,
            termsOfServiceEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return textWithLinks
    }

    private fun notifyPrivacyPolicy() {
        // Does nothing when no listener is set.
        viewListener?.onPrivacyPolicyClicked()
    }

    private fun notifyTermsOfService() {
        viewListener?.onTermsOfServiceClicked()
    }

}
