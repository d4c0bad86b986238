/*
 * Full-screen dialog that shows one of two warnings and records in preferences that it was
 * acknowledged. newInstance sets the type before any view exists, and createView inflates the
 * layout for that type and wires its continue action. Pressing continue stores the flag for the
 * current type and then calls onConfirm, while cancelling the dialog calls onCancel.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.FullscreenDialog
import com.zallatia.dentapp.ui.views.WarningBaseView
import com.zallatia.dentapp.ui.voip.WarningView
import app.core.PreferenceStorage
import app.deeplink.didShowVoipEmergencyNumbersWarning
import app.deeplink.hasSeenCryptoWarning

class WarningDialog : FullscreenDialog() {

    enum class WarningType {
        CryptoPayment,
        EmergencyNumbers
    }

    private lateinit var mainView: WarningBaseView
    /**
     * createView reads this when the view is built, so it must be set through newInstance
     * beforehand; otherwise CryptoPayment is shown.
     */
    private var warningType: WarningType = WarningType.CryptoPayment

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // With no listener, cancelling only closes the dialog.
        listener?.onCancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mainView = createView(inflater, container)
        return mainView
    }

    private fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WarningBaseView {
        // The when covers both enum values, so every type gets a view and no default branch is
        // needed.
        val view: WarningBaseView = when (warningType) {
            WarningType.CryptoPayment ->
                createCryptoPaymentView(inflater, container)
            WarningType.EmergencyNumbers ->
                createWarningView(inflater, container)
        }
        // Both view types share this listener. The acknowledgement is stored before onConfirm
        // runs, so a listener that checks the preference already sees it set.
        view.setViewListener(object : WarningBaseView.Listener {
            override fun onContinueClick() {
                acknowledgeWarning()
                listener?.onConfirm()
            }
        })
        return view
    }

    private fun createCryptoPaymentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CryptoPaymentWarningView {
        return (inflater.inflate(R.layout.fragment_crypto_payment_warning,
                container, false) as CryptoPaymentWarningView)
    }

    private fun createWarningView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WarningView {
        return (inflater.inflate(R.layout.dialog_warning, container, false) as WarningView).apply {
            // Only this view type is handed the dialog's type; the crypto view is inflated as is.
            this.warningType = this@WarningDialog.warningType
        }
    }

    /**
     * Set by the caller after newInstance; both callbacks are skipped while it is null.
     */
    var listener: Listener? = null

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    // Remembers that the warning of the current type has been shown.
    private fun acknowledgeWarning() {
        when (warningType) {
            WarningType.CryptoPayment -> PreferenceStorage.hasSeenCryptoWarning = true
            WarningType.EmergencyNumbers -> PreferenceStorage.didShowVoipEmergencyNumbersWarning = true
        }
    }

    companion object {

        val TAG = WarningDialog::class.java.simpleName


        fun newInstance(type: WarningType): WarningDialog {
            val dialog = WarningDialog()
            dialog.warningType = type
            return dialog
        }

        /**
         * Checks only the crypto payment flag, whatever type was shown; the emergency numbers flag
         * is not read here.
         */
        fun isAcknowledged(): Boolean = PreferenceStorage.hasSeenCryptoWarning
    }
}
