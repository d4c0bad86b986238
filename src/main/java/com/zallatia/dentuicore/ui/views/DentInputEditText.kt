/*
 * Wraps two child editors, a flat one and a bordered one, and shows only the one chosen by
 * appearance while keeping text, description, hint and input type mirrored into both. Values from
 * XML or from callers are stored in this view's own properties, and each setter calls updateViews,
 * which pushes them into the children once they exist. Only the visible child gets a listener, and
 * its text edits flow back through the text setter and out to viewListener. Children are inflated
 * in onFinishInflate, so property writes made earlier, including those from the constructor, are
 * only stored and applied then.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import animation.FontWeightHelper
import com.zallatia.dentapp.R
import app.duration.DimensionUtils

class DentInputEditText : FrameLayout {
    enum class Appearance {
        Flat,
        Bordered;

        companion object {
            /**
             * Maps a stored attribute integer to a value by declaration order: 0 gives Flat, 1
             * gives Bordered, and anything else, such as 2 or -1, gives null.
             */
            fun fromOrdinal(pos: Int): Appearance? = if (pos in values().indices) {
                values()[pos]
            } else {
                null
            }
        }
    }

    /**
     * Receives events from whichever child is active: enter pressed arrives as onFocused, submit
     * from the flat child as onActivated, and every stored text change as onTextChanged.
     */
    interface ViewListener {
        fun onActivated()
        fun onFocused()
        fun onTextChanged(newText: String?)
    }

    private lateinit var flatEditText: DentFlatInputEditText
    private lateinit var borderedEditText: DentBorderedInputEditText

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Initialize from values provided from XML
        val array = context.theme?.obtainStyledAttributes(attrs, R.styleable.DentInputEditText, 0, 0)
        try {
            // An appearance attribute outside 0..1 makes fromOrdinal return null and the !!
            // throws, so XML must use only the two enum positions; a missing attribute reads as 0,
            // which is Flat.
            appearance = Appearance.fromOrdinal(array?.getInt(R.styleable.DentInputEditText_appearance, 0) ?: 0)!!
            descriptionText = array?.getString(R.styleable.DentInputEditText_descriptionText)
            text = array?.getString(R.styleable.DentInputEditText_text)
            hint = array?.getString(R.styleable.DentInputEditText_hint)
            inputType = FontWeightHelper.getFontWeight(array, R.styleable.DentInputEditText_inputType).nativeInputType
        } finally {
            array?.recycle()
        }
    }

    /**
     * Inflates the layout with no parent and adds its root to this frame; the layout must contain
     * both ids, since the results are assigned to non-null lateinit fields.
     */
    private fun inflateChildren() {
        addView(LayoutInflater.from(context)
                .inflate(R.layout.dent_input_edit_text, null))

        // Initialize child views
        flatEditText = findViewById(R.id.dent_input_edit_text_flat)
        borderedEditText = findViewById(R.id.dent_input_edit_text_bordered)
    }

    private fun init() {
        inflateChildren()

        onSetup()

        // Init view with the initial values
        updateViews()
    }

    private fun updateViews() {
        // Guard for calls made before onFinishInflate, such as the setters run from the
        // constructor; reading the lateinit children at that point would throw.
        if (!::flatEditText.isInitialized || !::borderedEditText.isInitialized) {
            return
        }

        val useFlat: Boolean
        val useBordered: Boolean

        // Detaching the listener from the hidden child means its edits and key events never reach
        // this view.
        when (appearance) {
            Appearance.Flat -> {
                flatEditText.viewListener = flatListener
                borderedEditText.viewListener = null
                useFlat = true
                useBordered = false
            }
            Appearance.Bordered -> {
                flatEditText.viewListener = null
                borderedEditText.viewListener = borderedListener
                useFlat = false
                useBordered = true
            }
        }

        DimensionUtils.setVisible(flatEditText, useFlat)
        DimensionUtils.setVisible(borderedEditText, useBordered)

        // The comparison stops a feedback loop: when a child reports new text, the setter calls
        // back here, the child already holds that text, so it is not written into it again.
        if (flatEditText.text != text) {
            flatEditText.text = text
        }

        if (borderedEditText.text != text) {
            borderedEditText.text = text
        }

        flatEditText.descriptionText = descriptionText
        borderedEditText.descriptionText = descriptionText

        flatEditText.hint = hint
        borderedEditText.hint = hint

        flatEditText.inputType = inputType
        borderedEditText.inputType = inputType

        updateIconVisibility()
    }

    /**
     * Forwards iconShown only to the bordered child, and only when the flat child is hidden and
     * the bordered one is visible; in the Flat appearance nothing is forwarded.
     */
    private fun updateIconVisibility() {
        val flatEditor = flatEditText
        if (flatEditor.visibility != View.VISIBLE) {
            val borderedEditor = borderedEditText
            if (borderedEditor.visibility != View.VISIBLE) {
                return
            }

            borderedEditText.isIconShown = iconShown
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    private fun onSetup() {}

    var viewListener: ViewListener? = null

    var text: String? = null
        set(text) {
            // Equal values return early, so a child echoing text that is already stored fires no
            // onTextChanged.
            if (text == field) return

            field = text
            updateViews()

            // Fires after both children are synced, whether the change came from a caller or from
            // a child, with the synced text (a child turns null into "").
            viewListener?.onTextChanged(field)
        }

    var iconShown: Boolean = false
        set(iconShown) {
            field = iconShown
            updateIconVisibility()
        }

    var appearance: Appearance = Appearance.Flat
        set(appearance) {
            if (appearance == field) return

            field = appearance
            updateViews()
        }

    var descriptionText: String? = null
        set(descriptionText) {
            if (descriptionText == field) return

            field = descriptionText
            updateViews()
        }

    /**
     * Unlike text, appearance, descriptionText and hint, this setter and iconShown have no
     * equality check, so every assignment re-runs the update.
     */
    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(inputType) {
            field = inputType
            updateViews()
        }

    var hint: String? = null
        set(hint) {
            if (hint == field) return

            field = hint
            updateViews()
        }

    /**
     * Requests edit focus on whichever child is visible, checking the flat one first; if neither
     * is visible nothing happens.
     */
    fun performAction() {
        if (flatEditText.visibility == View.VISIBLE) {
            flatEditText.requestEditFocus()
        } else if (borderedEditText.visibility == View.VISIBLE) {
            borderedEditText.requestEditFocus()
        }
    }

    /**
     * The selection index goes to the visible child only; the hidden one keeps its own selection.
     */
    fun setSelection(i: Int) {
        if (flatEditText.visibility == View.VISIBLE) {
            flatEditText.setSelection(i)
        } else if (borderedEditText.visibility == View.VISIBLE) {
            borderedEditText.setSelection(i)
        }
    }

    /**
     * The bordered child has no submit callback, so in the Bordered appearance onActivated is
     * never fired; enter maps to onFocused as in the flat listener.
     */
    private val borderedListener = object : DentBorderedInputEditText.ViewListener {
        override fun onTextUpdated(str: String?) {
            text = str
        }

        override fun onEnterPressed() {
            val listener = viewListener
            if (listener != null) {
                listener.onFocused()
            }
        }
    }

    /**
     * Attached to the flat child only while appearance is Flat; text changes go through the text
     * setter, so the bordered child is kept in sync too.
     */
    private val flatListener = object : DentFlatInputEditText.FlatInputListener {
        override fun onTextChanged(flatInputEditText: DentFlatInputEditText, str: String) {
            text = str
        }

        override fun onEnterPressed(flatInputEditText: DentFlatInputEditText) {
            val listener = viewListener
            if (listener != null) {
                listener.onFocused()
            }
        }

        override fun onSubmit(flatInputEditText: DentFlatInputEditText) {
            val listener = viewListener
            if (listener != null) {
                listener.onActivated()
            }
        }
    }
}
