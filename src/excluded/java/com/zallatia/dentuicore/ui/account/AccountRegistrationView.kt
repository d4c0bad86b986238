/*
 * Hosts a phone-number entry screen used for both registration and login. After inflation it looks
 * up its child views and wires the input field and continue button so their events reach a
 * ViewListener. It also shows clickable terms text. A caller drives it through setMode,
 * setLoading, setContinueEnabled, showError and the phoneNumber property. Error and terms
 * visibility live in one ConstraintLayout and are switched through a ConstraintSet, optionally
 * with a transition. Child views are resolved only in onFinishInflate, so earlier calls see null
 * fields or uninitialized lateinit properties.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zallatia.dentcore.views.ProgressController
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.text.TermsTextProvider
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.util.ClickBinder
import com.zallatia.dentuicore.ui.views.DentInputEditText
import com.zallatia.dentuicore.ui.views.DentTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AccountRegistrationView : CoordinatorLayout {

    /**
     * Receives every user event from this view; while viewListener is null the events are dropped.
     */
    interface ViewListener {
        fun onContinueClicked()
        fun onPhoneNumberChanged(phoneNumber: String)
        fun onTermsClicked()
        fun onPrivacyClicked()
    }

    var phoneNumberInputField: DentInputEditText? = null

    var termsAndUsageTextView: DentTextView? = null

    var descriptionTextView: DentTextView? = null

    var continueButton: FloatingActionButton? = null

    var progressBar: ProgressBar? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private lateinit var errorTextView: TextSwitcher
    private lateinit var descriptionControlsContainer: ConstraintLayout
    /**
     * Written by setMode and read by updateDescriptionVisibility, so a mode change affects terms
     * visibility on the next showError call as well.
     */
    var showTermsOfUsage = true
    var viewListener: ViewListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    /**
     * A non-empty message is shown, and the text swap fades only if an error was already visible.
     * An empty message hides the error area but leaves its old text in place.
     */
    fun showError(error: String) {
        val hasError = error.isNotEmpty()
        if (hasError) {
            showErrorText(error, isErrorVisible())
        }
        updateDescriptionVisibility(hasError, true)
    }

    /**
     * The setter replaces the text and then moves the cursor to the end, so setting "555" leaves
     * the selection at index 3.
     */
    var phoneNumber: String
        get() = phoneNumberInputField?.text ?: ""
        set(value) {
            phoneNumberInputField?.setText(value)
           phoneNumberInputField?.run {
               refresh()
            this.setSelection(this.text?.length ?: 0)
        }

    }
    fun setContinueEnabled(enabled: Boolean) {
        continueButton?.isEnabled = enabled
    }

    /**
     * Reads a lateinit view, so it throws if called before findViews has run.
     */
    fun isErrorVisible() = (errorTextView.visibility == View.VISIBLE)

    fun setLoading(loading: Boolean) {
        // Both the button and the progress bar must exist in the layout, because the !! operator
        // throws otherwise.
        ProgressController.setLoading(continueButton!!, progressBar!!, loading)
        // Disabling the field keeps the number from being edited while loading is shown.
        phoneNumberInputField?.isEnabled = !loading
    }

    fun setMode(mode: AccountMode) {
        // Only RegisterWithPhoneNumber shows the terms and the registration hint. Every other mode
        // gets the login hint, and its terms view is INVISIBLE, so the view keeps its space in the
        // layout.
        showTermsOfUsage = (mode == AccountMode.RegisterWithPhoneNumber)
        val termsOfUsageVisibility = if (showTermsOfUsage) View.VISIBLE else View.INVISIBLE
        val descriptionId = when (mode) {
            AccountMode.RegisterWithPhoneNumber -> R.string.account_registration_hint
            else -> R.string.account_login_hint
        }
        descriptionTextView?.text = context.getString(descriptionId)
        termsAndUsageTextView?.visibility = termsOfUsageVisibility
    }

    private fun initialize() {
        findViews()
        setupViews()
    }

    private fun findViews() {
        termsAndUsageTextView = findViewById(R.id.termsAndUsageTextView)
        phoneNumberInputField = findViewById(R.id.phoneNumberInputField)
        continueButton = findViewById(R.id.continueButton)
        progressBar = findViewById(R.id.progressBar)
        descriptionControlsContainer = findViewById(R.id.descriptionControlsContainer)
        errorTextView= findViewById(R.id.errorTextView)
        descriptionTextView= findViewById(R.id.descriptionText)
    }

    private fun buildTermsText() : SpannableString {
        // A configured custom text takes precedence; otherwise the two click callbacks in the
        // built text forward to the listener.
        return AppConfiguration.termsAndConditionsData.customText ?: TermsTextProvider.build(context,
                                     R.string.onboarding_root_privacy,
                                     R.string.terms_and_conditions_button,
                                     R.string.account_registration_terms,
                                     { notifyTermsClicked() },
                                     { notifyPrivacyClicked() }
        )
    }

    private fun setupViews() {
        setupPhoneInput()
        setupTermsText()
        setupContinueButton()
        // Continue starts disabled until the caller enables it.
        setContinueEnabled(false)
    }

    private fun setupPhoneInput() {
        // Enter and the IME done action both act like pressing continue, and null text is reported
        // as "".
        phoneNumberInputField?.setViewListener(object : DentInputEditText.InputListener {
            override fun onEnterClicked() {
                notifyContinue()
            }

            override fun onActionDone() {
                notifyContinue()
            }

            override fun onTextChanged(text: String?) {
                notifyPhoneNumberChanged(text ?: "")
            }
        })
    }

    private fun setupTermsText() {

        val spannableText = buildTermsText()
        setTermsText(spannableText)
    }

    private fun setupContinueButton() {
        continueButton?.run {
            ClickBinder.bind(this) { notifyContinue() }
        }
    }

    private fun notifyPhoneNumberChanged(phoneNumber: String) {
        viewListener?.onPhoneNumberChanged(phoneNumber)
    }

    private fun notifyContinue() {
        viewListener?.onContinueClicked()
    }

    private fun notifyTermsClicked() {
        viewListener?.onTermsClicked()
    }

    private fun notifyPrivacyClicked() {
        viewListener?.onPrivacyClicked()
    }

    // With an error the error text is shown and the terms text stays only if configured to
    private fun updateDescriptionVisibility(hasError: Boolean, animate: Boolean) {
        // Example: with showTermsOfUsage true and staysVisible false, an error makes the error
        // VISIBLE and the terms INVISIBLE. Without an error, the terms are VISIBLE and the error
        // is INVISIBLE.
        var separatorVisibility = if (showTermsOfUsage) View.VISIBLE else View.INVISIBLE
        var errorVisibility = View.INVISIBLE
        if (hasError) {
            separatorVisibility = if(showTermsOfUsage && AppConfiguration.termsAndConditionsData.staysVisible) View.VISIBLE else View.INVISIBLE
            errorVisibility = View.VISIBLE
        }


        // Cloning the current constraints means applyTo changes only the two visibilities set
        // below.
        ConstraintSet().also { constraintSet ->
            constraintSet.clone(descriptionControlsContainer)

            if (animate) {
                AutoTransition().also {
                    it.ordering = TransitionSet.ORDERING_TOGETHER
                    it.duration = 200
                }.let {
                    // The delayed transition must begin before applyTo so that the constraint
                    // change is animated over 200 ms.
                    TransitionManager.beginDelayedTransition(this, it)
                }
            }
            constraintSet.setVisibility(R.id.errorTextView, errorVisibility)
            constraintSet.setVisibility(R.id.termsAndUsageTextView, separatorVisibility)
            constraintSet.applyTo(descriptionControlsContainer)
        }

    }


    private fun showErrorText(text: String, animate: Boolean) {

        // Assumes the switcher's children are TextViews, since the cast throws otherwise.
        val currentText = (errorTextView.currentView as TextView).text
        var inAnimation: Animation? = null
        var outAnimation: Animation? = null
        if (animate) {
            inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in).apply { duration = 300 }
            outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out).apply { duration = 100 }
        }
        // Both animations are assigned on every call, and null clears them, so a non-animated
        // switch happens instantly.
        errorTextView.inAnimation = inAnimation
        errorTextView.outAnimation = outAnimation

        // Skipping identical text avoids a pointless out/in switch of the same message.
        if (text != currentText) {
            errorTextView.setText(text)
        }
    }

    private fun setTermsText(text: SpannableString?) {
        termsAndUsageTextView?.text = text
        // Without LinkMovementMethod, the clickable spans in the terms text would not receive
        // taps.
        termsAndUsageTextView?.movementMethod = LinkMovementMethod.getInstance()
    }
}
