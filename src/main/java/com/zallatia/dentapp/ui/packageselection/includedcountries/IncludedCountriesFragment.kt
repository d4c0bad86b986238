/*
 * A fragment that inflates IncludedCountriesFragmentView, then in loadData gives it a fresh
 * adapter and the codes passed to newInstance. The codes live in a plain field that newInstance
 * sets.
 */
package com.zallatia.dentapp.ui.packageselection.includedcountries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class IncludedCountriesFragment : NetworkObservingFragment() {
    companion object {
        fun newInstance(countryCodes: Array<String>?): IncludedCountriesFragment {
            val f = IncludedCountriesFragment()
            f.countryCodes = countryCodes
            return f
        }
    }
    private lateinit var mainView: IncludedCountriesFragmentView
    private var countryCodes: Array<String>? = null
    override fun attachPresenter() {}

    override fun setUpViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout root must be an IncludedCountriesFragmentView, or the cast throws.
        mainView = inflater.inflate(R.layout.fragment_included_countries, container, false) as IncludedCountriesFragmentView
        return mainView
    }

    override fun loadData() {
        // The adapter goes in first because the view's countryCodes setter passes codes on to its
        // adapter and does nothing while no adapter is set.
        mainView.adapter = IncludedCountriesAdapter()
        mainView.countryCodes = countryCodes
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) { }
}
