/*
 * A coordinator layout that holds a toolbar, a fragment container and a payment-options bottom
 * sheet with a dim overlay above the content. Its child views are found by id once inflation
 * finishes. The sheet's callbacks drive the overlay: sliding sets its opacity, and state changes
 * show or hide it. A chosen option is passed to viewListener and then the sheet collapses. The
 * public methods hand sheet actions to the sheet itself.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import com.zallatia.dentapp.model.PaymentOptionItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

class TokenOfferSummaryActivityView : CoordinatorLayout {

    lateinit var toolbar: Toolbar
        private set

    lateinit var fragmentContainer: FrameLayout
        private set

    private lateinit var dimOverlay: View

    /**
     * Like the other lateinit fields, this one throws if it is used before onFinishInflate has
     * run.
     */
    private lateinit var paymentOptionsSheet: PaymentOptionsSheet

    var viewListener: Listener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()

    }

    private fun bindViews() {
        // Views must be found before listeners are set, because setupListeners uses both the sheet
        // and the overlay.
        findViews()
        setupListeners()
    }

    private fun findViews() {
        toolbar = findViewById(R.id.toolbar)
        fragmentContainer = findViewById(R.id.fragment_container)
        dimOverlay = findViewById(R.id.token_offer_payment_options_overlay_dim_white)
        paymentOptionsSheet = findViewById(R.id.token_offer_payment_options_sheet)
    }

    private fun setupListeners() {
        paymentOptionsSheet.setListener(object : PaymentOptionsSheet.SheetOptions {
            override fun onOptionSelected(selectedItem: PaymentOptionDisplayItem) {
                // The listener is told about the choice before the sheet collapses. With no
                // listener, the sheet still collapses.
                viewListener?.onPaymentOptionSelected(selectedItem)
                paymentOptionsSheet.collapse()
            }

            override fun onSlide(bottomSheet: View, offset: Float) {
                // A negative offset gives the same opacity as the positive one, so -0.4 and 0.4
                // both set alpha to 0.4.
                setDimAlpha(abs(offset))
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The dim overlay is only shown while the sheet is neither collapsed nor hidden
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> hideDimOverlay()
                    else -> {
                        showDimOverlay()
                    }
                }

            }
        })

        // Tapping the dimmed area closes the sheet the same way a selection does.
        dimOverlay.setOnClickListener {
            paymentOptionsSheet.collapse()
        }

    }

    private fun setDimAlpha(alpha: Float) {
        dimOverlay.alpha = alpha
    }

    private fun hideDimOverlay() {
        dimOverlay.visibility = View.GONE
        // Alpha is reset to 0 so the overlay starts transparent the next time it is shown, until
        // onSlide sets it again.
        dimOverlay.alpha = 0F
    }

    private fun showDimOverlay() {
        // Visibility is the only thing changed here; the opacity comes from onSlide.
        dimOverlay.visibility = View.VISIBLE
    }

    fun isPaymentSheetOpen(): Boolean {
        // "Open" here means only the expanded state, as the sheet reports it.
        return paymentOptionsSheet.isExpanded()
    }

    fun collapsePaymentSheet() {
        paymentOptionsSheet.collapse()
    }

    fun expandPaymentSheet() {
        paymentOptionsSheet.expand()
    }

    fun setPaymentOptions(
        paymentOptions: List<PaymentOptionItem>,
        item: PaymentOptionItem?
    ) {
        paymentOptionsSheet.setOptions(paymentOptions, item)
    }

    fun setSelectedPaymentOption(option: PaymentOptionItem) {
        paymentOptionsSheet.setSelectedOption(option)
    }

    interface Listener {
        fun onPaymentOptionSelected(item: PaymentOptionDisplayItem)
    }
}
