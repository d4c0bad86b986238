/*
 * A FrameLayout that inflates a description label and a DentEditText and presents them as one
 * input field. Attributes read in init are stored in properties whose setters push them into the
 * child views. Those children exist only after onFinishInflate, so setupViews applies the stored
 * values again once the layout is inflated. Text edits set the description's visibility and, like
 * the Done action, are passed on to viewListener.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import com.zallatia.dentapp.AppResources
import com.zallatia.dentapp.R

class DentInputEditText @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    interface ViewListener {
        fun onEditorDone(view: DentInputEditText)
        fun onTextChanged(view: DentInputEditText, text: String)
    }

    var viewListener: ViewListener? = null

    /**
     * Kept until setupViews, because the text property writes straight into the child field, which
     * does not exist yet during init.
     */
    private var initialText: String? = null

    var descriptionText: String? = null
        set(value) {
            field = value
            updateDescription()
        }

    /**
     * Not stored here: it reads and writes the child field, so before inflation get returns null
     * and set does nothing.
     */
    var text: String?
        get() = editTextView?.text?.toString()
        set(value) {
            editTextView?.setText(value)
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

    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value
            updateEditText()
        }

    /**
     * Both properties search this layout's children each time they are read, so they return null
     * until inflateLayout has added the inflated view.
     */
    val descriptionTextView: TextView?
        get() = findViewById<View>(R.id.dent_input_edit_text_description_text_view) as? TextView

    val editTextView: DentEditText?
        get() = findViewById(R.id.dent_input_edit_text_edit)

    init {
        // Attribute indices as read below: 0 description, 1 hint, 2 input type, 3 initial text.
        // The finally block recycles the array even if a read throws.
        val typedArray: TypedArray? = context?.theme?.obtainStyledAttributes(
            attrs, AppResources.Styleable.DentInputEditText, 0, 0)

        try {
            descriptionText = typedArray?.getString(0)
            initialText = typedArray?.getString(3)
            hint = typedArray?.getString(1)
            // The raw value goes through mapInputType, so 5 becomes an e-mail field and any other
            // value is used as InputType flags; without the attribute it is TYPE_CLASS_TEXT.
            inputType = mapInputType(typedArray?.getInteger(2, InputType.TYPE_CLASS_TEXT)!!)
        } finally {
            typedArray?.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    protected fun updateDescription() {
        val view = descriptionTextView

        view?.let {
            it.text = descriptionText
        }
    }

    protected fun updateEditText() {
        val view = editTextView

        view?.let {
            it.hint = hint
            it.inputType = inputType
            it.error = error
        }
    }

    /**
     * Listeners are attached before the initial text is set, so the watcher also runs for that
     * text and sets the description's visibility from it.
     */
    private fun setupViews() {
        inflateLayout()
        setupListeners()
        initialText?.let { text = it }
        updateEditText()
        updateDescription()
    }

    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        val layoutId = R.layout.dent_input_edit_text
        // Inflated with no parent, so layout attributes on the inflated root are ignored and
        // addView gives it FrameLayout defaults.
        addView(inflater.inflate(layoutId, null))
    }

    private fun setupListeners() {
        editTextView!!.addTextChangedListener(this@DentInputEditText.onEditableChanged())
        editTextView!!.setOnEditorActionListener(this@DentInputEditText.onEditorAction())
    }

    private fun onEditableChanged() = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
            Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
            Unit

        override fun afterTextChanged(s: Editable?) = handleTextChanged(s)
    }

    private fun onEditorAction() = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> handleEditorAction()
            else -> Unit
        }

        // Returning false leaves the action unconsumed, so the editor's own handling of Done still
        // runs.
        return@OnEditorActionListener false
    }

    private fun handleTextChanged(editable: Editable?) {
        val editableText = editable?.toString() ?: ""

        // Typing "a" shows the description; deleting back to nothing makes it INVISIBLE, which,
        // unlike GONE, keeps its space in the layout.
        descriptionTextView?.visibility =
        if (editableText.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

        viewListener?.onTextChanged(this, editableText)
    }

    private fun handleEditorAction() {
        viewListener?.onEditorDone(this)
    }

    // Type 5 stands for an e-mail address field without suggestions
    private fun mapInputType(type: Int): Int {
        return when (type) {
            5 -> InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            else -> type
        }
    }
}
