/*
 * Asks in an untitled dialog whether to cancel a package sale or keep selling, then reports the
 * choice once the dialog closes. Either button calls setResult, which stores the choice and
 * dismisses, and onDismiss passes the stored result to the callback. A dismissal without a button
 * press therefore reports the default ContinueSelling. The description is applied from both
 * setSale and onStart, because setSale may run before the view exists.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.zallatia.dentapp.R
import com.zallatia.dentcore.logging.DentLog
import com.zallatia.dentcore.model.PackageSale

class PackageTradingCancelSaleDialog : DialogFragment() {

    enum class Result {

        CancelSale,

        ContinueSelling

    }


    private lateinit var mainView: PackageTradingCancelSaleDialogView
    private var resultCallback: ((Result) -> Unit)? = null

    private var result: Result = Result.ContinueSelling

    private var sale: PackageSale? = null


    //
    // Public
    //

    fun setResultCallback(callback: ((Result) -> Unit)?) {
        resultCallback = callback
    }

    fun setSale(sale: PackageSale?) {
        this.sale = sale
        // Safe to call before inflation: updateDescription returns early until mainView exists,
        // and onStart applies the text later.
        updateDescription()
    }


    //
    // | View Listener |
    //

    private fun setResult(result: Result) {
        // Stored before dismiss(), because onDismiss reads this field to report the button just
        // pressed.
        this.result = result
        dismiss()
    }


    //
    // | Dialog |
    //

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout's root must be a PackageTradingCancelSaleDialogView, or this cast throws
        // ClassCastException.
        mainView = inflater.inflate(R.layout.dialog_package_trading_cancel_sale, container, false) as PackageTradingCancelSaleDialogView
        return mainView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewListener()

        // Back presses and outside taps do not dismiss, so the dialog normally closes only through
        // one of the two buttons.
        setCancelable(false)
    }

    private fun setupViewListener() {

        mainView.viewListener = object : PackageTradingCancelSaleDialogView.Listener {

            override fun onContinueSelling() {
                setResult(Result.ContinueSelling)
            }

            override fun onCancelSale() {
                setResult(Result.CancelSale)
            }

        }

    }

    override fun onStart() {
        super.onStart()

        updateDescription()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal; when no callback is set, the result is dropped.
        resultCallback?.invoke(result)
    }

    private fun updateDescription() {

        // The view may not be inflated yet when the sale is set
        if (!::mainView.isInitialized) return

        // A null sale gives an empty description. Null lot sizes count as 0, so a sale with both
        // sizes null reads as not sold yet.
        val description = sale?.let {
            buildDescription(
                lotSize = it.lotSize ?: 0,
                lotSizeRemaining = it.lotSizeRemaining ?: 0,
                saleMode = it.saleMode
            )
        } ?: ""

        mainView.setDescription(description)

    }

    private fun buildDescription(
        lotSize: Int,
        lotSizeRemaining: Int,
        saleMode: PackageSale.SaleMode?
    ): String {

        // Equal sizes mean nothing has sold yet, e.g. lotSize 10 with 10 remaining; this case wins
        // whatever the saleMode is.
        if (lotSize == lotSizeRemaining) {
            return getString(R.string.package_trading_cancel_description_not_sold_yet)
        }

        // The sale is partly sold, so the wording follows the sale mode; any other or null mode is
        // logged and gives no text.
        return when (saleMode) {
            PackageSale.SaleMode.Plan -> getString(R.string.package_trading_cancel_description_some_data_sold)
            PackageSale.SaleMode.Package -> getString(R.string.package_trading_cancel_description_some_packages_sold)
            else -> {
                DentLog.d("No description for sale")
                ""
            }
        }

    }

}
