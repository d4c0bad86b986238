/*
 * Shows the account crypto address and lets the user share it as plain text. The address is read
 * from DentRepository in loadData and again on every ACCOUNT_CRYPTO_ADDRESS_CHANGED notification.
 * setCryptoAddress stores it and refreshes mainView only when the value differs. mainView is
 * assigned in onCreateView, and refreshes that happen before then are skipped. A share opens a
 * system chooser, and shareInProgress ignores further requests until onActivityResult reports the
 * SHARE_ADDRESS request code.
 */
package com.zallatia.dentapp.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.crypto.model.AccountCryptoAddress

class WalletActivityFragment : NetworkObservingFragment() {

    private var cryptoAddress: AccountCryptoAddress? = null

    /**
     * Set once the chooser is launched and cleared only by the matching activity result.
     */
    private var shareInProgress: Boolean = false

    private lateinit var mainView: WalletActivityFragmentView

    private fun setCryptoAddress(value: AccountCryptoAddress?) {
        // An address equal to the stored one returns early, so the view is not refreshed again.
        if (value == cryptoAddress)
            return
        cryptoAddress = value
        refreshMainView()
    }

    private fun shareAddress() {
        if (shareInProgress)
            return

        val sharingIntent = Intent().apply {
            action = Intent.ACTION_SEND
            // If no address is stored, the shared text extra is null.
            putExtra(Intent.EXTRA_TEXT, cryptoAddress?.address)
            type = "text/plain"
        }

        val shareTitle = getString(R.string.wallet_share_button)
        val sharingIntentChooser = Intent.createChooser(sharingIntent, shareTitle)

        // The enum ordinal serves as the request code, and onActivityResult compares against the
        // same ordinal.
        startActivityForResult(sharingIntentChooser, DentDefines.RequestCode.SHARE_ADDRESS.ordinal)
        shareInProgress = true
    }

    private fun refreshMainView() {
        // Guards refreshes that arrive before onCreateView has assigned mainView.
        if (!::mainView.isInitialized) return
        mainView.setupWith(cryptoAddress)
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // Events without a type are ignored.
        val notificationType = notification.eventType ?: return

        when (notificationType) {
            DentRepository.AppEvent.EventType.ACCOUNT_CRYPTO_ADDRESS_CHANGED -> {
                setCryptoAddress(DentRepository.getAccountCryptoAddress())
            }
            else -> {}
        }
    }

    // Registers the notification types this screen observes.
    override fun setUpViews() {
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_CRYPTO_ADDRESS_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ERROR_OCCURRED)
    }

    override fun loadData() {
        setCryptoAddress(DentRepository.getAccountCryptoAddress())

        // If the repository address equals the stored one, setCryptoAddress skips the refresh;
        // this call still fills a freshly created view, for example after the view is recreated
        // with an unchanged address.
        if (!::mainView.isInitialized) return
        mainView.setupWith(cryptoAddress)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DentDefines.RequestCode.SHARE_ADDRESS.ordinal) {
            shareInProgress = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The layout's root must be a WalletActivityFragmentView, or this cast throws.
        val view = inflater.inflate(R.layout.fragment_wallet, container, false) as WalletActivityFragmentView
        mainView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Share requests from the view go through shareAddress, which enforces the in-progress
        // guard.
        mainView.viewListener = object : WalletActivityFragmentView.Listener {

            override fun onShareRequested() {
                shareAddress()
            }
        }
    }

    override fun attachPresenter() {
        DentRepository.fetchWithdrawalSettings(context)
    }
}
