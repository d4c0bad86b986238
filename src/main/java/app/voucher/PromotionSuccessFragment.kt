/*
 * Success screen after a promotion is redeemed. It shows a title, the first package of the stored
 * reward and a message, vibrates once, and forwards the Done tap to a PromotionSuccessListener.
 * The reward must be set through setReward before the view is created, because the view is filled
 * inside onCreateView. Without a reward the package is null and the message is built from a null
 * plan.
 */
package app.voucher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.balance.DataPlanUnits
import app.base.NetworkObservingFragment
import app.core.AnalyticsManager
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.R
import app.support.VibrationHelper
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentuicore.ui.voucher.VoucherSuccessFragmentView

class PromotionSuccessFragment : NetworkObservingFragment(),
    VoucherSuccessFragmentView.ViewListener {

    private lateinit var mainView: VoucherSuccessFragmentView
    private var listener: PromotionSuccessListener? = null
    /**
     * Read only once, during onCreateView; changing it later does not refresh the view.
     */
    private var reward: RewardItem.Reward? = null

    override fun onNetworkNotificationReceived(notification: AppEvent) {}

    override fun setUpViews() {}

    override fun loadData() {}

    override fun attachPresenter() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        mainView =
            inflater.inflate(
                R.layout.fragment_voucher_success,
                container,
                false
            ) as VoucherSuccessFragmentView

        setupSuccessView()

        return mainView
    }

    private fun setupSuccessView() {

        // The fragment itself receives the view's callbacks, so onDone arrives here.
        mainView.viewListener = this

        mainView.setSuccessTitle(getString(R.string.redeem_success_title))

        val packageItem =
            reward?.packages
                ?.firstOrNull()

        mainView.setPackageItem(packageItem)

        // The reward's caption is used first; a message is built from the first package's data
        // plan only when the caption is null.
        mainView.setSuccessMessage(reward?.caption ?: buildSuccessMessage(packageItem?.dataPlan))
        activity?.let { VibrationHelper.vibrate(it, 300, 75) }
    }

    private fun buildSuccessMessage(dataPlan: DataPlan?): String {
        // Without an attached context no strings can be resolved, so the message is empty.
        val context = context ?: return ""

        val packageText =
            DataPlanUnits
                .getPlanActionLabel(
                    dataPlan,
                    context
                )

        val destinationText =
            DataPlanUnits
                .getPlanHintText(
                    dataPlan,
                    context
                )

        // An empty hint selects the template without a destination, so no empty destination is
        // placed into the sentence.
        val template =
            if (destinationText.isEmpty())
                context.getString(R.string.success_message_default)
            else
                context.getString(R.string.success_message_with_destination)

        // Plain text substitution of the two markers; a marker that is absent from the chosen
        // template leaves the template unchanged.
        return template
            .replace(
                "#package-placeholder",
                packageText
            )
            .replace(
                "#destination-placeholder",
                destinationText
            )
    }

    override fun observeValues() {
        AnalyticsManager.trackScreen(
            "PromotionSuccess",
            activity,
            PromotionSuccessFragment::class.java.simpleName
        )
    }

    override fun onDone() {
        // With no listener set, Done has no effect.
        listener?.onSuccessDismissed()
    }

    interface PromotionSuccessListener {

        fun onSuccessDismissed()
    }

    fun setListener(
        listener: PromotionSuccessListener?
    ) {
        this.listener = listener
    }

    fun setReward(
        reward: RewardItem.Reward?
    ) {
        this.reward = reward
    }
}
