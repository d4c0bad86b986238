/*
 * Hosts a ClaimDailyRewardSuccessView and tells it whether the claimed reward ends the streak,
 * carrying that flag in the fragment arguments. newInstance stores the flag in a Bundle and keeps
 * the caller's listener in a plain field. onViewCreated reads the flag back, hands it to the view
 * and bridges the view's button click to the listener's onContinueClicked. onResume also tracks a
 * screen name chosen from the same flag.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.AnalyticsManager
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines

class ClaimDailyRewardSuccessFragment : NetworkObservingFragment() {

    private lateinit var mainView: ClaimDailyRewardSuccessView
    /**
     * Held only in memory and not in the arguments; while it is null the continue click is
     * dropped.
     */
    private var listener: Listener? = null

    companion object {
        fun newInstance(listener: Listener, isLastRewardInStreak: Boolean): ClaimDailyRewardSuccessFragment {
            val fragment = ClaimDailyRewardSuccessFragment()
            val bundle = Bundle()
            bundle.putBoolean(DentDefines.BundleKey.DAILY_REWARD_SUCCESS_IS_LAST_REWARD.name, isLastRewardInStreak)
            fragment.arguments = bundle
            fragment.listener = listener
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainView = inflater.inflate(R.layout.fragment_claim_reward_success, container, false) as ClaimDailyRewardSuccessView
        return mainView
    }

    override fun setUpViews() {

    }

    override fun onResume() {
        super.onResume()

        AnalyticsManager.trackScreen(if (isLastRewardInStreak()) "FinalDayClaimed" else "DailyRewardSuccess", activity)
    }

    private fun isLastRewardInStreak(): Boolean {
        // A missing arguments Bundle and a missing key both give false. In that case the regular
        // success content and the "DailyRewardSuccess" screen name are used.
        return arguments?.getBoolean(DentDefines.BundleKey.DAILY_REWARD_SUCCESS_IS_LAST_REWARD.name) ?: false
    }

    override fun loadData() {
    }

    override fun attachPresenter() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting the flag runs the view's updateContent. That replaces the regular content the
        // view applied with the default false value when it finished inflating.
        mainView.lastRewardInStreak = isLastRewardInStreak()
        mainView.viewListener = object : ClaimDailyRewardSuccessView.Listener{
            override fun onButtonClicked() {
                listener?.onContinueClicked()
            }
        }
    }

    interface Listener {
        fun onContinueClicked()
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }
}
