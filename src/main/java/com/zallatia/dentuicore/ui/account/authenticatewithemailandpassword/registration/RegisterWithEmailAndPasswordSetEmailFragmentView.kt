/*
 * Shows the registration step that collects an e-mail address, keeping the address, its error
 * text, error icon and next-button state in properties that are mirrored onto child views bound in
 * onFinishInflate. Text updates from the bordered input flow into eMail, whose setter notifies
 * viewListener only when the value actually changes. The next button forwards clicks to the same
 * listener. A headline button toggles a title container between shown and gone.
 */
package com.zallatia.dentuicore.ui.account.authenticatewithemailandpassword.registration

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import app.duration.setTextOrHide
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentBorderedInputEditText
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView

class RegisterWithEmailAndPasswordSetEmailFragmentView(
    context : Context,
    attrs : AttributeSet?
) : ScrollView(context, attrs) {

    var eMail : String? = null
        set(value) {
            if(field == value) return
            field = value
            updateEMail()
            viewListener?.onEMailChanged()
        }

    var eMailError : String? = null
        set(value) {
            // Unlike the login form, repeated error texts and icon states are skipped here.
            if (field == value) return
            field = value
            updateEMailError()
        }

    var emailErrorIconVisible : Boolean = false
    set(value) {
        if (field == value) return
        field = value
        updateEmailErrorIcon()
    }

    var nextButtonEnabled : Boolean = false
    set(value) {
        field = value
        updateNextButton()
    }

    var viewListener : ViewListener? = null

    private lateinit var eMailTextInput : DentBorderedInputEditText
    private lateinit var eMailErrorTextView : DentTextView
    private lateinit var nextButton : DentButton
    private lateinit var closeTitleButton : View
    private lateinit var titleContainer : View

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun bindViews() {

        eMailTextInput = findViewById(R.id.set_email_input)
        eMailErrorTextView = findViewById(R.id.set_email_error_text)
        nextButton = findViewById(R.id.set_email_next_button)
        closeTitleButton = findViewById(R.id.headline_button)

        titleContainer = findViewById(R.id.create_account_container)
    }

    private fun initialize() {

        bindViews()

        setUpListeners()

        updateViews()
    }

    private fun setUpListeners() {

        // The icon is hidden before the listener attaches; updateViews then sets it from
        // emailErrorIconVisible.
        eMailTextInput.isIconShown = false
        eMailTextInput.setupForEmailUsage()
        eMailTextInput.viewListener = object : DentBorderedInputEditText.ViewListener {

            // Enter only runs the interface's default behaviour and does not trigger
            // onNextClicked.
            override fun onEnterPressed() {
                super.onEnterPressed()
            }

            override fun onTextUpdated(newText : String?) {
                eMail = newText
            }
        }

        closeTitleButton.setOnSingleClickListener {
            toggleTitleVisibility()
        }

        nextButton.setOnSingleClickListener {
            viewListener?.onNextClicked()
        }
    }


    private fun updateViews() {

        updateEMail()
        updateEmailErrorIcon()

        updateEMailError()

        updateNextButton()
    }

    /**
     * Has no initialization guard, so eMailError may only change to a new value after
     * onFinishInflate has bound the views.
     */
    private fun updateEMailError() {
        eMailErrorTextView.setTextOrHide(eMailError)
    }


    /**
     * VISIBLE becomes GONE, and any other state (GONE or INVISIBLE) becomes VISIBLE.
     */
    fun toggleTitleVisibility() {
        titleContainer.visibility = (
            if (titleContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        )
    }

    private fun updateEMail() {

        if (!::eMailTextInput.isInitialized) return

        if ((eMailTextInput.text.toString() != eMail)) {
            eMailTextInput.text = eMail
            // Re-applies the icon state only when the text was actually replaced from the
            // property.
            updateEmailErrorIcon()
        }
    }

    private fun updateEmailErrorIcon() {
        if (!::eMailTextInput.isInitialized) return
        eMailTextInput.isIconShown = emailErrorIconVisible
    }

    private fun updateNextButton() {

        if (!::nextButton.isInitialized) return

        nextButton.isEnabled = nextButtonEnabled
        nextButton.isClickable = nextButtonEnabled
        // Half opacity marks the disabled state: 1.0 when enabled, 0.5 when not.
        nextButton.alpha = (if(nextButtonEnabled) 1.0f else 0.5f)
    }
    /**
     * onEMailChanged runs after the new address is stored, so an implementation can read eMail
     * from the view.
     */
    interface ViewListener {
        fun onNextClicked()
        fun onEMailChanged()
    }
}
