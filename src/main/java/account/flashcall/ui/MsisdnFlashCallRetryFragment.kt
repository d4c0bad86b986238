/*
 * Shows the retry screen of the flash call flow, with a retry button and an SMS button. Both
 * buttons are wired right after inflation in onCreateView and forward to callbacks that the host
 * assigns.
 */
package account.flashcall.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallRetryView

class MsisdnFlashCallRetryFragment: NetworkObservingFragment() {

    /**
     * Callback invoked when the SMS button is clicked
     */
    var onSmsCallback: (() -> Unit)? = null

    /**
     * Callback invoked when the retry button is clicked
     */
    var onRetryCallback: (() -> Unit)? = null

    private lateinit var mainView: MsisdnFlashCallRetryView

    override fun attachPresenter() {
    }

    override fun loadData() {
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    override fun setUpViews() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.msisdn_flash_call_retry, container, false) as MsisdnFlashCallRetryView
        this.mainView = view
        setupButtons()
        return view
    }

    /**
     * setupSmsButtonVisibility receives the negation of hasSmsMethod; for example, it gets false
     * when the repository has an SMS method.
     */
    private fun setupButtons() {

        // setup buttons
        mainView.setupSmsButtonVisibility(DentRepository.hasSmsMethod().not())
        // The callbacks are read when a button is clicked, so they may be assigned after the view
        // is created; a null callback makes its click do nothing.
        mainView.viewListener = object : MsisdnFlashCallRetryView.RetryViewListener {
            override fun onRetryClicked() {
                onRetryCallback?.invoke()
            }

            override fun onSmsClicked() {
                onSmsCallback?.invoke()
            }
        }
    }

    /**
     * Empty companion with no factory method; instances come from the constructor.
     */
    companion object Factory
}
