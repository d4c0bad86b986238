/*
 * Backs the Earn screen's list as a sectioned adapter: the price chart, error, kickback reward and
 * news components are registered as sections at construction, and a single header row is added
 * later by addDefaultItems. The header row is bound here from state the adapter holds (daily
 * rewards, error state and a countdown flag), and each setter for that state refreshes the header.
 * Callbacks from the components and from the header view are passed on to one external Listener.
 * addDefaultItems must run before reloadHeader can find a header row to refresh.
 */
package com.zallatia.dentapp.ui.earn

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.core.FeatureAvailabilityManager
import app.duration.EarnErrorState
import app.log.Logger
import app.offerwall.AccountMenuBinder
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardViewModel
import com.zallatia.dentapp.ui.utils.adapter.components.EarnErrorComponent
import com.zallatia.dentapp.ui.utils.adapter.components.EarnNewsCardComponent
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent
import com.zallatia.dentapp.ui.utils.adapter.components.PriceChartComponent
import com.zallatia.dentapp.ui.utils.adapter.components.reward.KickbackRewardComponent
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails

class EarnRootContentAdapter(private val context: Context) : SectionAdapter<BaseRowViewHolder>(),
        NewsCardComponent.NewsCardComponentListener,
        PriceChartComponent.PriceChartComponentListener,
        EarnErrorComponent.EarnErrorComponentListener,
        KickbackRewardComponent.KickbackRewardComponentListener{

    /**
     * Ordinals serve as section ids, so the order matters: Header is 0, Error 1, KickbackReward 2,
     * PriceChart 3 and News 4.
     */
    private enum class Section {
        Header,
        Error,
        KickbackReward,
        PriceChart,
        News
        }
    /**
     * Any non-null value makes the header show its error look, and IncompleteData also blocks
     * daily reward updates.
     */
    private var errorState: EarnErrorState.EarnErrorType? = null

    /**
     * Header is the only cell type, so the only valid cell type ordinal is 0.
     */
    private enum class CellType {
        Header
    }

    /**
     * Last daily rewards pushed to the header, or null when there are none or the feature is
     * disabled.
     */
    private var dailyRewards: RewardCampaignDetails? = null
    /**
     * Starts as true once init runs, so countdowns are on until disableCountdowns is called.
     */
    private var updateCountdowns: Boolean = false

    /**
     * Receives every click and selection this adapter relays, from both the components and the
     * header view.
     */
    var listener: Listener? = null

    init {
        addSection(PriceChartComponent(Section.PriceChart.ordinal, this, DentApplication.context.getString(R.string.dent_price_headline)))
        addSection(EarnErrorComponent(Section.Error.ordinal, this))
        addSection(KickbackRewardComponent(Section.KickbackReward.ordinal, this, DentApplication.context.getString(R.string.kickback_rewards_title)))
        addSection(EarnNewsCardComponent(Section.News.ordinal, this, context))
        updateCountdowns = true
    }

    interface Listener {
        fun onRewardClick(reward: RewardCardViewModel)
        fun onErrorStateChanged(errorState: EarnErrorState.EarnErrorType?)
        fun onBalanceClick()
        fun onBalanceLongClick()
        fun onNewsItemClick(newsItem: NewsItem)
        fun onRewardsUpdated(rewardCardViewModels: List<RewardCardViewModel>)
    }

    override fun onBindRow(
            holder: BaseRowViewHolder,
            row: SectionedRowAdapter<BaseRowViewHolder>.Row,
            position: Int
    ) {
        // An ordinal outside the enum, for example 5, makes sectionOf return null and binding
        // fails with this exception.
        val section = sectionOf(row.section) ?: throw IllegalArgumentException("Unable to find cell section for ordinal: ${row.section}")

        // Only header rows are bound here, and all other sections fall through without binding.
        when (section) {
            Section.Header -> bindRow(holder, row)
            Section.PriceChart -> {
            }
            Section.Error -> {
            }
            Section.KickbackReward -> {
            }
            Section.News -> {
            }
        }
    }

    /**
     * Returns the first section that is a news component, cast to this adapter's holder type; null
     * if none is registered.
     */
    protected fun findNewsComponent(): EarnNewsCardComponent<BaseRowViewHolder>? =
            sections.firstOrNull { component -> component is EarnNewsCardComponent<*> }?.let { it as? EarnNewsCardComponent<BaseRowViewHolder> }

    private fun sectionOf(index: Int): Section? {
        return Section.values().getOrNull(index)
    }

    /**
     * Any cellType other than 0 makes the array lookup throw; the error is logged, turned into
     * null, and rethrown as IllegalArgumentException.
     */
    override fun createHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
        val type = try {
            CellType.values()[cellType]
        } catch (e: Throwable) {
            Logger.logStackTrace(e)
            null
        } ?: throw IllegalArgumentException("Unable to find cell type for ordinal: $cellType")
        return when (type) {
            CellType.Header -> BaseRowViewHolder(inflateHeaderView(parent))
        }
    }

    /**
     * Resolves the row's cell type in the same way as createHolder, failing on an unknown ordinal,
     * then picks the matching binder.
     */
    private fun bindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        val type = try {
            CellType.values()[row.cellType]
        } catch (e: Throwable) {
            Logger.logStackTrace(e)
            null
        } ?: throw IllegalArgumentException("Unable to find cell type for ordinal: ${row.cellType}")
        when (type) {
            CellType.Header -> bindHeaderView(holder, row)
        }
    }

    /**
     * Rebinds the whole header on each call, replacing its listener and pushing the current
     * adapter state into it.
     */
    private fun bindHeaderView(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        val view = holder.itemView as? EarnHeaderView
        // A holder whose view is not an EarnHeaderView is logged and left unbound rather than
        // crashing.
        if (view == null) {
            Logger.logError("supposed to bind header view but could not cast view ${holder.itemView} to that")
            return
        }

        view.viewListener = object : EarnHeaderView.Listener {


            // Selecting a reward card is reported as a reward click.
            override fun onRewardSelected(reward: RewardCardViewModel) {
                listener?.onRewardClick(reward)
            }

            // A click on a reward card is reported as a rewards update holding that single card.
            override fun onRewardClick(rewardCardViewModel: RewardCardViewModel) {
                listener?.onRewardsUpdated(listOf(rewardCardViewModel))
            }
        }

        view.updateCountdowns = updateCountdowns
        // The header only learns whether an error exists, not which one.
        view.hasError = errorState != null
        view.dailyRewards = dailyRewards
        // The balance container gets click and long-click handlers that forward to the Listener.
        AccountMenuBinder.bindMenuItem(view.toolbarBalanceContainer,
                {
                    listener?.onBalanceClick()
                },
                {
                    listener?.onBalanceLongClick()
                })
    }

    private fun inflateHeaderView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.earn_header_view, parent, false)
    }

    private fun findHeaderRow(): SectionedRowAdapter<BaseRowViewHolder>.Row? {
        return findRowOf(Section.Header.ordinal, CellType.Header.ordinal)
    }

    fun setDailyRewards(value: RewardCampaignDetails?) {

        // With the feature disabled the header shows no daily rewards
        val rewards = if (isDailyRewardsEnabled()) value else null

        // Returns early when the value is unchanged, so the header is not redrawn without need.
        if (dailyRewards == rewards) {
            return
        }

        // While data is incomplete the previous rewards stay in place and the new value is
        // dropped, not stored for later.
        if (errorState == EarnErrorState.EarnErrorType.IncompleteData) {
            Logger.logInfo("Earn - do not update adapter::dailyRewards because of ${errorState?.name}")
            return
        }

        dailyRewards = rewards
        // Notifies position 0, the Header section's ordinal, rather than looking up the header row
        // as reloadHeader does.
        notifyItemChanged(Section.Header.ordinal)
    }

    /**
     * Always reloads the header, even if the value is the same, so hasError is bound again.
     */
    fun setErrorState(value: EarnErrorState.EarnErrorType?) {
        errorState = value
        reloadHeader()
    }

    /**
     * Idempotent: a second call finds the existing header row and adds nothing.
     */
    fun addDefaultItems() {

        val headerRow = findHeaderRow()
        if (headerRow != null) {
            Logger.logInfo("default items already been set")
            return
        }

        addRow(Section.Header.ordinal, CellType.Header.ordinal)
    }

    private fun isDailyRewardsEnabled(): Boolean {
        // Only the Enabled result counts as on; any other availability result turns daily rewards
        // off.
        return FeatureAvailabilityManager.check(FeatureAvailabilityType.EarnDailyRewards) == FeatureAvailabilityResult.Enabled
    }

    fun enableCountdowns() {
        updateCountdowns = true
        reloadHeader()
    }

    /**
     * Does nothing when no news component is registered.
     */
    fun setNewsLoading(id: String, setToLoading: Boolean) {
        val component = findNewsComponent()
        if (component != null) {
            component.setLoading(this, id, setToLoading)
        }
    }

    /**
     * Both news callbacks, clicked and selected, end up in the same Listener method.
     */
    override fun onNewsItemClicked(newsItem: NewsItem) {
        listener?.onNewsItemClick(newsItem)
    }

    override fun onErrorAction(errorState: EarnErrorState.EarnErrorType?) {
        listener?.onErrorStateChanged(errorState)
    }

    override fun onRewardItemsSelected(rewardItems: List<RewardCardViewModel>) {
        listener?.onRewardsUpdated(rewardItems)
    }

    override fun onNewsItemSelected(newsItem: NewsItem) {
        listener?.onNewsItemClick(newsItem)
    }


    fun disableCountdowns() {
        updateCountdowns = false
        reloadHeader()
    }

    /**
     * Looks up the header row's real adapter index; without a header row it only logs a warning.
     */
    fun reloadHeader() {
        val row = findRowOf(
                EarnRootContentAdapter.Section.Header.ordinal,
                EarnRootContentAdapter.CellType.Header.ordinal)
        if (row == null) {
            Logger.logWarning("Cannot reload Earn header, cause row is not present")
            return
        }

        notifyItemChanged(row.index)
    }

}
