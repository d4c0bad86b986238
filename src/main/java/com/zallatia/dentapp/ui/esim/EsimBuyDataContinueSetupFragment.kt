/*
 * Shows a continue screen during data plan purchase and, when the user continues, looks for a
 * released eSIM profile. If one exists, it launches the profile install activity and reports
 * onSetupDone; otherwise it logs the problem and reports onInstallFailed. Results go to a Listener
 * that the host sets, and the remaining base-class hooks are empty.
 */
package com.zallatia.dentapp.ui.esim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.EsimManager
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.esim.install.EsimProfileInstallActivity

/**
 * Fragment class for interfacing with user during data plan purchase process
 */
class EsimBuyDataContinueSetupFragment : NetworkObservingFragment() {

    companion object {

        /**
         * Attaches an empty argument bundle; the fragment reads no arguments.
         */
        fun newInstance(): EsimBuyDataContinueSetupFragment {
            val fragment = EsimBuyDataContinueSetupFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mainView: EsimBuyDataContinueSetupFragmentView

    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout's root must be an EsimBuyDataContinueSetupFragmentView, or this cast throws
        // ClassCastException.
        mainView = inflater.inflate(R.layout.fragment_esim_buy_data_continue_setup, container, false) as EsimBuyDataContinueSetupFragmentView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView.viewListener = object : EsimBuyDataContinueSetupFragmentView.Listener {
            override fun onContinue() = notifyResult()
        }
    }

    private fun notifyResult() {
        // Success is reported as soon as the install activity is started, not when installation
        // completes. With no listener set, either result is dropped.
        if (installProfileIfAvailable()) {
            listener?.onSetupDone()
        } else {
            listener?.onInstallFailed()
        }
    }

    private fun installProfileIfAvailable(): Boolean {
        val profile = EsimManager.findReleasedProfile()
        if (profile == null) {
            Logger.logError("Unable to continue processing Data Plan purchase, no installable eSIM profile found")
            return false
        } else {
            EsimProfileInstallActivity.start(profile, this)
            return true
        }
    }

    override fun setUpViews() = Unit

    override fun attachPresenter() = Unit

    override fun loadData() = Unit

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) = Unit

    interface Listener {
        fun onSetupDone()
        fun onInstallFailed()
    }
}
