/*
 * Shows one token offer purchase's details and lets the user cancel it or start a new offer.
 * newInstance stores the metadata directly on the instance rather than in arguments, and
 * onViewCreated hands it to the view, which reports retry, cancel and countdown actions back
 * through the listener. When a repository event arrives, a cancellation with the same purchase id
 * shows the cancelled state, and a states change replaces the metadata with the repository's entry
 * for that id. The view's countdown pauses and restarts with the fragment's pause and resume.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.base.NetworkObservingFragment
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import app.core.DentRepository
import app.log.Logger

class TokenOfferStateDetailFragment : NetworkObservingFragment(), TokenOfferStateDetailFragmentView.Listener {

    /**
     * Held only in memory and set through setPurchaseMetadata; a fragment built without
     * newInstance has it null, which onCreate treats as an error.
     */
    private var purchaseMetadata: TokenOfferPurchaseMetadata? = null
    private lateinit var mainView: TokenOfferStateDetailFragmentView

    /**
     * Becomes true once the user confirms in the cancel dialog, and is later passed to
     * displayCancelledState.
     */
    private var paymentCanceled = false

    private fun setPurchaseMetadata(purchaseMetadata: TokenOfferPurchaseMetadata?) {
        // Equal metadata is ignored, so unchanged data does not redraw the view. Before the view
        // is inflated only the field is stored, and onViewCreated applies it later.
        if (this.purchaseMetadata == purchaseMetadata) {
            return
        }

        this.purchaseMetadata = purchaseMetadata

        if (this::mainView.isInitialized) {
            mainView.updateDetails(purchaseMetadata)
        }
    }

    override fun setUpViews() {
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.TOKEN_OFFER_PURCHASE_CANCELED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.TOKEN_OFFER_PURCHASE_METADATA_RECEIVED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without metadata there is nothing to show, so the hosting activity is closed.
        if (purchaseMetadata == null) {
            Logger.logError("PURCHASE_METADATA_ID missing from arguments!")

            activity?.finish()
        }
    }

    override fun loadData() {

    }

    override fun attachPresenter() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.fragment_token_offer_transaction_detail, container, false)
                as TokenOfferStateDetailFragmentView
        return mainView
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown while the fragment is not in the foreground; onResume restarts it.
        mainView.pauseCountdown()
    }

    override fun onResume() {
        super.onResume()
        mainView.restartCountdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is set before the first updateDetails, so view callbacks reach this
        // fragment from the start.
        mainView.viewListener = this

        mainView.updateDetails(purchaseMetadata)
    }

    override fun onRetryClicked() {
        // Opens a new token offer flow and closes the hosting activity.
        startActivity(Intent(activity, TokenOfferActivity::class.java))
        activity?.finish()
    }

    override fun onCancelClicked() {
        val inflater = layoutInflater
        // The parent only supplies layout params; with attachToRoot false the view stays out of
        // mainView and goes into the dialog instead.
        val cancelDialogView = inflater.inflate(R.layout.transaction_dialog_cancel,
                mainView, false) as CancelPaymentDialogView
        val context = mainView.context
        val builder = AlertDialog.Builder(context).setView(cancelDialogView).setCustomTitle(null)
        val dialog = builder.create()

        cancelDialogView.viewListener = object : CancelPaymentDialogView.Listener {
            override fun onCancelClick() {
                // Confirming records the current purchase through the repository, and nothing is
                // recorded when there is no metadata.
                purchaseMetadata?.let { purchaseMetadata ->
                    DentRepository.recordTokenOfferPurchase(DentApplication.getAppContext(), purchaseMetadata)
                }

                paymentCanceled = true
                dialog.dismiss()
            }

            override fun onContinueClick() {
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    override fun onCountdownFinished() {
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.TOKEN_OFFER_PURCHASE_CANCELED ->
                onPurchaseCanceled(notification.payload)
            DentRepository.AppEvent.EventType.TOKEN_OFFER_STATES_CHANGED ->
                syncMetadataFromStates()
            else -> {}
        }
    }

    private fun onPurchaseCanceled(payload: Any?) {
        // Payloads of other types and cancellations of other purchases are ignored; only an id
        // match with the current metadata changes the view.
        purchaseMetadata?.let { purchaseMetadata ->
            if (payload is TokenOfferPurchaseMetadata
                    && payload.id == purchaseMetadata.id) {
                mainView.displayCancelledState(payload, paymentCanceled)
            }
        }
    }

    private fun syncMetadataFromStates() {
        val purchaseMetadata = purchaseMetadata

        // Takes the first repository state with the current purchase's id; with no metadata the
        // predicate is always false. For example, states for ids A and B with current id B pick
        // B's entry, which replaces the metadata and redraws the view if it differs.
        val latestState = DentRepository.tokenOfferStates
                .firstOrNull { purchaseMetadata != null && it.id == purchaseMetadata.id }

        if (this.purchaseMetadata != null && latestState != null) {
            setPurchaseMetadata(latestState)
        }
    }

    companion object {

        fun newInstance(
            purchaseMetadata: TokenOfferPurchaseMetadata
        ): TokenOfferStateDetailFragment {
            val fragment = TokenOfferStateDetailFragment()

            fragment.setPurchaseMetadata(purchaseMetadata)

            return fragment
        }
    }
}
