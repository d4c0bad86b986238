/*
 * Hosts the checkout summary screen: a toolbar, a fragment container and two bottom sheets, one
 * for payment options and one for wallet accounts, which share a single dim overlay. Sheet
 * callbacks drive the overlay. Sliding sets its alpha, collapsing or hiding removes it, and any
 * other state shows it. Picking an item reports to viewListener and then collapses that sheet,
 * while tapping the overlay collapses both. The public show, hide, select and set methods pass
 * straight to the sheets and need onFinishInflate to have run first.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.crypto.model.WalletAccountDisplayItem
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import com.zallatia.dentcore.model.PaymentOptionItem
import com.zallatia.dentuicore.ui.views.DentTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.abs

internal class CheckoutSummaryActivityView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {

   interface Listener {
      fun onPaymentOptionSelected(selectedItem: PaymentOptionDisplayItem)
      fun onWalletAccountSelected(selectedItem: PaymentOptionDisplayItem)
   }

   /**
    * Exposed read-only so the host can use the toolbar and fill the container, but cannot replace
    * either view.
    */
   lateinit var toolbar: Toolbar
      private set
   lateinit var fragmentContainer: FrameLayout
      private set
   private lateinit var dimOverlay: View
   private lateinit var paymentOptionsSheet: PaymentOptionsSheet
   private lateinit var walletAccountsSheet: PaymentOptionsSheet
   private lateinit var walletOptionsTitle: DentTextView

   var viewListener: Listener? = null

   private fun findViews() {
      toolbar                     = findViewById(R.id.toolbar)
      fragmentContainer           = findViewById(R.id.fragment_container)
      // Both sheets share this overlay, so whichever sheet reports a state change last decides
      // whether it is visible.
      dimOverlay                  = findViewById(R.id.token_offer_payment_options_overlay_dim_white)
      paymentOptionsSheet         = findViewById(R.id.token_offer_payment_options_sheet)
      walletAccountsSheet         = findViewById(R.id.token_offer_wallet_accounts_sheet)
      // Looked up inside the wallet sheet rather than from this layout, so the title set in
      // setupControls belongs to that sheet even if another view here uses the same id.
      walletOptionsTitle          = walletAccountsSheet.findViewById(R.id.payment_options_title)
   }

   /**
    * Alpha is reset to 0 as well, so the overlay next appears fully transparent until onSlide
    * raises it.
    */
   private fun hideDimOverlay() {
      dimOverlay.visibility = View.GONE
      dimOverlay.alpha = 0f
   }

   private fun initViews() {
      findViews()
      setupControls()
   }

   private fun setupControls() {
      // Only the wallet sheet's title is overwritten, and the payment sheet keeps the title from
      // its layout.
      walletOptionsTitle.text = context.getString(R.string.token_offers_wallet_accounts_sheet_label_text)

      paymentOptionsSheet.listener = object : PaymentOptionsSheet.SheetOptions {

         // Bottom sheet offsets run from -1 to 1 and are negative below the collapsed position, so
         // abs keeps alpha in 0 to 1. For example, -0.3 while hiding gives alpha 0.3.
         override fun onSlide(bottomSheet: View, slideOffset: Float) = setDimAlpha(abs(slideOffset))

         override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
               // Every other state, such as dragging, settling or expanded, makes the overlay
               // visible and leaves its alpha to onSlide.
               BottomSheetBehavior.STATE_COLLAPSED,
               BottomSheetBehavior.STATE_HIDDEN -> hideDimOverlay()
               else -> showDimOverlay()
            }
         }

         override fun onOptionSelected(selectedItem: PaymentOptionDisplayItem) {
            viewListener?.onPaymentOptionSelected(selectedItem)
            paymentOptionsSheet.collapse()
         }
      }

      // Uses the same overlay handling as the payment sheet, and only the selection callback
      // differs.
      walletAccountsSheet.listener = object : PaymentOptionsSheet.SheetOptions {

         override fun onSlide(bottomSheet: View, slideOffset: Float) = setDimAlpha(abs(slideOffset))

         override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
              BottomSheetBehavior.STATE_COLLAPSED,
              BottomSheetBehavior.STATE_HIDDEN -> hideDimOverlay()
              else -> showDimOverlay()
            }
         }

         override fun onOptionSelected(selectedItem: PaymentOptionDisplayItem) {
            viewListener?.onWalletAccountSelected(selectedItem)
            walletAccountsSheet.collapse()
         }

      }

      // The overlay does not track which sheet opened it, so a tap collapses both sheets.
      dimOverlay.setOnSingleClickListener {
         paymentOptionsSheet.collapse()
         walletAccountsSheet.collapse()
      }
   }

   override fun onFinishInflate() {
      super.onFinishInflate()

      initViews()
   }

   private fun setDimAlpha(alpha: Float) {
      dimOverlay.alpha = alpha
   }

   private fun showDimOverlay() {
      dimOverlay.visibility = View.VISIBLE
   }

   /**
    * The overlay is not touched here. It appears through onStateChanged once the sheet leaves the
    * collapsed or hidden state.
    */
   fun showPaymentOptions() {
      paymentOptionsSheet.expand()
   }

   fun showWalletAccounts() {
      walletAccountsSheet.expand()
   }

   fun isPaymentOptionsShown(): Boolean {
      return paymentOptionsSheet.isExpanded()
   }

   fun isWalletAccountsShown(): Boolean {
      return walletAccountsSheet.isExpanded()
   }
   fun hidePaymentOptions() {
      paymentOptionsSheet.collapse()
   }

   fun hideWalletAccounts() {
      walletAccountsSheet.collapse()
   }

   /**
    * Changes the selection without passing the option list again.
    */
   fun selectPaymentOption(option: PaymentOptionItem) {
      paymentOptionsSheet.selectOption(option)
   }

   /**
    * Replaces the sheet's list. selectedItem may be null, and what is then marked is up to
    * PaymentOptionsSheet.
    */
   fun setPaymentOptions(paymentOptions: List<PaymentOptionItem>, selectedItem: PaymentOptionItem?) {
      paymentOptionsSheet.setOptions(paymentOptions, selectedItem)
   }

   /**
    * Wallet accounts reuse the PaymentOptionsSheet type, so they go through the same setOptions
    * call as payment options.
    */
   fun setWalletAccounts(walletAccounts: List<WalletAccountDisplayItem>, selectedItem: WalletAccountDisplayItem?) {
      walletAccountsSheet.setOptions(walletAccounts, selectedItem)
   }
}
