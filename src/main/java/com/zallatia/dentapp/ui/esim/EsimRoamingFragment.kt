/*
 * Shows the roaming-activation error screen for one eSIM profile. The profile is handed in through
 * newInstance and kept in a plain field. When the view's action fires, the fragment asks
 * EsimManager to request roaming for that profile with the current activity, then notifies its own
 * Listener. The base-class hooks are left empty.
 */
package com.zallatia.dentapp.ui.esim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.EsimManager
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.esim.EsimProfile

class EsimRoamingFragment : NetworkObservingFragment() {

  companion object {
    fun newInstance(profile: EsimProfile): EsimRoamingFragment {
        val fragment = EsimRoamingFragment()
        fragment.profile = profile
        return fragment
    }
  }

  var listener: Listener? = null
  /**
   * Assigned only by newInstance. Reading it before assignment throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var profile: EsimProfile

    private lateinit var mainView: EsimRoamingFragmentView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.fragment_esim_roaming, container, false)
                as EsimRoamingFragmentView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListener()
    }

  private fun bindListener() {
      mainView.viewListener = object : EsimRoamingFragmentView.Listener {
          override fun onAction() {
              // EsimManager is called before the listener, so the roaming request is made even
              // when no listener is set. activity is the fragment's nullable host and is passed as
              // is.
              EsimManager.requestRoaming(profile, activity)
              listener?.onAction()
          }
      }
  }

  interface Listener {
    fun onAction()
  }

  override fun setUpViews() {

  }

  override fun loadData() {

  }

  override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {

  }

  override fun attachPresenter() {

  }

}
