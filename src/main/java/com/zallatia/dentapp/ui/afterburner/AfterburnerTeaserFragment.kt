/*
 * Inflates the teaser layout as an AfterburnerTeaserFragmentView and forwards its get started tap
 * to an optional listener set by the host; the NetworkObservingFragment hooks are left empty.
 */
package com.zallatia.dentapp.ui.afterburner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class AfterburnerTeaserFragment : NetworkObservingFragment() {
  companion object

  private lateinit var mainView: AfterburnerTeaserFragmentView

  interface Listener {
    fun onGetStarted()
  }

  var listener: Listener? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The cast fails if the layout root is not an AfterburnerTeaserFragmentView.
    val view = inflater.inflate(R.layout.fragment_afterburner_teaser, container, false) as AfterburnerTeaserFragmentView
    mainView = view

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindListeners()
  }

  /**
   * Runs from onViewCreated, after onCreateView has assigned mainView; with a null listener the
   * tap does nothing.
   */
  private fun bindListeners() {
    mainView.viewListener = object : AfterburnerTeaserFragmentView.Listener {
      override fun onGetStarted() {
        listener?.onGetStarted()
      }
    }
  }

  override fun setUpViews() {
  }

  override fun loadData() {
  }

  override fun attachPresenter() {
  }

  override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
  }

}
