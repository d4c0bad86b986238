/*
 * A fragment whose root view is EsimPhoneIncompatibleFragmentView. It turns that view's primary
 * action into a finish request and its link click into opening the supported-devices page. The
 * owner receives both through the fragment's Listener.
 */
package com.zallatia.dentapp.ui.esim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import com.zallatia.dentapp.R
import app.core.DentRepository
import app.webbrowser.WebViewLauncher

class EsimPhoneIncompatibleFragment : NetworkObservingFragment() {

    interface Listener {
        fun onFinishRequested()
        /**
         * The default body does nothing, so the activity's listener only implements
         * onFinishRequested.
         */
        fun onHelpRequested() = Unit
    }
    var listener: Listener? = null

    private lateinit var mainView: EsimPhoneIncompatibleFragmentView

    override fun attachPresenter() {
    }

    override fun setUpViews() {

    }

    override fun loadData() {
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires fragment_esim_phone_incompatible to have
        // EsimPhoneIncompatibleFragmentView as its root; any other root throws ClassCastException.
        mainView = inflater.inflate(R.layout.fragment_esim_phone_incompatible, container, false) as EsimPhoneIncompatibleFragmentView
        return mainView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view listener is set here, after onCreateView has assigned mainView.
        mainView.viewListener = object : EsimPhoneIncompatibleFragmentView.Listener {

            override fun onPrimaryAction() {
                listener?.onFinishRequested()
            }

            override fun onLinkClick() {
                // The supported-devices page is opened before the listener hears of the help
                // request.
                WebViewLauncher.openEsimSupportedDevices(activity)
                listener?.onHelpRequested()
            }

        }
    }

    companion object {
        /**
         * The arguments bundle is attached empty.
         */
        fun newInstance(): EsimPhoneIncompatibleFragment {
            val fragment = EsimPhoneIncompatibleFragment()

            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }
}
