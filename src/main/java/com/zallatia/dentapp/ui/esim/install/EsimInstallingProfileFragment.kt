/*
 * Hosts the screen shown while an eSIM profile is being installed. It only inflates its layout and
 * leaves the setup, data and network hooks empty.
 */
package com.zallatia.dentapp.ui.esim.install

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class EsimInstallingProfileFragment : NetworkObservingFragment() {

    companion object {
        /**
         * The arguments are set to an empty Bundle, so the fragment carries no parameters.
         */
        fun newInstance() = EsimInstallingProfileFragment().apply { arguments = Bundle() }
    }

    private lateinit var mainView: EsimInstallingProfileFragmentView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The cast throws if the layout's root is not an EsimInstallingProfileFragmentView.
        mainView = inflater.inflate(R.layout.fragment_esim_installing_profile, container, false)
            as EsimInstallingProfileFragmentView
        return mainView
    }

    override fun setUpViews() = Unit

    override fun attachPresenter() = Unit

    override fun loadData() = Unit

    override fun finishActivity() = true

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) = Unit
}
