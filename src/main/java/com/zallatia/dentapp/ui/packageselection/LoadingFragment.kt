/*
 * Shows a fixed loading layout for package selection. Its network, view, data and presenter hooks
 * are all empty, so it loads nothing and ignores every event.
 */
package com.zallatia.dentapp.ui.packageselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.R

/**
 * [NetworkObservingFragment] subclass.
 * Use the [LoadingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LoadingFragment : NetworkObservingFragment() {
    override fun onNetworkNotificationReceived(notification: AppEvent) {}

    override fun setUpViews() {}

    override fun loadData() {}

    override fun attachPresenter() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent means layout params on the layout's root are not applied
        // against the container.
        return inflater.inflate(R.layout.fragment_package_selection_loading, null)
    }

    companion object {
        fun newInstance() = LoadingFragment().apply {
            arguments = Bundle()
        }
    }
}
