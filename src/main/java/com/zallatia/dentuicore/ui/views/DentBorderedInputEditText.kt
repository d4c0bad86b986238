/*
 * Wraps a bordered text input made of a description label, an edit field and an optional icon,
 * inflated into this frame once XML inflation finishes. Public properties keep their values in
 * backing fields and push them to the child views through the update methods. Those methods do
 * nothing until the children exist, so values set early are applied later in initialize. Typing
 * flows back through a text watcher into the text property and then to the ViewListener. Enter key
 * releases go to the same listener.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StringRes
import com.zallatia.dentapp.R

class DentBorderedInputEditText(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    /**
     * Compared by exact value in updateEditText: only this combination keeps its input type when
     * the field is not editable.
     */
    private val passwordInputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

    interface ViewListener {
        fun onTextUpdated(newText: String?)
        /**
         * Has an empty default body, so implementers only need to handle text changes.
         */
        fun onEnterPressed() {}
    }

    var viewListener: ViewListener? = null

    private lateinit var descriptionTextView: DentTextView
    private lateinit var editTextView: DentEditText
    private lateinit var iconView: ImageView

    var descriptionText: String? = null
        set(value) {
            field = value
            updateDescription()
        }

    var text: String? = null
        set(value) {
            // Assigning the same value is a no-op, so the inner field is not touched again.
            if (field == value) return

            field = value
            updateEditText()
        }

    var hint: String? = null
        set(value) {
            field = value
            updateEditText()
        }

    var isEditable: Boolean = true
        set(value) {
            field = value
            updateEditText()
        }

    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value
            updateEditText()
        }

    var isIconShown: Boolean = false
        set(value) {
            field = value
            updateIcon()
        }

    /**
     * Children exist only from this point; setters called earlier just stored their values.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initialize()
    }

    /**
     * Disabling also makes the field non-editable, which through updateEditText switches most
     * input types to TYPE_NULL.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        isEditable = enabled
    }


    /**
     * Resolves the string resource and delegates to the String overload; with no argument the
     * password description resource is used.
     */
    fun setupForPasswordUsage(
        @StringRes descriptionTextResId: Int = R.string.password_description
    ) {
        val defaultDescription = context.getString(descriptionTextResId)
        setupForPasswordUsage(defaultDescription)
    }

    fun setupForPasswordUsage(descriptionText: String) {
        this.descriptionText = descriptionText
        // Sets a masked placeholder hint and the password input type, which updateEditText keeps
        // even when the field is not editable.
        hint = "***********"
        inputType = passwordInputType
    }

    /**
     * Needs initialize to have run; before onFinishInflate the lateinit field throws on access.
     */
    fun requestEditFocus() {
        editTextView.requestFocus()
    }

    fun setupForDefaultPasswordUsage() {
        setupForPasswordUsage(R.string.default_password_description)
    }

    fun setupForEmailUsage() {
        descriptionText = context.getString(R.string.email_description)
        hint = context.getString(R.string.email_hint)
        inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
    }


    private fun initViews() {
        // Inflated with no parent, so the layout root's XML layout params are not applied, and
        // addView attaches it with this frame's default params. Inside apply, findViewById
        // searches the inflated view.
        LayoutInflater.from(context).inflate(R.layout.dent_bordered_input_edit_text, null).apply {
            addView(this)

            descriptionTextView = findViewById(R.id.dent_bordered_input_edit_text_title)
            editTextView = findViewById(R.id.dent_bordered_input_edit_text_input)
            iconView = findViewById(R.id.dent_bordered_input_edit_text_icon_view)
        }
    }

    /**
     * Views must be bound before listeners attach and before the update methods push stored
     * values, which they would otherwise skip.
     */
    private fun initialize() {
        initViews()
        attachListeners()
        updateDescription()
        updateEditText()
        updateIcon()
    }

    private fun attachListeners() {
        val editText = editTextView
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(seq: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                onEditableChanged(s)
            }
        })
        // Only the Enter release notifies the listener and is consumed; the Enter press and all
        // other keys return false so the edit text handles them normally.
        editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                viewListener?.onEnterPressed()
                return@setOnKeyListener true
            } else
                return@setOnKeyListener false
        }
    }

    private fun updateDescription() {
        if (!::descriptionTextView.isInitialized) return
        descriptionTextView.text = descriptionText
    }

    private fun updateEditText() {
        if (!::editTextView.isInitialized) return
        editTextView.hint = hint

        // Only replace the shown text when it differs from the stored one
        if (editTextView.text?.toString() != text) {
            editTextView.setText(text)
        }

        editTextView.isClickable = isEditable
        editTextView.isFocusable = isEditable
        editTextView.isFocusableInTouchMode = isEditable
        editTextView.isLongClickable = isEditable

        // Example: not editable with the email type gives TYPE_NULL, while passwordInputType stays
        // set so the text remains masked.
        val newInputType = if (isEditable || inputType == passwordInputType) inputType else InputType.TYPE_NULL
        // Skips the assignment when the type already matches, so updates caused by other setters
        // leave the field's input type alone.
        if (newInputType != editTextView.inputType) {
            editTextView.inputType = newInputType
        }
    }

    private fun updateIcon() {
        if (!::iconView.isInitialized) return
        iconView.visibility = if (isIconShown) VISIBLE else GONE
    }

    /**
     * Runs after every edit. Text set through the text property already matches the stored value
     * and returns here, so the listener hears only changes that did not come through that
     * property, such as typing.
     */
    private fun onEditableChanged(editable: Editable?) {
        val newText = editable?.toString()
        if (newText == text) return

        text = newText

        viewListener?.onTextUpdated(newText)
    }

    /**
     * Delegates the cursor position to the inner field; the value must lie within its current text
     * length.
     */
    fun setSelection(length: Int) {
        editTextView.setSelection(length)
    }
}
