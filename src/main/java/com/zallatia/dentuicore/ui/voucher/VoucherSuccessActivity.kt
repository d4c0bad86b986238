/*
 * An activity that shows a PromotionSuccessFragment for a redeemed reward and, on back or up, goes
 * to the screen chosen by the EntryPoint it was started with. start packs the reward and the
 * target into DisplayData, which travels in the intent from BaseActivity.createIntent and is read
 * back through activityData. onCreate adds the fragment only on first creation and, after
 * recreation, sets the restored fragment's listener again. Fragment dismissal, up navigation and
 * the back button all go through onBackPressed.
 */
package com.zallatia.dentuicore.ui.voucher

import android.app.Activity
import android.os.Bundle
import app.base.BaseActivity
import app.core.DentRepository
import app.core.DeeplinkRouter
import app.nav.EntryPoint
import app.voucher.PromotionSuccessFragment
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentapp.R

class VoucherSuccessActivity : BaseActivity(), PromotionSuccessFragment.PromotionSuccessListener {

    override fun refreshOnResume() {
    }

    companion object {

        /**
         * Always returns true once startActivity has been called.
         */
        fun start(
            activity: Activity,
            reward: RewardItem.Reward?,
            navigationTarget: EntryPoint
        ): Boolean {
            val displayData = DisplayData(reward, navigationTarget)
            activity.startActivity(
                BaseActivity.createIntent(
                    activity, VoucherSuccessActivity::class.java, displayData
                )
            )
            return true
        }
    }

    override fun onSuccessDismissed() {
        onBackPressed()
    }

    private fun showVoucherFragment() {
        // Create, configure and show the promotion fragment
        val fragment = PromotionSuccessFragment()
        fragment.setListener(this)
        // The reward may be null when the activity has no DisplayData or was started without a
        // reward.
        fragment.setReward(getReward())

        // Add to view
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .add(R.id.vs_middle_container, fragment)
            .commit()
    }

    override fun refreshContent() {
    }

    override fun onBackPressed() {
        // Dashboard, VoipPlanReview and EsimTab open their deeplinks. Any other target, or missing
        // DisplayData, falls back to the default back behaviour.
        when (getNavigationTarget()) {
            EntryPoint.Dashboard -> DeeplinkRouter.route("dent://dashboard", this)
            EntryPoint.VoipPlanReview -> DeeplinkRouter.route("dent://voice", this)
            EntryPoint.EsimTab -> DeeplinkRouter.route("dent://esim", this)
            else -> super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow behaves like the back button
        onBackPressed()
        return true
    }

    override fun handleNotification(event: DentRepository.AppEvent) {
    }

    override fun setupContent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.voucher_success_activity_layout)

        val reward = getReward()
        // The title falls back to the generic redeem-code title when the reward or its name is
        // null.
        val title = reward?.name ?: getString(R.string.redeem_code_title)
        setToolbarTitle(title)
        setSupportActionBar(toolbar)
        applyDarkActionBar()

        // When the activity is recreated, the fragment manager restores the fragment itself, so
        // adding it again would stack a second copy; the restored fragment only needs this new
        // activity set as its listener.
        if (savedInstanceState == null) {
            showVoucherFragment()
        } else {
            (supportFragmentManager.findFragmentById(R.id.vs_middle_container) as? PromotionSuccessFragment)
                ?.setListener(this)
        }
    }

    private fun getDisplayData(): DisplayData? {
        // Returns null when activityData is missing or is not a DisplayData.
        return activityData as? DisplayData
    }

    private fun getNavigationTarget() = getDisplayData()?.navigationTarget
    private fun getReward() = getDisplayData()?.reward

    data class DisplayData(val reward: RewardItem.Reward?, val navigationTarget: EntryPoint)
}
