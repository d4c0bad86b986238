/*
 * Provides the XML-inflated scroll view for the Afterburner success screen, holding a headline, a
 * description and a done button. `onFinishInflate` binds the three children and gives them initial
 * content. After that, the three string properties push each new value straight into their child.
 * A done click is forwarded to `viewListener`.
 */
package com.zallatia.dentapp.ui.afterburner

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.RoundedButton

class AfterburnerSuccessFragmentView constructor(context: Context,
                                                 attrs: AttributeSet) : ScrollView(context, attrs) {
    /**
     * The setters write to lateinit views, so assigning any of these properties before
     * `onFinishInflate` throws UninitializedPropertyAccessException.
     */
    var headline: String = ""
        set(value) {
            field = value
            headlineTextView.text = value
        }

    var description: String = ""
        set(value) {
            field = value
            descriptionTextView.text = value
        }

    var buttonTitle: String = ""
        set(value) {
            field = value
            doneButton.text = value
        }

    private lateinit var headlineTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView
    private lateinit var doneButton: RoundedButton
    var viewListener: Listener? = null

    interface Listener {
        fun onDoneClicked()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        bindViews()
        updateControls()
    }

    private fun bindViews() {
        headlineTextView = findViewById(R.id.afterburner_success_title_text)
        descriptionTextView = findViewById(R.id.afterburner_success_description_text)
        doneButton = findViewById(R.id.afterburner_success_done_button)
    }

    /**
     * At inflate time the properties are still empty strings. The button shows the back string
     * until `buttonTitle` is assigned, and its icon is cleared.
     */
    private fun updateControls() {
        headlineTextView.text = headline
        descriptionTextView.text = description
        doneButton.text = context.getString(R.string.afterburner_success_action_back)
        doneButton.icon = null
        doneButton.setOnSingleClickListener {
            // `viewListener` is read at click time, and a null listener makes the tap a no-op.
            viewListener?.onDoneClicked()
        }
    }
}
