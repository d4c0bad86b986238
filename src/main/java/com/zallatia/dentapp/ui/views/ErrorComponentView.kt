/*
 * Shows an error block with a title, an optional description and an optional button, with its
 * child views bound from XML once inflation finishes. Callers fill it through showError or
 * showErrorResources, which write the texts, show or hide the button and set the title margin for
 * offline mode. Button clicks are passed on to the Listener. The child views are lateinit, so
 * these methods work only after onFinishInflate has run.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView
import app.support.setOnSingleClickListener
import app.duration.DimensionUtils

class ErrorComponentView : LinearLayout {

    interface Listener {
        fun onErrorButtonClicked()
    }

    var viewListener: Listener? = null
    set(value) {
        field = value
    }

    private var errorTitleText: String? = null
    private var errorDescriptionText: String? = null
    private var errorButtonText: String? = null
    private var offlineState: Boolean = false

    private lateinit var errorTitle: DentTextView
    private lateinit var errorDescription: DentTextView
    private lateinit var errorButton: DentButton

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun initialize() {
        bindViews()
        afterViewsBound()
    }

    /**
     * Runs from onFinishInflate, so the children declared in the XML layout already exist when
     * they are looked up.
     */
    private fun bindViews() {
        errorTitle = findViewById(R.id.earn_error_title_text_view)
        errorDescription = findViewById(R.id.earn_error_description_text_view)
        errorButton = findViewById(R.id.earn_error_button)
    }

    private fun afterViewsBound() {
    }

    private fun setErrorButtonText(newValue: String) {
        errorButtonText = newValue
        errorButton.text = newValue
    }

    private fun setErrorDescriptionText(newValue: String?) {
        errorDescriptionText = newValue
        errorDescription.text = newValue
    }

    private fun setErrorTitleText(newValue: String) {
        errorTitleText = newValue
        errorTitle.text = newValue
    }

    private fun setErrorButtonVisible(newValue: Boolean) {
        DimensionUtils.setVisible(errorButton, newValue)
    }

    /**
     * Moves the title down in offline mode, with a 110 dp top margin when true and 24 dp when
     * false, converted to pixels. The margin changes only when the title's params are LinearLayout
     * params, as the safe cast requires.
     */
    private fun setOfflineState(newValue: Boolean) {
        offlineState = newValue

        (errorTitle.layoutParams as? LinearLayout.LayoutParams)?.apply {
            topMargin = if (newValue) DimensionUtils.dpToPx(context, 110) else DimensionUtils.dpToPx(context, 24)
        }
    }

    fun showError(
        titleText: String,
        descriptionText: String?,
        errorButtonText: String? = null,
        showErrorButton: Boolean = false,
        offlineState: Boolean = false
    ) {

        setErrorTitleText(titleText)
        setErrorDescriptionText(descriptionText)
        // A null label becomes an empty string, so the button text is always overwritten, even
        // when the button stays hidden.
        setErrorButtonText(errorButtonText ?: "")
        setErrorButtonVisible(showErrorButton)
        // The lambda reads viewListener at click time, so a listener assigned after showError
        // still gets the click. Each call replaces the previous click handler.
        errorButton.setOnSingleClickListener { viewListener?.onErrorButtonClicked() }
        setOfflineState(offlineState)
    }

    fun showErrorResources(
        titleRes: Int,
        descriptionRes: Int,
        buttonRes: Int? = null,
        showErrorButton: Boolean = false,
        offlineState: Boolean = false
    ) = showError(
        titleText = context.getString(titleRes),
        descriptionText = context.getString(descriptionRes),
        errorButtonText = buttonRes?.let { context.getString(it) },
        showErrorButton = showErrorButton,
        offlineState = offlineState
    )

    /**
     * Blanks all three texts and hides the button, but passes offline as true, so the title keeps
     * the 110 dp top margin.
     */
    fun clearError() = showError("", "", "", false, true)
}
