/*
 * Shows the success screen after the flash call authorization and forwards the view's done button
 * to successListener.onContinue. mainView is stored in onCreateView, and the listener is bound
 * afterwards in onViewCreated.
 */
package account.flashcall.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallAuthorizationSuccessView

/**
 * Fragment shown after the flash call authorization succeeded
 */
class MsisdnFlashCallAuthorizationSuccessFragment : NetworkObservingFragment() {

    /**
     * Set by the host; if it is null, done clicks do nothing.
     */
    var successListener: SuccessListener? = null
    private lateinit var mainView: MsisdnFlashCallAuthorizationSuccessView

    override fun attachPresenter() {
    }

    override fun loadData() {
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    override fun setUpViews() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.msisdn_flash_call_authorization_success, container, false) as MsisdnFlashCallAuthorizationSuccessView
        this.mainView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListener()
    }

    /**
     * Called from onViewCreated, so the lateinit mainView set in onCreateView is already
     * initialized.
     */
    private fun bindListener() {
        mainView.viewListener = object : MsisdnFlashCallAuthorizationSuccessView.SuccessViewListener {
            override fun onDoneClicked() {
                // successListener is read at click time, so the host may assign it after the view
                // is bound.
                successListener?.onContinue()
            }
        }
    }

    /**
     * Listener notified when the user continues from the success screen
     */
    interface SuccessListener {
        fun onContinue()
    }

    companion object Factory {

        /**
         * Builds a plain instance with no arguments.
         */
        fun create(): MsisdnFlashCallAuthorizationSuccessFragment {
            return MsisdnFlashCallAuthorizationSuccessFragment()
        }
    }
}
