/*
 * Shows a success screen after a reward is redeemed. onCreateView inflates the layout and casts
 * its root to VoucherSuccessFragmentView. setupMainView then fills it with a title, the reward's
 * first package and a message, and vibrates briefly. The message is the reward's caption when
 * there is one; otherwise a template is chosen by whether the data plan yields a destination name,
 * and its placeholders are filled in. The reward must be set before the view is created, since it
 * is read only then, while the listener is read at click time, when the view's done button is
 * forwarded to onDonePressed.
 */
package com.zallatia.dentuicore.ui.voucher

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.TrackingManager
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.util.DataPlanUtil
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.BaseFragment
import com.zallatia.dentuicore.util.VibrationUtil

class VoucherSuccessFragment : BaseFragment(), VoucherSuccessFragmentView.Listener {

    private lateinit var mainView:VoucherSuccessFragmentView

    var listener: Listener? = null

    /**
     * When this is null, no package is shown and the message is built from a null data plan.
     */
    var reward:RewardItem.Reward? = null

    interface Listener {
        fun onDonePressed()
    }

    override fun onDoneButtonClicked() {
        this.listener?.onDonePressed()
    }

    // ----------------------------
    // Abstract Method Implmentation
    // ----------------------------

    override fun registerNotifications() {

    }

    override fun showInitialData() {

    }

    override fun onRegisteredNetworkNotification(notification: APIManager.NetworkNotification) {

    }

    override fun updateData() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_voucher_success, container, false)
        // Throws ClassCastException unless the layout's root is a VoucherSuccessFragmentView.
        mainView = view as VoucherSuccessFragmentView

        setupMainView()
        return mainView
    }

    override fun trackCurrentFragment() {
        TrackingManager.trackPageImpression("PromotionSuccess", activity, VoucherSuccessFragment::class.java.simpleName)
    }

    private fun setupMainView() {

        mainView.viewListener = this
        mainView.setSuccessTitle(getString(R.string.redeem_success_title))

        // This is null when the reward, its packages or the list itself is absent or empty.
        val pkg = this.reward?.packages?.firstOrNull()
        mainView.setPackageItem(pkg)

        val customCaption = this.reward?.caption
        if (customCaption != null) {
            mainView.setSuccessMessage(customCaption)
        } else {
            // Without a caption, the message is built from the package's data plan.
            val destinationName = successMessageForPackage(pkg?.dataPlan)
            mainView.setSuccessMessage(destinationName)
        }

        // A detached fragment skips the vibration but keeps the filled-in view.
        val activity = activity ?: return

        // Short vibration when the reward screen is shown.
        VibrationUtil.vibrate(activity, 300, 75)
    }

    /**
     * Returns an empty string without a context. When the destination is empty, the package-only
     * template is used, so only the package placeholder matters.
     */
    private fun successMessageForPackage(dataPlan:DataPlan?) : String {
        val context = context ?: return ""
        val packageName = DataPlanUtil.rewardPackageName(dataPlan, context)
        val destinationName = DataPlanUtil.rewardDestinationName(dataPlan, context)
        val message = if (destinationName.isEmpty()) {
            context.getString(R.string.redeem_success_reward_message_package_only)
        } else {
            context.getString(R.string.redeem_success_reward_message_default)
        }
        return message.replace("#package-placeholder", packageName).replace("#destination-placeholder", destinationName)
    }
}
