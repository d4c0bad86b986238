/*
 * Shows a static loading layout for the voucher flow. It registers no network notifications, and
 * its data and notification hooks are empty, so inflating the layout is its only behaviour.
 */
package com.zallatia.dentuicore.ui.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.BaseFragment

class VoucherCodeLoadingFragment : BaseFragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_voucher_code_loading, container, false)
  }

  override fun showInitialData() {}

  override fun updateData() {}

  override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {}

  override fun registerNotifications() {}
}
