/*
 * Shows the password step of email-and-password registration. After inflation it looks up its
 * child views, routes text from the two password inputs into its own properties and sends clicks
 * on the button and on the terms and privacy links to a SetPasswordListener. Outside callers set
 * the email, error texts, error icons and button state through properties and setters, and each
 * pushes its value to the matching child view. Those update methods return early until the views
 * are bound, and updateViews applies all stored state once onFinishInflate has run.
 */
package com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.content.Context
import android.widget.ScrollView
import app.balance.PolicyTextBuilder
import app.support.RobotoFonts
import app.support.setOnSingleClickListener
import app.duration.setTextOrHide
import com.zallatia.dentuicore.ui.views.DentBorderedInputEditText
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentapp.R

class RegisterWithEmailAndPasswordSetPasswordFragmentView(
    context: Context,
    attrs: AttributeSet?
) : ScrollView(context, attrs) {

    /**
     * Implemented by whoever drives this screen. The change callbacks pass no value, so the
     * receiver reads password or passwordRepeat from this view.
     */
    interface SetPasswordListener {
        fun onCreateAccountClick()
        fun onPasswordChanged()
        fun onPasswordRepeatChanged()
        fun onTermsOfServiceClick()
        fun onPrivacyPolicyClick()
    }

    var viewListener: SetPasswordListener? = null

    /**
     * Stores the value and rebuilds the headline on every assignment, even when the value has not
     * changed.
     */
    var eMail: String? = null
        set(value) {
            field = value
            updateHeadline()
        }

    /**
     * Only a different value reaches onPasswordChanged, so assigning the same text twice notifies
     * once. Assigning from code notifies the listener just as typing does.
     */
    var password: String? = null
        set(value) {
            if (field != value) {
                field = value
                viewListener?.onPasswordChanged()
            }
        }

    var passwordRepeat: String? = null
        set(value) {
            if (field != value) {
                field = value
                viewListener?.onPasswordRepeatChanged()
            }
        }

    /**
     * Only a changed value is pushed to the error text view; null is handed straight to
     * setTextOrHide.
     */
    var passwordError: String? = null
        set(value) {
            if (field != value) {
                field = value
                updatePasswordError()
            }
        }

    var passwordRepeatError: String? = null
        set(value) {
            if (field != value) {
                field = value
                updatePasswordRepeatError()
            }
        }

    // Create account button related
    private var createAccountEnabled = false
    /**
     * Has no change check, so every call reapplies the button state.
     */
    fun setCreateAccountButtonEnabled(enabled: Boolean) {
        createAccountEnabled = enabled
        updateCreateAccountButton()
    }

    // Error icon related.
    private var passwordErrorIconShown = false
    /**
     * Redraws the input icon only when the requested visibility differs from the stored flag.
     */
    fun setPasswordErrorIconVisible(visible: Boolean) {
        if (passwordErrorIconShown != visible) {
            passwordErrorIconShown = visible
            updatePasswordErrorIcon()
        }
    }

    private var passwordRepeatErrorIconShown = false
    fun setPasswordRepeatErrorIconVisible(visible: Boolean) {
        if (passwordRepeatErrorIconShown != visible) {
            passwordRepeatErrorIconShown = visible
            updatePasswordRepeatErrorIcon()
        }
    }

    // View references
    private lateinit var passwordInput: DentBorderedInputEditText
    private lateinit var passwordRepeatInput: DentBorderedInputEditText
    private lateinit var passwordHeadlineView: DentTextView
    private lateinit var termsTextView: DentTextView
    private lateinit var createAccountButton: DentButton
    private lateinit var passwordErrorTextView: DentTextView
    private lateinit var passwordRepeatErrorTextView: DentTextView

    /**
     * Must run after inflation, because findViewById searches the inflated children by their
     * layout ids.
     */
    private fun bindViews() {
        passwordInput = findViewById(R.id.password_input)
        passwordRepeatInput = findViewById(R.id.password_repeat_input)
        passwordHeadlineView = findViewById(R.id.password_headline_view)
        termsTextView = findViewById(R.id.termsTextView)
        createAccountButton = findViewById(R.id.create_account_button)
        passwordErrorTextView = findViewById(R.id.password_error_text)
        passwordRepeatErrorTextView = findViewById(R.id.password_repeat_error_text)
    }

    /**
     * Binding comes first, because setUpListeners and updateViews read the lateinit view fields.
     */
    private fun initViews() {
        bindViews()
        setUpListeners()
        updateViews()
    }

    private fun setUpListeners() {
        val pw = this.passwordInput
        pw.setupForPasswordUsage()
        val pwrep = this.passwordRepeatInput
        pwrep.setupForDefaultPasswordUsage()
        // Typed text goes through the password setter, so the listener is notified by the setter's
        // change check and not directly from here.
        pw.viewListener = object : DentBorderedInputEditText.ViewListener {
            override fun onTextUpdated(newText: String?) {
                password = newText
            }
        }
        pwrep.viewListener = object : DentBorderedInputEditText.ViewListener {
            override fun onTextUpdated(newText: String?) {
                passwordRepeat = newText
            }
        }
        createAccountButton.setOnSingleClickListener(onClick = {
            viewListener?.onCreateAccountClick()
        })

        // Terms of service
        setUpTermsText()
    }

    private fun setUpTermsText() {
        // The lambdas read viewListener when a link is clicked, so a listener assigned after
        // inflation still receives the clicks.
        val str = PolicyTextBuilder.buildPolicyText(
            context = context,
            fullTextRes = R.string.policy_text_template,
            termsTextRes = R.string.terms_of_service,
            policyTextRes = R.string.privacy_policy,
            onTermsClicked = { viewListener?.onTermsOfServiceClick() },
            onPolicyClicked = { viewListener?.onPrivacyPolicyClick() },
            customLinkTypeFace = RobotoFonts.loadTypeface(RobotoFonts.RobotoVariant.BOLD, context),
            customLinkColorRes = R.color.link_color
        )
        val view = termsTextView
        view.setText(str)
        // Without a LinkMovementMethod, the clickable spans in the policy text do not react to
        // touches.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Replays state that setters stored before the views were bound, when their update calls
     * returned early.
     */
    private fun updateViews() {
        updateHeadline()
        updatePasswordError()
        updatePasswordRepeatError()
        updateCreateAccountButton()
        updatePasswordErrorIcon()
        updatePasswordRepeatErrorIcon()
        updateTermsText()
    }

    private fun updateCreateAccountButton() {
        // The early return lets setCreateAccountButtonEnabled run before inflation; the flag is
        // kept and applied later by updateViews.
        if (!::createAccountButton.isInitialized) return
        val button = createAccountButton
        button.isEnabled = createAccountEnabled
        button.isClickable = createAccountEnabled
        // A disabled button is drawn at half opacity as well as being made non-clickable.
        button.alpha = if (createAccountEnabled) {
            1.0f
        } else {
            0.5f
        }
    }

    private fun updateHeadline() {
        // Replace the placeholder in the headline template with the email and make the email bold.
        if (!::passwordHeadlineView.isInitialized) return
        val view = passwordHeadlineView
        val emailValue = eMail
        // A null email clears the headline instead of showing the template with its placeholder.
        if (emailValue == null) {
            view.setText("")
            return
        }
        val template = "Set a password to create an account with #email-placeholder"
            .replace("#email-placeholder", emailValue)
        val emailBeginIndex = template.indexOf(emailValue)
        val emailEndIndex = emailBeginIndex + emailValue.length
        val spannable = SpannableStringBuilder(template)
        // The bold span covers the range from emailBeginIndex up to, but not including,
        // emailEndIndex, which is the email text only.
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            emailBeginIndex,
            emailEndIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        view.text = spannable
    }

    private fun updatePasswordError() {
        if (!::passwordErrorTextView.isInitialized) return
        val view = passwordErrorTextView
        view.setTextOrHide(passwordError)
    }

    private fun updatePasswordErrorIcon() {
        if (!::passwordInput.isInitialized) return
        val view = passwordInput
        view.isIconShown = passwordErrorIconShown
    }

    private fun updatePasswordRepeatError() {
        if (!::passwordRepeatErrorTextView.isInitialized) return
        val view = passwordRepeatErrorTextView
        view.setTextOrHide(passwordRepeatError)
    }

    private fun updatePasswordRepeatErrorIcon() {
        if (!::passwordRepeatInput.isInitialized) return
        val view = passwordRepeatInput
        view.isIconShown = passwordRepeatErrorIconShown
    }

    /**
     * The link handling follows the view's enabled state: a disabled terms view gets no movement
     * method and no click or long-click handling, so its links do nothing.
     */
    private fun updateTermsText() {
        val view = termsTextView
        val enabled = view.isEnabled
        view.isClickable = enabled
        view.isLongClickable = view.isEnabled
        view.movementMethod = if (enabled) {
            LinkMovementMethod.getInstance()
        } else {
            null
        }
    }

    /**
     * Calling this with true also enables the create-account button, whatever state was set
     * before. It reads the bound views directly, so it must not be called before inflation.
     */
    fun setInputsEnabled(enable: Boolean) {
        passwordInput.isEnabled = enable
        passwordRepeatInput.isEnabled = enable
        termsTextView.isEnabled = enable
        setCreateAccountButtonEnabled(enable)
        updateTermsText()
    }

    // Lifecycle
    override fun onFinishInflate() {
        // The super call comes first; the children are then in place for initViews to look up.
        super.onFinishInflate()
        initViews()
    }
}
