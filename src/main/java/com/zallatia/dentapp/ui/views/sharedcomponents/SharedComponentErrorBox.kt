/*
 * Displays an error box with a title and a content text, filled from a display-data object whose
 * two fields may each be null. After inflation and binding, setupWith routes each field through a
 * private setter. That setter stores the value, writes it to its text view and recomputes
 * visibility. The box is GONE only when both stored texts are null, so passing null display data
 * hides it entirely.
 */
package com.zallatia.dentapp.ui.views.sharedcomponents

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.duration.setTextOrHide
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class SharedComponentErrorBox(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    // Data classes
    // ---------------------------------------------

    data class SharedComponentErrorBoxDisplayData(
        val title: String?,
        val content: String?,
    )

    /**
     * Declares no callbacks, so viewListener carries no events.
     */
    interface Listener {

    }

    // Properties
    // ---------------------------------------------

    private lateinit var titleTextView: DentTextView
    private lateinit var contentTextView: DentTextView

    var viewListener: Listener? = null

    private var titleText: String? = null
    private var contentText: String? = null

    // Init
    // ---------------------------------------------

    init {
        // Inflation must precede init, since bindViews finds the title and content views among the
        // children that inflate adds.
        inflate(context, R.layout.shared_component_error_box, this)
        init()
    }

    // Private functions
    // ---------------------------------------------

    private fun updateVisibility() {
        // Example: title "Error" with null content keeps the box VISIBLE, while a null title with
        // null content gives GONE.
        visibility = when (titleText == null && contentText == null) {
            true -> View.GONE
            else -> View.VISIBLE
        }
    }

    private fun bindViews() {
        titleTextView = findViewById(R.id.shared_component_error_box_title_textView)
        contentTextView = findViewById(R.id.shared_component_error_box_content_textView)
    }

    private fun init() {
        bindViews()
        initListeners()
    }

    // Getters & Setters
    // ---------------------------------------------

    private fun setTitleText(value: String?) {

        titleText = value

        // The field is updated even when the view is unbound, and updateVisibility runs only after
        // a bound view has been written.
        if (::titleTextView.isInitialized) {

            titleTextView.setTextOrHide(titleText)
            updateVisibility()
        }
    }

    private fun setContentText(value: String?) {

        contentText = value

        if (::contentTextView.isInitialized) {

            contentTextView.setTextOrHide(contentText)
            updateVisibility()
        }
    }

    // Initialisation
    // ---------------------------------------------

    fun setupWith(errorBoxDisplayData: SharedComponentErrorBoxDisplayData?) {

        //  Title
        setTitleText(errorBoxDisplayData?.title)

        //  Content
        setContentText(errorBoxDisplayData?.content)
    }

    // Listeners
    // ---------------------------------------------

    private fun initListeners() {

    }
}
