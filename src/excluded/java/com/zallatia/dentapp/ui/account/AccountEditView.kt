/*
 * A CoordinatorLayout that finds its input fields, user image, headline, commit button and
 * progress bar by id once inflation finishes, and then exposes their contents as plain string
 * properties. Edits in each of the three inputs go to viewListener as a separate per-field
 * callback, and commit button clicks go to onCommit. Before onFinishInflate, the nullable child
 * references make the property setters do nothing and the getters return "". The lateinit children
 * throw if they are used before that point.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.graphics.Bitmap
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.zallatia.dentapp.R
import com.zallatia.dentapp.util.ButtonProgressAnimator
import com.zallatia.dentapp.controls.DentInputEditText
import com.zallatia.dentapp.controls.DentTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AccountEditView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {

    /**
     * Stays null until bindViews runs, so every access goes through a safe call.
     */
    private var userImageView: ImageView? = null
    private var firstNameInput: DentInputEditText? = null
    private var lastNameInput: DentInputEditText? = null
    private var emailInput: DentInputEditText? = null
    /**
     * setRegistrationHeadlineTextViewHidden and setProgressVisible use these lateinit views, so
     * calling them before onFinishInflate throws UninitializedPropertyAccessException.
     */
    private lateinit var registrationHeadlineTextView: DentTextView
    private lateinit var commitChangesButton: FloatingActionButton
    private lateinit var progressBar: ProgressBar
    /**
     * Assigned by the owner; while it is null, commits and text changes are dropped.
     */
    var viewListener: Listener? = null

    interface Listener {
        fun onCommit()
        fun onFirstNameChanged(firstName: String)
        fun onLastNameChanged(lastName: String)
        fun onEMailChanged(eMail: String)
    }

    var userImage: Bitmap? = null
        set(value) {
            field = value

            // A new circular drawable is built on every assignment, and it only reaches the screen
            // if userImageView is already bound.
            val userImageDrawable = RoundedBitmapDrawableFactory.create(context.resources, field)
            userImageDrawable.isCircular = true;
            userImageView?.setImageDrawable(userImageDrawable)
        }

    /**
     * The getter trims whitespace, so an input of "  Ann " reads back as "Ann"; the setter writes
     * the value untrimmed.
     */
    var firstName: String
        get() = firstNameInput?.text?.trim()?.toString() ?: ""
        set(value) {
            firstNameInput?.text = value
        }

    var lastName: String
        get() = lastNameInput?.text?.trim()?.toString() ?: ""
        set(value) {
            lastNameInput?.text = value
        }

    /**
     * Unlike the two name properties, the e-mail value is returned without trimming.
     */
    var eMail: String
        get() = emailInput?.text?.toString() ?: ""
        set(value) {
            emailInput?.text = value
        }

    /**
     * The message is shown on the input only at the moment it is set, so an error assigned before
     * binding is stored but never displayed.
     */
    var firstNameError: String = ""
        set(value) {
            field = value
            firstNameInput?.setError(field)
        }

    var lastNameError: String = ""
        set(value) {
            field = value
            lastNameInput?.setError(field)
        }

    var eMailError: String = ""
        set(value) {
            field = value
            emailInput?.setError(field)
        }

    fun setUserImageHidden(value: Boolean) {
        userImageView?.setVisibility(if (value) View.GONE else View.VISIBLE)
    }

    fun setRegistrationHeadlineTextViewHidden(value: Boolean) {
        registrationHeadlineTextView.setVisibility(if (value) View.GONE else View.VISIBLE)
    }

    /**
     * Passes the visibility flag to ButtonProgressAnimator together with the commit button and
     * progress bar.
     */
    fun setProgressVisible(visible: Boolean) {
        ButtonProgressAnimator.animate(commitChangesButton, progressBar, visible)
    }

    /**
     * Children exist only once inflation has finished, so binding and listener setup must happen
     * here and not in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        setupCommitButton()
    }

    private fun bindViews() {
        firstNameInput = findViewById(R.id.firstNameInput)
        lastNameInput = findViewById(R.id.lastNameInput)
        emailInput = findViewById(R.id.emailInput)
        userImageView = findViewById(R.id.userImageView)
        commitChangesButton = findViewById(R.id.actionButton)
        progressBar = findViewById(R.id.progressBar)
        registrationHeadlineTextView = findViewById(R.id.registrationHeadlineTextView)
    }

    /**
     * Besides the click handler, this also wires the text listeners, so the single call from
     * initViews sets up all input hooks.
     */
    private fun setupCommitButton() {
        commitChangesButton.setOnClickListener {
            viewListener?.onCommit()
        }
        setupTextListeners()
    }

    private fun setupTextListeners() {
        firstNameInput?.setViewListener(object : DentInputEditText.ViewListener {
            override fun onTextChanged(sender: DentInputEditText, newText: String) {
                viewListener?.onFirstNameChanged(newText)
            }

            // Editor-done events from the keyboard are ignored for every field.
            override fun onEditorDone(sender: DentInputEditText) {
                // Do nothing
            }
        })
        // Restricts the field to plain text and asks the keyboard to capitalize the start of
        // sentences.
        firstNameInput?.editTextView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        lastNameInput?.setViewListener(object : DentInputEditText.ViewListener {
            override fun onTextChanged(sender: DentInputEditText, newText: String) {
                viewListener?.onLastNameChanged(newText)
            }

            override fun onEditorDone(sender: DentInputEditText) {
                // Do nothing
            }
        })
        lastNameInput?.editTextView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        // The e-mail input gets only a listener; its inputType is left as the layout defines it.
        emailInput?.setViewListener(object : DentInputEditText.ViewListener {
            override fun onTextChanged(sender: DentInputEditText, newText: String) {
                viewListener?.onEMailChanged(newText)
            }

            override fun onEditorDone(sender: DentInputEditText) {
                // Do nothing
            }
        })
    }
}
