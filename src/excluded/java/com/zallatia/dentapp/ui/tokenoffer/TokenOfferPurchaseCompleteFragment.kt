/*
 * Shows a completion screen after a token offer purchase, with a body text and a proceed button
 * whose tap goes to a listener. The host supplies the text through setBody and the callback
 * through setListener. onViewCreated looks up both views and then setupViews applies them. The
 * body is read only at that moment, so it has to be set before the view is created, while the
 * listener is fetched on each tap. The base-class hooks for UI updates, data, ads and
 * notifications all do nothing here.
 */
package com.zallatia.dentapp.ui.tokenoffer

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import app.support.setOnSingleClickListener as bindClick
import com.zallatia.dentuicore.fragments.BaseFragment
import com.zallatia.dentuicore.ui.views.DentTextView

internal class TokenOfferPurchaseCompleteFragment : BaseFragment() {

    interface Listener {
        fun onProceed()
    }

    private lateinit var proceedButton: Button
    private lateinit var bodyTextView: DentTextView

    private var listener: Listener? = null
    private var body: String? = null

    override fun updateUi() {

    }

    override fun reloadData() {

    }

    override fun setupAds() {

    }

    override fun onNotificationReceived(notification: AccountNotification) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        proceedButton = view.findViewById(R.id.buttonPurchaseProceed)
        bodyTextView = view.findViewById(R.id.textViewPurchaseCompleteBody)

        setupViews()
    }

    // Methods

    private fun setupViews() {
        proceedButton.bindClick {
            // With no listener set the tap is ignored.
            val listener = getListener() ?: return@bindClick
            listener.onProceed()
        }

        // A null body leaves the text from the layout in place.
        body?.let {
            bodyTextView.setText(it)
        }
    }

    // Getters / Setters

    fun getListener(): Listener? {
        return this .listener
    }

    fun setBody(value: String?) {
        this .body = value
    }

    fun setListener(value: Listener?) {
        this .listener = value
    }

    // Override Methods

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_token_offer_purchase_complete, container, false)
    }

    companion object {
        fun newInstance(): TokenOfferPurchaseCompleteFragment {
            val fragment = TokenOfferPurchaseCompleteFragment()

            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }
}
