/*
 * Shows the voucher code entry screen. It forwards text changes (for offline validation) and
 * redeem presses to its listener, and it updates the error text and the redeem button from voucher
 * network notifications. `registerNotifications` subscribes to four notification names, and
 * `onRegisteredNetworkNotification` routes each of them to a handler. Every handler writes to
 * `mainView`, which is only set in `onCreateView`.
 */
package com.zallatia.dentuicore.ui.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED
import com.zallatia.dentcore.manager.APIManager.NetworkNotification.Name.VOUCHER_REWARD_RECEIVED
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.manager.VoucherManager
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.BaseFragment

class VoucherCodeFragment : BaseFragment(), VoucherCodeFragmentView.Listener {
  interface Listener {
    fun checkRedeemCode()
    fun validateCodeOffline(code: String)
  }

  var listener: Listener? = null
  /**
   * Because this is `lateinit`, any handler that runs before `onCreateView` throws
   * `UninitializedPropertyAccessException`.
   */
  private lateinit var mainView: VoucherCodeFragmentView

  override fun trackCurrentFragment() {
    TrackingManager.trackPageImpression(
        "RedeemCode",
        activity,
        VoucherCodeFragment::class.java.simpleName
    )
  }

  override fun showInitialData() {}

  override fun updateData() {}

  override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {
    when (notification.name) {
      // Offline and online validation results share one handler, so both update the screen in the
      // same way.
      VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED,
      VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED -> handleVoucherValidationResultChangedNotification(
          notification)
      VOUCHER_REWARD_RECEIVED -> handleRewardReceivedNotification(notification)
      VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED -> handleVoucherRewardItemForWebViewReceived(
          notification)
      else -> {}
    }
  }

  override fun registerNotifications() {
    registeredNetworkNotifications.add(VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED)
    registeredNetworkNotifications.add(VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED)
    registeredNetworkNotifications.add(VOUCHER_REWARD_RECEIVED)
    registeredNetworkNotifications.add(VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED)
  }

  /**
   * There are three outcomes. A missing reward item shows the unknown error, an item whose
   * assignment has a URL changes nothing here, and anything else shows a fixed error text.
   */
  private fun handleVoucherRewardItemForWebViewReceived(
      notification: APIManager.NetworkNotification) {
    val rewardItem = notification.rewardItem()
    if (rewardItem == null) {
      setupUIForUnknownError()
      return
    }

    if (rewardItem.assignment?.url != null) {
      return
    }

    mainView.updateErrorText("Unable to redeem code")
  }

  /**
   * This only reacts when the item or its reward is null; a received reward leaves the screen
   * unchanged.
   */
  private fun handleRewardReceivedNotification(notification: APIManager.NetworkNotification) {
    val rewardItem = notification.rewardItem()
    if (rewardItem?.reward == null) {
      setupUIForUnknownError()
      return
    }
  }

  /**
   * Besides showing the generic message, this turns off redeem, so the button stays disabled until
   * a later validation result sets it again.
   */
  private fun setupUIForUnknownError() {
    mainView.updateErrorText(getString(R.string.redeem_unknown_error))
    mainView.redeemEnabled = false
  }

  private fun handleVoucherValidationResultChangedNotification(
      notification: APIManager.NetworkNotification) {
    val validationResult = notification.validationResult()

    if (validationResult == null) {
      setupUIForUnknownError()
      return
    }

    updateUI(validationResult)
  }

  /**
   * The error text and the time until redeem is enabled are passed together, and the button's
   * state follows `isValid`.
   */
  private fun updateUI(validationResult: VoucherManager.VoucherValidationResult) {
    mainView.updateErrorText(validationResult.errorText, validationResult.timeUntilRedeemEnabled)
    mainView.redeemEnabled = validationResult.isValid
  }

  override fun onCodeChanged(code: String?) {
    // A null code is passed on as an empty string, so offline validation always gets a non-null
    // value.
    listener?.validateCodeOffline(code.orEmpty())
  }

  override fun onRedeemPressed() {
    listener?.checkRedeemCode()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // The cast requires the layout's root view to be a `VoucherCodeFragmentView`; any other root
    // throws `ClassCastException`.
    mainView = inflater.inflate(R.layout.fragment_voucher_code, container,
        false) as VoucherCodeFragmentView
    setupMainView()

    return mainView
  }

  private fun setupMainView() {
    // Registering the fragment here routes code changes and redeem presses into `onCodeChanged`
    // and `onRedeemPressed`.
    mainView.viewListener = this
  }
}
