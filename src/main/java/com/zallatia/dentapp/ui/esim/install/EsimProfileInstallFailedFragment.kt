/*
 * Hosts the eSIM setup failure screen and relays its two actions, retry and contact support, from
 * the inflated view to whatever object sets listener. The view listener is installed in
 * onViewCreated, which runs after onCreateView has assigned mainView.
 */
package com.zallatia.dentapp.ui.esim.install

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class EsimProfileInstallFailedFragment : NetworkObservingFragment() {

    companion object {
        fun newInstance() = EsimProfileInstallFailedFragment().apply { arguments = Bundle() }
    }

    private lateinit var mainView: EsimProfileInstallFailedFragmentView
    var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws ClassCastException if the layout root is of another type.
        mainView = inflater.inflate(R.layout.fragment_esim_profile_install_failed, container, false)
            as EsimProfileInstallFailedFragmentView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The forwarding object reads listener at click time, so a listener set after the view is
        // created still receives clicks. With no listener set, clicks are dropped.
        mainView.viewListener = object : EsimProfileInstallFailedFragmentView.Listener {
            override fun onRetry() {
                listener?.onRetry()
            }

            override fun onContactSupport() {
                listener?.onContactSupport()
            }
        }
    }

    override fun setUpViews() = Unit

    override fun attachPresenter() = Unit

    override fun loadData() = Unit

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) = Unit

    interface Listener {
        fun onRetry()
        fun onContactSupport()
    }
}
