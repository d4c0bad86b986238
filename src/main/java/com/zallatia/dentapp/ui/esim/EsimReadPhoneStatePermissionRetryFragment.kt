/*
 * Hosts the retry variant of the read-phone-state permission screen and is built the same way as
 * the first-request screen, but with its own layout. It inflates a layout whose root must be
 * EsimReadPhoneStatePermissionRetryFragmentView. Once the view exists, it binds that view's action
 * to this fragment's Listener. The base-class hooks are left empty.
 */
package com.zallatia.dentapp.ui.esim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class EsimReadPhoneStatePermissionRetryFragment : NetworkObservingFragment() {

  companion object {
    fun newInstance(): EsimReadPhoneStatePermissionRetryFragment {
      return EsimReadPhoneStatePermissionRetryFragment()
    }
  }

  var listener: Listener? = null

  private lateinit var mainView: EsimReadPhoneStatePermissionRetryFragmentView

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // If the inflated root is not the retry view type, this cast throws ClassCastException.
    mainView = inflater.inflate(R.layout.fragment_esim_read_phone_state_permission_retry, container, false)
      as EsimReadPhoneStatePermissionRetryFragmentView
    return mainView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Binding waits until onViewCreated, when mainView has already been assigned in onCreateView,
    // so the lateinit field is initialized by the time it is read here.
    bindListener()
  }

  private fun bindListener() {
    mainView.viewListener = object : EsimReadPhoneStatePermissionRetryFragmentView.Listener {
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
