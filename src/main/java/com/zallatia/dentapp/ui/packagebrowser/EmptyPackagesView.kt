/*
 * Inflated layout view that shows the description text for an empty package list. Its child text
 * view is looked up only after inflation finishes, so the description getter and setters work only
 * after onFinishInflate.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class EmptyPackagesView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var descriptionTextView: DentTextView

    var viewListener: Listener? = null

    interface Listener

    private fun initializeViews() {
        bindViews()
        initListeners()
    }

    /**
     * Binding must wait for inflation, because the child views do not exist until then.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initializeViews()
    }

    private fun bindViews() {
        descriptionTextView = findViewById(R.id.descriptionTextView)
    }

    private fun initListeners() {

    }

    /**
     * Reading this before onFinishInflate fails, because descriptionTextView is a lateinit
     * property that is still unset.
     */
    val descriptionText: String
        get() = descriptionTextView.text.toString()

    fun setDescriptionText(value: String) {
        descriptionTextView.text = value
    }

    /**
     * Resolves the resource through the view's context and then delegates to the String overload.
     */
    fun setDescriptionText(@StringRes textRes: Int) {
        setDescriptionText(context.getString(textRes))
    }
}
