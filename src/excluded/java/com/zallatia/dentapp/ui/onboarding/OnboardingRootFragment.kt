/*
 * Drives the onboarding card screen. It fills a fixed list of three cards and hands them to its
 * OnboardingRootFragmentView. It also turns the view's completion and back events into calls on
 * the hosting activity, which must implement Listener. On completion it records that onboarding
 * was shown and picks the next screen from the referral state held by AppSession.
 */
package com.zallatia.dentapp.ui.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import app.core.DentRepository.AppEvent as AccountNotification
import com.zallatia.dentapp.manager.AppSession
import app.core.PreferenceStorage
import com.zallatia.dentcore.model.OnboardingCardContent
import com.zallatia.dentcore.model.referral.ReferralItem
import com.zallatia.dentapp.ui.BaseFragment

class OnboardingRootFragment : BaseFragment() {

	interface Listener {
		fun applyStatusBarGradient()
		fun setBalanceClickListener()
		fun registerApplication()
		fun readActivityDataFromIntent()
	}

	private lateinit var mainView: OnboardingRootFragmentView

	private var listener: Listener? = null

	private val cardContents: MutableList<OnboardingCardContent> = ArrayList()

	override fun onAttach(context: Context?) {
		super.onAttach(context)
		// A host that is not a Listener leaves this null, and every later callback is then
		// skipped.
		listener = activity as? Listener
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		mainView = inflater.inflate(R.layout.fragment_onboarding_root, container, false) as OnboardingRootFragmentView

		return mainView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// This is set here because mainView exists only once onCreateView has returned.
		mainView.viewListener = object : OnboardingRootFragmentView.Listener {
			override fun onComplete() {
				// The flag is written before the listener is called, since the host finishes
				// itself in response.
				PreferenceStorage.didShowAppOnboardingKey = true
				openNextScreen()
			}

			override fun onBackPressed() {
				listener?.readActivityDataFromIntent()
			}
		}
	}

	override fun onNetworkNotificationReceived(notification: AccountNotification) {

	}

	override fun initViews() {
	}

	override fun loadData() {
		// Cards are rebuilt on each call, and populateCards clears the list first so repeated
		// loads do not duplicate them.
		populateCards()
		mainView.bindCards(cardContents)
	}

	override fun refreshData() {

	}

	// Always consumes the back press; when the view cannot go back, the listener is told instead
	override fun finishActivity(): Boolean {
		if (!mainView.goBack()) {
			listener?.applyStatusBarGradient()
		}
		return true
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	private fun openNextScreen() {
		if (shouldShowReferral()) {
			listener?.registerApplication()
		} else {
			listener?.setBalanceClickListener()
		}
	}

	/**
	 * This is true only when a referral item exists, its action is PRESENT_ONBOARDING and it has
	 * not been shown yet; a null item gives false.
	 */
	private fun shouldShowReferral() = AppSession.screenTracker.getReferralItem()?.let {
		it.action == ReferralItem.REFERRAL_ACTION.PRESENT_ONBOARDING && !AppSession.screenTracker.isReferralShown()
	} ?: false

	private fun populateCards() {
		cardContents.clear()

		cardContents.add(
			OnboardingCardContent(
				R.string.onboarding_send_data_title,
				R.string.onboarding_send_data_text,
				R.drawable.card_ilustration_1
			)
		)

		cardContents.add(
			OnboardingCardContent(
				R.string.onboarding_buy_sell_data_title,
				R.string.onboarding_buy_sell_data_text,
				R.drawable.card_illustration_2
			)
		)

		cardContents.add(
			OnboardingCardContent(
				R.string.onboarding_earn_data_title,
				R.string.onboarding_earn_data_text,
				R.drawable.card_illustration_3
			)
		)
	}
}
