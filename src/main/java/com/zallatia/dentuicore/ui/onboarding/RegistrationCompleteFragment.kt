/*
 * Shows the registration-complete screen, wires its finish and voucher buttons, and keeps the
 * shown balance, avatar and welcome text current with account events. attachPresenter forces
 * account refreshes. loadData and every notification passed to onNetworkNotificationReceived both
 * run refreshUserAmount. That method reads the megabyte balance, decides whether a joiner bonus is
 * shown, reloads the avatar and rebuilds the welcome text. The view is looked up anew on each
 * update, so updates made while the fragment has no view do nothing.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.AccountAvatarUtils
import app.balance.DataPlanUnits
import app.base.NetworkObservingFragment
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentuicore.ui.voucher.VoucherCodeActivity
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.account.onboarding.OnboardingNavigator
import com.zallatia.dentapp.R

class RegistrationCompleteFragment : NetworkObservingFragment() {

    /**
     * Casts the fragment's root view, so it is null whenever no view exists; every update goes
     * through ?. and is skipped then.
     */
    private val onboardingView: OnboardingCompleteView?
        get() = view as OnboardingCompleteView?

    override fun setUpViews() {
        // Registers the event types observed by this screen; the notification handler ignores
        // which type arrived and always reruns refreshUserAmount.
        observedNotificationTypes.add(AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
        observedNotificationTypes.add(AppEvent.EventType.ACCOUNT_CHANGED)
        observedNotificationTypes.add(AppEvent.EventType.ESIM_CONTRACT_BALANCES_CHANGED)
    }

    override fun attachPresenter() {
        // forceRefresh is set so account data is requested again rather than left as it is; the
        // screen only sees the results through later notifications.
        DentRepository.refreshAccountData(forceRefresh = true)
        DentRepository.refreshAccount(activity)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment's container adds the view itself; the layout
        // root must be an OnboardingCompleteView or this cast throws ClassCastException.
        val onboardingView = inflater.inflate(R.layout.onboarding_complete,
                                              container,
                                              false) as OnboardingCompleteView

        bindViewListener(onboardingView)

        return onboardingView
    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {
        refreshUserAmount()
    }

    override fun loadData() {
        refreshUserAmount()
    }

    private fun finishSetup() {
        OnboardingNavigator.openOnboarding(activity)
    }

    private fun openVoucherCode() {
        // Onboarding navigation runs first and the voucher screen is started after it, so the
        // voucher activity is the last one launched.
        OnboardingNavigator.openOnboarding(activity)
        startActivity(Intent(activity, VoucherCodeActivity::class.java))
    }

    private fun bindViewListener(onboardingCompleteView: OnboardingCompleteView) {
        onboardingCompleteView.viewListener = (object : OnboardingCompleteView.ViewListener {

            override fun onFinishClick() {
                finishSetup()
            }

            override fun onAddVoucherClick() {
               openVoucherCode()
            }
        })
    }

    private fun loadUserImage() {
        // The callback may deliver a null bitmap, which is why the default avatar is decoded as a
        // fallback.
        AccountAvatarUtils.loadAvatar(activity) { bitmap ->
            // Fall back to the default avatar when no user image is available
            val userImage = bitmap ?: AccountAvatarUtils.decodeDefaultAvatar(activity)
            onboardingView?.userImage = userImage
        }
    }

    private fun refreshUserAmount() {
        onboardingView?.let {
            // The balance is formatted in megabytes; the result, its value and its unit may each
            // be null.
            val formatted = DataPlanUnits.getBalanceText(context, DataPlan.TrafficUnit.MEGABYTES)

            val esimWelcomeBalanceValue = formatted?.value
            val esimWelcomeBalanceUnit = formatted?.unit

            // The bonus shows only when value and unit exist and the value is not zero; e.g. "500"
            // and "MB" give true and "500 MB", "0" parses to 0.0 and gives false, and a
            // non-numeric value parses to null, which is not 0.0, so it still gives true.
            val showJoinerBonus =
                formatted != null && formatted.value != null
                    && formatted.unit != null && formatted.value?.toDoubleOrNull() != 0.0

            // Setting null clears any amount shown by an earlier refresh.
            it.userAmountOfDents = if (showJoinerBonus) "$esimWelcomeBalanceValue $esimWelcomeBalanceUnit" else null
            loadUserImage()
            showWelcomeText(showJoinerBonus, esimWelcomeBalanceValue, esimWelcomeBalanceUnit)
        }
    }

    private fun showWelcomeText(
        showJoinerBonus: Boolean,
        esimWelcomeBalanceValue: String?,
        esimWelcomeBalanceUnit: String?
    ) {
        // Null checks are repeated so both strings smart-cast for replace; e.g. "500" and "MB"
        // replace "#amount-placeholder" and "#unit-placeholder" in the gift text.
        val welcomeText: String = if (showJoinerBonus && esimWelcomeBalanceValue != null && esimWelcomeBalanceUnit != null) {
            getString(R.string.onboarding_complete_welcome_body_gift)
                .replace("#amount-placeholder", esimWelcomeBalanceValue)
                .replace("#unit-placeholder", esimWelcomeBalanceUnit)
        } else {
            getString(R.string.onboarding_complete_welcome_body)
        }

        onboardingView?.welcomeText = welcomeText
    }
}
