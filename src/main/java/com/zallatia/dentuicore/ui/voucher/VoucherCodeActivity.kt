/*
 * Runs a voucher redemption screen. A form fragment reports the typed code and a redeem request,
 * and both go to VoucherRedeemController while a fullscreen overlay with a placeholder fragment
 * covers the form. Results come back later as repository events routed through handleNotification.
 * Each outcome decides whether the overlay hides, a reward URL opens in a web view, or the success
 * screen starts. The overlay container is looked up in onCreate, so every overlay call depends on
 * onCreate having run first.
 */
package com.zallatia.dentuicore.ui.voucher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.duration.DimensionUtils as VisibilityAnimator
import app.base.BaseActivity
import app.base.ErrorPresenter
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.DentRepository.AppEvent.EventType
import app.core.VoucherRedeemController
import app.nav.EntryPoint
import app.voucher.PlaceholderFragment
import app.voucher.VoucherCodeFragment
import app.voucher.getRewardItem
import app.voucher.getVoucherValidationResult
import app.webbrowser.WebViewLauncher
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentapp.R

class VoucherCodeActivity : BaseActivity(), VoucherCodeFragment.VoucherCodeListener {

    private lateinit var fullscreenOverlayContainer: FrameLayout

    override fun usesFullscreenLayout() = false

    override val presentationMode = ErrorPresenter.PresentationMode.Fullscreen

    companion object {
        /**
         * Returns false only when createIntent yields null. As written, createIntent always builds
         * an intent, so a launch happens and true is returned.
         */
        fun start(activity: Activity): Boolean {
            val intent = createIntent(activity)
            return if (intent != null) {
                activity.startActivity(intent)
                true
            }
            else false
        }

        private fun createIntent(context: Context): Intent? {
            return Intent(context, VoucherCodeActivity::class.java)
        }
    }


    // //////////////
    // MARK: Callbacks
    // //////////////

    override fun onCodeEntered(code: String) {
        // Only stores the code; nothing is submitted until onRedeemRequested.
        VoucherRedeemController.setVoucherCode(code)
    }

    override fun onRedeemRequested() {
        // The overlay goes up before the redeem call so the placeholder covers the form while
        // waiting. It stays up until one of the notification handlers hides it.
        setOverlayVisible(true, true)
        VoucherRedeemController.redeemVoucher(this)
    }


    // //////////////
    // MARK: Implementation of BaseActivity abstract methods
    // //////////////

    override fun handleNotification(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            EventType.VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED -> handleValidationResult(notification)
            EventType.VOUCHER_REWARD_RECEIVED -> showRewardSuccess(notification)
            EventType.ERROR_OCCURRED -> hideOverlay()
            EventType.VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED -> handleWebViewReward(notification)
            else -> {}
        }
    }

    override fun refreshContent() {
    }

    override fun setupContent() {
        // These are the event types this screen asks to receive; handleNotification dispatches on
        // them.
        notificationTypes.apply {
            add(EventType.VOUCHER_ONLINE_VALIDATION_RESULT_CHANGED)
            add(EventType.VOUCHER_REWARD_RECEIVED)
            add(EventType.VOUCHER_REWARD_ITEM_FOR_WEB_VIEW_RECEIVED)
        }
    }

    override fun refreshOnResume() {
    }


    // //////////////
    // MARK: BaseActivity override
    // //////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_voucher_code)

        fullscreenOverlayContainer = findViewById(R.id.fullscreen_overlay_container)

        setToolbarTitleRes(R.string.voucher_title)
        setSupportActionBar(getToolbar())
        applyLightActionBar()

        // Only a fresh launch adds the form. After recreation the fragment manager brings back the
        // existing form fragment, so adding another would stack a duplicate. The restored instance
        // gets this activity set again as its listener.
        if (savedInstanceState == null) {
            showVoucherForm()
        } else {
            (supportFragmentManager.findFragmentById(R.id.redeem_fragment_container) as? VoucherCodeFragment)
                ?.setListener(this)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    // //////////////
    // MARK: Notification handlers
    // //////////////

    private fun hideOverlay() {
        setOverlayVisible(false, true)
    }

    private fun handleValidationResult(notification: DentRepository.AppEvent) {
        val result = notification.getVoucherValidationResult() ?: return
        // A valid result leaves the overlay showing, because a reward event is still expected.
        if (!result.isValid) {
            setOverlayVisible(false, true)
        }
    }

    private fun handleWebViewReward(notification: DentRepository.AppEvent) {
        val rewardItem = notification.getRewardItem() ?: return
        openRewardUrl(rewardItem)
    }

    private fun openRewardUrl(rewardItem: RewardItem) {
        // When the assignment or its url is null, the overlay is still hidden but nothing is
        // opened.
        val url = rewardItem.assignment?.url
        if (url != null) {
            setOverlayVisible(false, true)
            WebViewLauncher.openUrl(
                url = url,
                pageImpressionName = null,
                context = this
            )
        }
        else {
            setOverlayVisible(false, true)
        }
    }

    private fun showRewardSuccess(notification: DentRepository.AppEvent) {
        val rewardItem = notification.getRewardItem() ?: return
        // A missing reward item or reward returns early, which leaves the overlay visible.
        val reward = rewardItem.reward ?: return

        // Determine entry point based on data plan type
        val dataPlanTypes = reward.packages?.mapNotNull { it.dataPlan?.type }?.toSet() ?: emptySet()
        // The eSIM test runs first, so a set of types matching both checks goes to EsimTab. A set
        // matching neither goes to Dashboard.
        val entryPoint = when {
            DataPlan.isEsimType(dataPlanTypes) -> EntryPoint.EsimTab
            DataPlan.isVoipOnly(dataPlanTypes) -> EntryPoint.VoipPlanReview
            else -> EntryPoint.Dashboard
        }

        AnalyticsManager.trackRewardRedeemed(this, reward)
        VoucherSuccessActivity.start(this, reward, entryPoint)
    }


    // //////////////
    // MARK: Internal methods
    // //////////////

    private fun showVoucherForm() {
        val formFragment = VoucherCodeFragment().apply {
            setListener(this@VoucherCodeActivity)
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .add(R.id.redeem_fragment_container, formFragment)
            .commit()
    }

    private fun setOverlayVisible(visible: Boolean, hideContainer: Boolean) {
        // Showing always swaps in a fresh placeholder and animates the container in. Hiding
        // animates it out only when hideContainer is true, which every caller here passes, and it
        // leaves the placeholder fragment attached.
        if (visible) replaceFragment(PlaceholderFragment())
        if (visible || hideContainer) VisibilityAnimator.animateVisibility(fullscreenOverlayContainer, visible)
    }

    private fun replaceFragment(fragment: Fragment) {
        // replace removes whatever fragment the overlay container already holds, so repeated
        // redeem requests keep a single placeholder.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fullscreen_overlay_container, fragment)
            .commit()
    }

}
