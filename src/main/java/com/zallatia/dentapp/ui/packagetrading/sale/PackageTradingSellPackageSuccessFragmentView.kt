/*
 * Layout class for the package-sale success screen that exposes its description text as a property
 * and forwards the back-home button's tap to a listener. Child views are looked up in
 * onFinishInflate, so description must not be read or written before inflation ends, because the
 * lateinit fields are unset until then.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener as bindClick
import com.zallatia.dentuicore.ui.views.DentTextView

internal class PackageTradingSellPackageSuccessFragmentView(
    context: Context,
    attrs: AttributeSet?
):
    ConstraintLayout(context, attrs) {

    interface Listener {
        fun onBackHomeClicked()
    }

    // UI Components

    private lateinit var backHomeButton: View
    private lateinit var descriptionView: DentTextView

    // Properties

    private var viewListener: Listener? = null

    // Computed Properties

    var description: String
        get() {
            return descriptionView.text.toString()
        }
        set(value) {
            descriptionView.text = value
        }

    // Initializer

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    // Methods

    fun setViewListener(listener: Listener?) {

        this.viewListener = listener
    }

    fun getViewListener(): Listener? {

        return this.viewListener
    }

    private fun initViews() {
        findViews()
        setupControls()
    }

    private fun findViews() {
        backHomeButton = findViewById(R.id.backHomeButton)
        descriptionView = findViewById(R.id.descriptionView)
    }

    private fun setupControls() {
        backHomeButton.bindClick {
            // The listener is fetched on each click, so it may be set or replaced after inflation,
            // and with none set the tap does nothing.
            getViewListener()?.onBackHomeClicked()
        }
    }
}
