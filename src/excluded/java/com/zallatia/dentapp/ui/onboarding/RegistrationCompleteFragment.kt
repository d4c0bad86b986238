/*
 * Shows the registration-complete screen through an OnboardingCompleteView, filled with the
 * account token's balance, the avatar and a welcome text. initViews registers balance and account
 * change types, and onNetworkNotificationReceived re-renders the whole view. refreshData asks
 * AccountHelper to refresh. Finishing launches the root activity via RegistrationLoginHelper.
 */
package com.zallatia.dentapp.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helpers.AccountIntentHelper
import com.zallatia.dentapp.manager.AccountManager.AccountHelper
import app.core.DentRepository.AppEvent as AccountNotification
import app.core.DentRepository.AppEvent.NotificationType
import com.zallatia.dentapp.ui.BaseFragment
import com.zallatia.dentapp.ui.account.RegistrationLoginHelper

class RegistrationCompleteFragment : BaseFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The layout root must be an OnboardingCompleteView, otherwise this cast throws.
        val view = inflater.inflate(R.layout.fragment_registration_complete, container, false) as OnboardingCompleteView
        setCompleteListener(view)
        return view
    }

    override fun initViews() {
        notificationTypes.add(NotificationType.ACCOUNT_BALANCE_CHANGED)
        notificationTypes.add(NotificationType.ACCOUNT_CHANGED)
    }

    override fun loadData() {
        updateView()
    }

    override fun refreshData() {
        AccountHelper.refresh(DentApplication.instance)
    }

    private fun updateView() {
        // getCompleteView is null when no view exists, and then nothing is updated.
        getCompleteView()?.let {
            val token = AccountHelper.token

            // Without a token the amount is shown as an empty string.
            it.setUserAmountOfDents(token?.amountString() ?: "")

            loadUserImage()

            updateWelcomeText()
        }
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        updateView()
    }

    private fun updateWelcomeText() {
        val balance = AccountHelper.token?.amountString() ?: ""
        val userSetupPrompt = getString(R.string.onboarding_complete_welcome_body_gift)
        // The literal "#amount-placeholder" is replaced, e.g. balance "10" puts "10" where the
        // marker was.
        val updatedPrompt = userSetupPrompt.replace("#amount-placeholder", balance)

        getCompleteView()?.setWelcomeText(updatedPrompt)
    }

    private fun loadUserImage() {
        // The callback re-reads the view rather than capturing it, and a null image falls back to
        // the placeholder avatar.
        AccountIntentHelper.AvatarImageLoader.loadAvatar {
            val image = it ?: AccountIntentHelper.placeholderAvatar()
            getCompleteView()?.setUserImage(image)
        }
    }

    private fun openLoginScreen() {
        RegistrationLoginHelper.instance.launchRootActivity(activity)
    }

    private fun setCompleteListener(view: OnboardingCompleteView) =
            view.run {
                viewListener = object : OnboardingCompleteView.Listener {
                    override fun onFinish() {
                        openLoginScreen()
                    }
                }
            }


    private fun getCompleteView(): OnboardingCompleteView? = (view as OnboardingCompleteView?)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
