package garmetia

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.balance.AccountStatusChecker
import app.core.DentRepository
import app.core.EsimManager
import app.flags.AuthenticationManager
import app.offerwall.AccountBalanceFormatter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.esim.EsimPhoneIncompatibleActivity
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentuicore.ui.account.AccountEditActivity

object EsimEligibility {

  /**
   * Display specific error messages for the user in case they cannot directly purchase an eSIM
   *
   * @return `true` if activity may continue to start an eSIM profile, `false` otherwise.
   */
  fun canStartEsim(activity: Activity?, dataPlan: DataPlan?): Boolean {
    // Checks run in order: login, then verified name and email, then plan type and device support.
    // Only the first failing check shows any UI.
    return when {
      // With a null activity the result is still false, but no screen opens.
      !AuthenticationManager.isFullyLoggedIn -> {
        openDeviceSettings(activity)
        false
      }

      !AccountStatusChecker.hasVerifiedNameAndEmail(DentRepository.getAccount()) -> {
        showIncompleteAccountDialog(activity)
        false
      }

      else -> {
        val esimSupported = EsimManager.isEsimSupported()
        val type = dataPlan?.type
        when {
          // Without a plan type there is nothing to start
          type == null -> false

          // Check if the plan is an eSIM type and if the device supports eSIM
          DataPlan.isEsimType(setOf(type)) && !esimSupported -> {
            openIncompatibleDeviceScreen(activity)
            false
          }

          else -> true
        }
      }
    }
  }

  private fun showIncompleteAccountDialog(activity: Activity?) {
    // Without an activity no dialog is shown, and the caller still gets false.
    if (activity == null) return
    val alertDialog = AlertDialog.Builder(activity)
      .setTitle(R.string.esim_error_account_incomplete_title)
      .setMessage(R.string.esim_error_account_incomplete_body)
      .setPositiveButton(
        R.string.esim_error_account_incomplete_action,
        { dialogInterface, i -> openAccountEdit(activity, dialogInterface, i) })
      .setNegativeButton(
        R.string.esim_error_account_incomplete_cancel,
        { dialogInterface, i -> cancelDialog(dialogInterface, i) })
      .create()
    alertDialog.show()
  }

  private fun openDeviceSettings(activity: Activity?) {
    activity ?: return
    AccountBalanceFormatter.openAccountOrLogin(activity, true)
  }

  private fun openIncompatibleDeviceScreen(activity: Activity?) {
    activity ?: return
    EsimPhoneIncompatibleActivity.start(activity)
  }

  private fun openAccountEdit(
    activity: Activity,
    dialogInterface: DialogInterface?,
    i: Int
  ) {
    AccountEditActivity.start(activity)
  }

  private fun cancelDialog(dialogInterface: DialogInterface, i: Int) {
    dialogInterface.cancel()
  }
}
