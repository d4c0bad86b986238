/*
 * Acts as the root view of the store order-complete screen. Once inflation finishes, it finds its
 * headline, body and proceed button, sets fixed texts, and binds the button to
 * viewListener.onProceed. The fragment assigns viewListener after inflation. This works because
 * the handler reads the listener only at tap time.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.util.ClickBinder
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView

class PackagePurchaseStoreCompleteFragmentView(
    context: Context,
    attrs: AttributeSet?
): ConstraintLayout(context, attrs) {

    private lateinit var headlineTextView: DentTextView
    private lateinit var bodyTextView: DentTextView
    private lateinit var proceedButton: DentButton

    var viewListener: Listener? = null


    //region Setup
    private fun initViews() {
        findViews()
        // findViews must run first because setupControls reads the lateinit fields, which would
        // throw if unassigned.
        setupControls()
    }

    private fun setupControls() {
        ClickBinder.bind(proceedButton) { viewListener?.onProceed() }
        headlineTextView.text = context.getString(R.string.package_purchase_order_complete_headline_short)
        bodyTextView.text = context.getString(R.string.package_purchase_order_complete_body)
    }


    private fun findViews() {
        headlineTextView = findViewById(R.id.textViewPurchaseCompleteHeadline)
        bodyTextView = findViewById(R.id.textViewPurchaseCompleteBody)
        proceedButton = findViewById(R.id.buttonPurchaseProceed)
    }
    //endregion

    //region Overrides
    override fun onFinishInflate() {
        super.onFinishInflate()

        // The child views exist only after inflation completes, so the lookups wait until here
        // rather than running in the constructor.
        initViews()
    }
    //endregion

    //region Interface
    interface Listener {
        fun onProceed()
    }
    //endregion
}
