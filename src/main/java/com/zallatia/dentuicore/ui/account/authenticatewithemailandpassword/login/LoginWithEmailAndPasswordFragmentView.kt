/*
 * Holds the login form's state (e-mail, password, their error texts, error icons and the next
 * button's enabled state) in properties and mirrors it onto child views. Each update helper
 * returns early until its lateinit view is bound, so values assigned before inflation are kept and
 * pushed later by updateViews from onFinishInflate. Typing flows from the input listeners into
 * eMail or password. Their setters write back to the input only when the text differs, then notify
 * viewListener. Error texts and icons are only ever set from outside, and the button state is set
 * from outside or through setInputsEnabled.
 */
package com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.login

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import app.duration.setTextOrHide
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentInputEditText
import com.zallatia.dentuicore.ui.views.DentTextView

class LoginWithEmailAndPasswordFragmentView(
    context : Context,
    attrs : AttributeSet?
) : ScrollView(context, attrs) {

    var eMail : String? = null
        set(value) {
            // An unchanged value returns before the listener call, so onEMailChanged fires only on
            // real changes, whether typed or assigned by code.
            if(field == value) return
            field = value
            updateEMail()
            viewListener?.onEMailChanged()
        }

    var password : String? = null
        set(value) {
            if(field == value) return
            field = value
            updatePassword()
            viewListener?.onPasswordChanged()
        }

    /**
     * Has no equality guard, so assigning the same error text applies it again.
     */
    var eMailError : String? = null
        set(value) {
            field = value
            updateEMailError()
        }

    var passwordError : String? = null
        set(value) {
            field = value
            updatePasswordError()
        }

    var emailErrorIconVisible : Boolean = false
    set(value) {
        field = value
        updateEmailErrorIcon()
    }

    var passwordErrorIconVisible : Boolean = false
    set(value) {
        field = value
        updatePasswordErrorIcon()
    }

    var nextButtonEnabled : Boolean = false
    set(value) {
        field = value
        updateNextButton()
    }

    var viewListener : ViewListener? = null

    private lateinit var eMailTextInput : DentInputEditText
    private lateinit var passwordTextInput : DentInputEditText
    private lateinit var eMailErrorTextView : DentTextView
    private lateinit var passwordErrorTextView : DentTextView

    private lateinit var nextButton : DentButton


    private fun bindViews() {

        eMailTextInput = findViewById(R.id.login_email_input)
        passwordTextInput = findViewById(R.id.login_password_input)
        eMailErrorTextView = findViewById(R.id.login_email_error_text)
        passwordErrorTextView = findViewById(R.id.login_password_error_text)

        nextButton = findViewById(R.id.login_next_button)
    }

    /**
     * Views must be bound before listeners attach to them, and updateViews runs last so values
     * assigned before inflation reach the views.
     */
    private fun initialize() {

        bindViews()
        bindListeners()

        updateViews()
    }

    private fun bindListeners() {

        nextButton.setOnSingleClickListener {  viewListener?.onNextClicked()}

        // onActivated and onFocused re-read the field's text so eMail catches up even without a
        // text-change callback; repeats are dropped by the setter's guard.
        eMailTextInput.viewListener = object : DentInputEditText.ViewListener {
            override fun onActivated() {
                eMail = eMailTextInput.text
            }

            override fun onFocused() {
                eMail = eMailTextInput.text
            }

            override fun onTextChanged(newText : String?) {
                eMail = newText
            }
        }

        passwordTextInput.viewListener = object : DentInputEditText.ViewListener {
            override fun onActivated() {
                password = passwordTextInput.text
            }

            override fun onFocused() {
                password = passwordTextInput.text
            }

            override fun onTextChanged(newText : String?) {
                password = newText
            }
        }
    }

    private fun updateViews() {
        updateEMail()
        updatePassword()

        updateEMailError()
        updatePasswordError()

        updateNextButton()

        updatePasswordErrorIcon()
        updateEmailErrorIcon()
    }

    private fun updateEmailErrorIcon() {
        // Lets the setter run before onFinishInflate; the stored value is applied later by
        // updateViews.
        if (!::eMailTextInput.isInitialized) return
        eMailTextInput.iconShown = emailErrorIconVisible
    }

    private fun updateEMailError() {
        if (!::eMailErrorTextView.isInitialized) return
        eMailErrorTextView.setTextOrHide(eMailError)
    }

    private fun updateEMail() {

        if (!::eMailTextInput.isInitialized) return

        // Writes only on difference, so text that came from typing is not written back into the
        // same field.
        if ((eMailTextInput.text.toString() != eMail)) {
            eMailTextInput.text = eMail
        }
    }

    private fun updateNextButton() {

        if (!::nextButton.isInitialized) return

        nextButton.isEnabled = nextButtonEnabled
        nextButton.isClickable = nextButtonEnabled
        // Half opacity marks the disabled state: 1.0 when enabled, 0.5 when not.
        nextButton.alpha = (if(nextButtonEnabled) 1.0f else 0.5f)
    }

    private fun updatePasswordErrorIcon() {
        if (!::passwordTextInput.isInitialized) return
        passwordTextInput.iconShown = passwordErrorIconVisible
    }

    private fun updatePasswordError() {
        if (!::passwordErrorTextView.isInitialized) return
        passwordErrorTextView.setTextOrHide(passwordError)
    }

    private fun updatePassword() {

        if (!::passwordTextInput.isInitialized) return

        if ((passwordTextInput.text.toString() != password)) {
            passwordTextInput.text = password
        }
    }

    /**
     * Touches the lateinit inputs directly, so it may only be called after onFinishInflate. The
     * button goes through nextButtonEnabled and so also gets the alpha change.
     */
    fun setInputsEnabled(enable: Boolean) {
        eMailTextInput.isEnabled = enable
        passwordTextInput.isEnabled = enable
        nextButtonEnabled = enable
    }

    /**
     * The change callbacks run after the new value is stored, so an implementation can read eMail
     * or password from the view.
     */
    interface ViewListener {
        fun onNextClicked()
        fun onPasswordChanged()
        fun onEMailChanged()
    }

    /**
     * Child views exist only after inflation, so binding and initial updates happen here rather
     * than in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }
}
