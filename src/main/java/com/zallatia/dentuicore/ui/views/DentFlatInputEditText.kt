/*
 * A FrameLayout wrapper that inflates an inner layout holding an edit text and a description
 * label, then relays the edit text's text, editor-action, focus and key events to a single
 * FlatInputListener. The constructor only stores styled attributes in properties, because the
 * children do not exist until onFinishInflate calls setUp. Every property setter funnels into
 * updateEditText or updateDescription, which look up the children by id on each call and return
 * early while they are missing. Once setUp has run, changing any property rebuilds the inner
 * views' state from all stored fields.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import animation.FontWeightHelper
import com.zallatia.dentapp.R

class DentFlatInputEditText : FrameLayout {

    interface FlatInputListener {
        fun onTextChanged(sender: DentFlatInputEditText, text: String)
        fun onSubmit(sender: DentFlatInputEditText)
        fun onFocusChanged(sender: DentFlatInputEditText, hasFocus: Boolean) {}
        fun onEnterPressed(sender: DentFlatInputEditText) {}
    }

    /**
     * Assignments here go through the property setters, but their view updates return early
     * because nothing is inflated yet. setUp applies the stored values later. recycle sits in
     * finally so the attribute array is released even if a read throws.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val theme: Resources.Theme? = context.theme
        val tas = theme?.obtainStyledAttributes(attrs, R.styleable.DentFlatInputEditText, 0, 0)

        try {
            descriptionText = tas?.getString(R.styleable.DentFlatInputEditText_descriptionText)
            initialText = tas?.getString(R.styleable.DentFlatInputEditText_text)
            hint = tas?.getString(R.styleable.DentFlatInputEditText_hint)
            // The raw attribute goes through FontWeightHelper.getFontWeight, and its
            // nativeInputType is kept as the type that updateEditText applies while the field is
            // editable.
            inputType = FontWeightHelper.getFontWeight(tas, R.styleable.DentFlatInputEditText_inputType).nativeInputType
        } finally {
            tas?.recycle()
        }
    }

    /** The padding of the inner edit text, around its text and hint. */
    fun setInnerPadding(left: Int, top: Int, right: Int, bottom: Int) {
        editTextView?.setPadding(left, top, right, bottom)
    }

    private fun addContentView() {
        // With a null parent the inflated root's own layout attributes are dropped, so addView
        // gives it this FrameLayout's default params.
        addView(LayoutInflater.from(context).inflate(R.layout.x, null))
    }

    //Listeners
    private fun attachListeners() {
        editTextView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                this@DentFlatInputEditText.onTextEdited(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // Returning false leaves the action unconsumed, so the edit text still runs its default
        // handling for DONE after onSubmit is delivered.
        editTextView?.setOnEditorActionListener { sender: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) this@DentFlatInputEditText.notifySubmit()
            return@setOnEditorActionListener false
        }

        editTextView?.setOnFocusChangeListener { view, hasFocus ->
            this@DentFlatInputEditText.dispatchFocusChange(view, hasFocus)
        }

        editTextView?.setOnKeyListener { view, keyCode, event ->
            return@setOnKeyListener this@DentFlatInputEditText.handleKeyEvent(view, keyCode, event)
        }
    }

    private fun dispatchFocusChange(view: View, hasFocus: Boolean) {
        viewListener?.onFocusChanged(this@DentFlatInputEditText, hasFocus)
    }

    /**
     * Only the key-up of Enter is consumed and reported, so onEnterPressed fires once per press.
     * Enter key-down and every other key return false and reach the edit text.
     */
    private fun handleKeyEvent(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER
            && event.action == KeyEvent.ACTION_UP
        ) {
            viewListener?.onEnterPressed(this@DentFlatInputEditText)
            return true
        }
        return false
    }
    //Listeners end


    private fun notifySubmit() {
        viewListener?.onSubmit(this@DentFlatInputEditText)
    }

    private fun onTextEdited(s: Editable?) {
        // A null editable and an empty string both count as empty. INVISIBLE keeps the label's
        // space, so the layout does not shift when the first character is typed or the last is
        // deleted.
        val isEmpty = s?.toString().orEmpty().isEmpty()
        descriptionTextView?.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
        viewListener?.onTextChanged(this@DentFlatInputEditText, s?.toString().orEmpty())
    }

    /**
     * Checked for null on every notification, so events raised with no listener set are dropped.
     */
    var viewListener: FlatInputListener? = null

    /**
     * Holds the attribute text only until setUp copies it into the edit text.
     */
    private var initialText: String? = null

    var descriptionText: String? = null
        set(value) {
            field = value
            updateDescription()
        }


    /**
     * Content must be added first because every later step finds children by id. Setting the
     * initial text after attachListeners lets the watcher update the description's visibility for
     * that text.
     */
    private fun setUp() {
        addContentView()
        attachListeners()
        initialText?.let { text = it }
        updateEditText()
        updateDescription()
    }


    protected fun updateDescription() {
        if (descriptionTextView == null)
            return
        descriptionTextView!!.text = descriptionText
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUp()
    }

    var hint: String? = null
        set(value) {
            field = value
            updateEditText()
        }

    var error: String? = null
        set(value) {
            field = value
            updateEditText()
        }

    var drawableEnd: Drawable? = null
        set(value) {
            field = value
            updateEditText()
        }

    var errorDrawable: Drawable? = null
        set(value) {
            field = value
            updateEditText()
        }

    /**
     * Rebuilds the whole inner state from the fields, so the order in which setters run does not
     * change the result. The end drawable is errorDrawable only when error is non-blank: null, ""
     * or "  " show drawableEnd.
     */
    protected fun updateEditText() {
        val et = editTextView ?: return
        et.hint = hint
        et.setError(error, null)
        et.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (error.isNullOrBlank()) drawableEnd else errorDrawable,
            null
        )

        et.isClickable = isEditable
        et.isFocusable = isEditable
        et.isFocusableInTouchMode = isEditable
        et.isLongClickable = isEditable

        // A non-editable field gets no input type at all
        var newInputType = if (isEditable) inputType else InputType.TYPE_NULL
        // Assigns only on change, so the input type is not reapplied on every unrelated setter
        // call.
        if (newInputType != et.inputType) {
            et.inputType = newInputType
        }

    }

    /**
     * Disabling also clears isEditable, which through its setter switches the edit text to
     * TYPE_NULL. Enabling restores the stored inputType.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        isEditable = enabled
        editTextView?.isEnabled = enabled
    }

    var isEditable = true
        set(value) {
            field = value
            updateEditText()
        }

    var inputType = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value
            updateEditText()
        }

    //Accessors
    val descriptionTextView: TextView?
        get() {
            val t = findViewById<View>(R.id.descriptionText)
            return (t as? TextView) ?: null
        }

    val editTextView: DentEditText?
        get() = findViewById(R.id.editText)



    /**
     * Returns null before inflation. Setting it before inflation has no effect, so attribute text
     * goes through initialText instead.
     */
    var text: String?
        get() {
            val editText = editTextView ?: return null
            return editText.text?.toString()
        }
        set(value) {
            editTextView?.setText(value)
        }

    fun setEditTextPadding(left: Int, top: Int, right: Int, bottom: Int) {
        editTextView?.setPadding(left, top, right, bottom)
    }

    fun requestEditFocus() {
        editTextView?.requestFocus()
    }

    /**
     * The argument is a cursor index and must lie within 0..text length, otherwise the edit text
     * throws.
     */
    fun setSelection(length: Int) {
        editTextView?.setSelection(length)
    }
}
