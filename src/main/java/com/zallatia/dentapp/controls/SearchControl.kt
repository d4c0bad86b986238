/*
 * Wraps a text field between a back button and an end icon, and reports user actions through an
 * optional `SearchListener`. Each text edit is forwarded as a query change and refreshes the end
 * icon's visibility. A DONE editor action or an ENTER key release submits the current text.
 * `applyLayoutDimensions` switches to a compact layout in which the end icon clears the field and
 * hides while it is empty. Views and listeners are set up in `onFinishInflate`, so the public
 * members that touch the views need inflation to be finished.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.duration.DimensionUtils
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentEditText

class SearchControl : ConstraintLayout {

    interface SearchListener {
        fun onQuerySubmitted(newQuery: String)
        fun onBackClicked()
        fun onQueryChanged(newQuery: String)
        fun onEndIconClicked()
    }

    // region properties
    var viewListener: SearchListener? = null

    /**
     * Setting the text goes through the `TextWatcher` like typing does, so `onQueryChanged` fires
     * for changes made in code as well.
     */
    var text: String
        get() { return editText.text.toString() }
        set(value) {
            editText.setText(value)
        }
    // endregion

    // region views
    private lateinit var backButton: ImageButton
    private lateinit var endIcon: ImageButton
    private lateinit var editText: DentEditText

    private fun findViews() {
        backButton = findViewById(R.id.back_button)
        editText = findViewById(R.id.editText)
        endIcon = findViewById(R.id.address_book_button)
    }

    private fun submitQuery() {
        // With no listener attached, submitting does nothing.
        viewListener?.onQuerySubmitted(editText.text.toString())
    }

    private fun initViews() {
        findViews()
        // The buttons and text listeners are attached only after `findViews`, because they use the
        // `lateinit` views.
        setupButtonListeners()
    }

    private fun setupButtonListeners() {
        endIcon.setOnSingleClickListener {
            viewListener?.onEndIconClicked()
        }
        backButton.setOnSingleClickListener {
            viewListener?.onBackClicked()
        }
        setupTextListeners()
    }

    private fun setupTextListeners() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewListener?.onQueryChanged(s.toString())
                // Visibility is refreshed on every edit, so clearing the field can hide the end
                // icon right away.
                updateEndButtonVisibility()
            }
        })
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean = when(actionId) {
                // Returning false after submitting leaves the text view's default DONE handling in
                // place.
                EditorInfo.IME_ACTION_DONE -> { submitQuery(); false }
                else-> false
            }
        })
        editText.setOnKeyListener { _, keyCode, keyEvent ->
            when {
                // Only the key release submits, so one ENTER press submits once; returning true
                // consumes that event.
                keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_UP -> {
                    submitQuery()
                    true
                }
                else -> false
            }
        }
    }

    private fun updateEndButtonVisibility() {
        // The icon is shown when there is text or when hiding is off. With hiding on and an empty
        // field it is hidden.
        setEndButtonVisible(editText.text.isNotEmpty() || !hideEndButtonWhenEditTextIsEmpty)
    }

    /**
     * Starts false and is set true only by `applyLayoutDimensions`.
     */
    var hideEndButtonWhenEditTextIsEmpty = false
    /**
     * The margins and widths are given in dp and converted to pixels. This replaces the end icon's
     * click listener, so `onEndIconClicked` is no longer sent.
     */
    fun applyLayoutDimensions() {
        this.hideEndButtonWhenEditTextIsEmpty = true

        (backButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            marginEnd = DimensionUtils.dpToPx(context, 0)
            marginStart = DimensionUtils.dpToPx(context, 16)
            width = DimensionUtils.dpToPx(context, 24)
        }

        (editText.layoutParams as ConstraintLayout.LayoutParams).apply {
            marginEnd = DimensionUtils.dpToPx(context, 16)
            marginStart = DimensionUtils.dpToPx(context, 24)
        }

        (endIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
            marginEnd = DimensionUtils.dpToPx(context, 16)
            marginStart = DimensionUtils.dpToPx(context, 0)
            width = DimensionUtils.dpToPx(context, 24)
        }
        endIcon.setImageResource(R.drawable.ic_close_dent_red)
        // Clearing the text runs `afterTextChanged`, which reports an empty query and, since
        // hiding is now on, hides this icon.
        endIcon.setOnSingleClickListener { editText.setText(null) }
        // Applies the new rule at once, so an icon on an already empty field disappears without
        // waiting for an edit.
        updateEndButtonVisibility()
    }

    /**
     * `hintTextRes` is a string resource id and `type` takes `InputType` flag values.
     */
    fun setHintAndInputType(hintTextRes: Int, type: Int) {
        editText.setHint(hintTextRes)
        editText.inputType = type
    }

    // region overrides
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }
    // endregion

    fun setEndButtonVisible(show: Boolean) {
        DimensionUtils.setVisible(endIcon, show)
    }

    /**
     * Mirrors the text field's enabled state; the back and end buttons are not affected.
     */
    var isSearchTextEnabled: Boolean
        set(value) {

            editText.isEnabled = value
        }
        get() {
            return editText.isEnabled
        }
}
