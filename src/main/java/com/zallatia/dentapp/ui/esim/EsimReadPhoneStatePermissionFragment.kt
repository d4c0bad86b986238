/*
 * Hosts the read-phone-state permission screen. It inflates a layout whose root must be
 * EsimReadPhoneStatePermissionFragmentView, then relays that view's single action up to this
 * fragment's own Listener. It keeps no state besides the listener, and it leaves the base-class
 * hooks for views, data, network events and presenter empty.
 */
package com.zallatia.dentapp.ui.esim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class EsimReadPhoneStatePermissionFragment : NetworkObservingFragment() {

  companion object {
    fun newInstance(): EsimReadPhoneStatePermissionFragment {
      return EsimReadPhoneStatePermissionFragment()
    }
  }

  var listener: Listener? = null

  private lateinit var mainView: EsimReadPhoneStatePermissionFragmentView

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // The cast throws ClassCastException if the layout root is some other view type.
    mainView = inflater.inflate(R.layout.fragment_esim_read_phone_state_permission, container, false)
      as EsimReadPhoneStatePermissionFragmentView
    return mainView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    bindListener()
  }

  private fun bindListener() {
    // The callback reads listener at click time, so a listener assigned after binding still gets
    // the action.
    mainView.viewListener = object : EsimReadPhoneStatePermissionFragmentView.Listener {
      override fun onAction() {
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
