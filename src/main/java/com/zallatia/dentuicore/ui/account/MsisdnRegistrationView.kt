/*
 * Provides a phone-number entry view built on CoordinatorLayout. After inflation it binds its
 * child views by id, wires the input field, continue button and terms links, and starts with
 * continue disabled. User actions go out through ViewListener, and the owner drives state through
 * setMode, setPhoneNumber, setInProgress, setContinueEnabled and showError. setMode stores
 * showTermsOfUsage, which updateControlsVisibility later uses to decide terms visibility, and
 * error changes swap text in a TextSwitcher and toggle visibility through a ConstraintSet
 * transition.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.transition.AutoTransition
import android.transition.TransitionManager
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
import app.balance.PolicyTextBuilder
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener
import com.zallatia.dentcore.model.account.AccountMode
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentuicore.ui.views.DentInputEditText
import com.zallatia.dentuicore.ui.views.DentTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class MsisdnRegistrationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : CoordinatorLayout(context, attrs) {

    /**
     * Callbacks to the owner; continue can arrive several times from the button, the input action
     * and the Enter key.
     */
    interface ViewListener {
        fun onContinue()

        fun onPhoneNumberChanged(newNumber: String)

        fun onTermsClicked()

        fun onPolicyClicked()
    }

    var viewListener: ViewListener? = null
    /**
     * Starts true and is rewritten by setMode, which keeps it true only for
     * RegisterWithPhoneNumber.
     */
    var showTermsOfUsage: Boolean = true

    var termsAndUsageTextView: DentTextView? = null
    var phoneNumberInputField: DentInputEditText? = null
    var continueButton: FloatingActionButton? = null
    var progressBar: ProgressBar? = null
    /**
     * Set in bindViews; calling showError or isErrorVisible before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var descriptionControlsContainer: ConstraintLayout
    private lateinit var errorTextView: TextSwitcher
    var descriptionTextView: DentTextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun setPhoneNumber(value: String) {
        phoneNumberInputField?.run {
            text = value
            performAction()
            // Moves the cursor to the end of the new text, or to 0 when the field reports no text.
            setSelection(phoneNumberInputField?.text?.length ?: 0)
        }
    }

    fun getPhoneNumber(): String {
        return phoneNumberInputField?.text ?: ""
    }

    /**
     * A non-empty message is swapped in with fades only if an error is already showing; an empty
     * message leaves the old text and just hides the error, restoring terms visibility from
     * showTermsOfUsage.
     */
    fun showError(error: String) {
        val hasError = !error.isEmpty()
        if (hasError) {
            showErrorText(error, isErrorVisible())
        }
        updateControlsVisibility(hasError, true)
    }

    fun setInProgress(isInProgress: Boolean) {
        // The non-null assertions throw if the layout lacks the button or progress bar.
        DimensionUtils.setLoading(continueButton!!, progressBar!!, isInProgress)
        // The input is disabled while loading so the number cannot change during a request.
        phoneNumberInputField?.isEnabled = !isInProgress
    }

    fun setMode(mode: AccountMode) {
        showTermsOfUsage = mode == AccountMode.RegisterWithPhoneNumber

        // INVISIBLE keeps the terms text's space in the layout, so hiding it does not shift the
        // other controls.
        val visibility = if(showTermsOfUsage) View.VISIBLE else View.INVISIBLE
        val description = if (mode == AccountMode.RegisterWithPhoneNumber) R.string.msisdn_registration_description else R.string.msisdn_login_description

        descriptionTextView?.setText(context.getString(description))
        termsAndUsageTextView?.visibility = visibility
    }

    private fun bindContinueButton() {
        continueButton?.setOnSingleClickListener {
            notifyContinue()
        }
    }

    private fun bindPhoneInput() {
        phoneNumberInputField?.viewListener = object : DentInputEditText.ViewListener {
            // The Enter key (reported as onFocused), the input action and the button all fire
            // onContinue, so the listener can receive repeated calls.
            override fun onFocused() {
                notifyContinue()
            }

            override fun onActivated() {
                notifyContinue()
            }

            override fun onTextChanged(newText: String?) {
                // A null text change is reported as an empty string.
                notifyPhoneNumberChanged(newText ?: "")
            }
        }
    }

    private fun notifyContinue() {
        viewListener?.onContinue()
    }

    private fun notifyPhoneNumberChanged(newNumber: String) {
        viewListener?.onPhoneNumberChanged(newNumber)
    }

    private fun notifyTermsClicked() {
        viewListener?.onTermsClicked()
    }

    private fun notifyPolicyClicked() {
        viewListener?.onPolicyClicked()
    }

    private fun setupViews() {
        bindPhoneInput()
        applyTermsText()
        bindContinueButton()
        // Continue starts disabled; the owner enables it through setContinueEnabled.
        setContinueEnabled(false)
    }

    private fun applyTermsText() {
        setTermsText(buildTermsText())
    }

    private fun buildTermsText(): SpannableString {
        // Configured custom text takes precedence, and in that case this view never fires
        // onTermsClicked or onPolicyClicked, since those are only wired into the generated policy
        // text.
        var customText = AppConfiguration.termsAndConditionsData.customText
        if (customText == null) {
            customText = PolicyTextBuilder.buildPolicyText(
                context,
                R.string.privacy_policy, R.string.terms_of_use, R.string.terms_text,
                { notifyPolicyClicked() },
                { notifyTermsClicked() }
            )
        }
        return customText
    }

    private fun bindViews() {
        termsAndUsageTextView = findViewById(R.id.termsAndUsageTextView)
        phoneNumberInputField = findViewById(R.id.phoneNumberInputField)
        continueButton = findViewById(R.id.continueButton)
        progressBar = findViewById(R.id.progressBar)
        descriptionControlsContainer = findViewById(R.id.descriptionControlsContainer)
        errorTextView = findViewById(R.id.errorTextView)
        descriptionTextView = findViewById(R.id.descriptionTextView)
    }

    private fun initViews() {
        bindViews()
        setupViews()
    }

    private fun updateControlsVisibility(show: Boolean, animated: Boolean) {
        // Example: with showTermsOfUsage true, staysVisible false and show true, the error becomes
        // VISIBLE and the terms INVISIBLE; with show false, the error is INVISIBLE and the terms
        // VISIBLE.
        var termsOfUsageVisibility = if (showTermsOfUsage) View.VISIBLE else View.INVISIBLE
        var errorVisibility = View.INVISIBLE
        if (show) {
            errorVisibility = View.VISIBLE
            // While an error is shown, the terms text is visible only if configured to stay visible
            termsOfUsageVisibility = if (showTermsOfUsage && AppConfiguration.termsAndConditionsData.staysVisible) View.VISIBLE else View.INVISIBLE
        }

        // The transition begins before the ConstraintSet is applied, so the visibility changes
        // animate together over 200 ms across the whole view; the cloned set changes only these
        // two visibilities.
        descriptionControlsContainer.run {
            ConstraintSet().also {
                it.clone(this)
                if (animated) {
                    AutoTransition().run {
                        setOrdering(AutoTransition.ORDERING_TOGETHER)
                        setDuration(200L)
                        TransitionManager.beginDelayedTransition(this@MsisdnRegistrationView, this)
                    }
                }

                it.setVisibility(R.id.errorTextView, errorVisibility)
                it.setVisibility(R.id.termsAndUsageTextView, termsOfUsageVisibility)
                it.applyTo(this)
            }
        }
    }

    private fun showErrorText(text: String, animated: Boolean) {
       // The switcher's current child must be a TextView for this cast to succeed.
       val currentTextView = errorTextView.currentView as TextView
       val fadeIn: Animation?
       val fadeOut: Animation?


       if (animated) {
           fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in).apply {
               duration = 300L
           }

           fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out).apply {
               duration = 100L
           }

       } else {
           fadeIn = null
           fadeOut = null
       }

       errorTextView.run {
           inAnimation = fadeIn
           outAnimation = fadeOut
           val currentText = currentTextView.text
           // Repeating the same message is skipped, so the switcher does not flip to its other
           // child and replay the fades.
           if (text != currentText) {
               setText(text)
           }
       }

    }

    fun isErrorVisible(): Boolean {
        // Reads the switcher's visibility, which updateControlsVisibility sets through the
        // ConstraintSet.
        return errorTextView.visibility == View.VISIBLE
    }

    private fun setTermsText(spannableString: SpannableString?) {
        termsAndUsageTextView?.run {
            text = spannableString
        }

        termsAndUsageTextView?.run {
            // LinkMovementMethod makes the clickable spans in the terms text respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setContinueEnabled(enable: Boolean) {
        continueButton?.isEnabled = enable
    }
}
