/*
 * Hosts the eSIM setup success screen and passes the view's done action on to listener.
 * onCreateView inflates and keeps the view, and onViewCreated then attaches a forwarding listener
 * to it, so the wiring follows the fragment lifecycle order.
 */
package com.zallatia.dentapp.ui.esim.install

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class EsimProfileInstallSuccessFragment : NetworkObservingFragment() {

    companion object {
        /**
         * The arguments are an empty Bundle, so no parameters are passed.
         */
        fun newInstance() = EsimProfileInstallSuccessFragment().apply { arguments = Bundle() }
    }

    private lateinit var mainView: EsimProfileInstallSuccessFragmentView
    var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mainView = inflater.inflate(R.layout.fragment_esim_profile_install_success, container, false)
            as EsimProfileInstallSuccessFragmentView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // listener is read on each click, so it may be set or replaced at any time. A null
        // listener makes the click a no-op.
        mainView.viewListener = object : EsimProfileInstallSuccessFragmentView.Listener {
            override fun onDone() {
                listener?.onDone()
            }
        }
    }

    override fun setUpViews() = Unit

    override fun attachPresenter() = Unit

    override fun loadData() = Unit

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) = Unit

    interface Listener {
        fun onDone()
    }
}
