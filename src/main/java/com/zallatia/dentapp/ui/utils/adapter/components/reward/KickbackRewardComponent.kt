/*
 * Shows one row in a sectioned list, and its cell type comes from the current kickback campaign: a
 * reward-card component, a news card or an empty placeholder. On attach, and whenever the store
 * reports an UpdateKickbackRewardsResult, the campaign details are copied from
 * KickbackRewardsStore into the section's rows. updateContentType then chooses the content from
 * feature availability, the earn error state, the eSIM state and the campaign's availability
 * reasons. A change of contentType updates visibility and notifies the section listener. Clicks
 * from the bound card views go to the kickback listener, their change notifications are reported
 * as changes of this section, and attach, detach and network events are passed on to the bound
 * inner card component.
 */
package com.zallatia.dentapp.ui.utils.adapter.components.reward

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.core.EsimManager
import app.core.DentRepository
import app.core.FeatureAvailabilityManager
import app.duration.EarnErrorState
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.dailyrewards.KickbackRewardCardComponentItemView
import com.zallatia.dentapp.ui.earn.dailyrewards.KickbackRewardNewsCardItemView
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardViewModel
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.account.AccountStatusItem
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.rewards.RewardCampaignDetails
import com.zallatia.dentcore.model.rewards.UpdateKickbackRewardsResult
import util.ListEquality
import app.rewards.KickbackRewardsStore

/**
 * A component that shows the kickback reward cards of the current campaign, or a news card
 * when the campaign reports missing data.
 */
class KickbackRewardComponent<VH: BaseRowViewHolder>(
    section: Int,
    kickbackRewardComponentListener: KickbackRewardComponentListener,
    sectionHeadline: String?
) : Section<VH>(section, kickbackRewardComponentListener, sectionHeadline) {

    /**
     * The constructor listener, kept with its kickback type; item selections from the bound views
     * are forwarded to it, while change notifications go to listener.
     */
    val kickbackListener: KickbackRewardComponentListener = kickbackRewardComponentListener
    var contentType: ContentType = ContentType.Empty
        set(value) {
            val previousValue = field
            field = value
            // The early return comes after the assignment, so setting the same value again neither
            // updates visibility nor notifies the listener; for example, repeated Empty results
            // cause no redraw.
            if (previousValue == value) return
            updateVisibility()
            listener?.onSectionChanged(this@KickbackRewardComponent)
        }

    /**
     * The cell types that createRows picks from and createViewHolder maps to layouts.
     */
    private val rewardCardsViewType = cellTypeFor(1)
    private val newsCardViewType = cellTypeFor(2)
    private val emptyViewType = cellTypeFor(3)
    /**
     * Set when a reward-card row is bound and null until then, so onAttach, onDetach and network
     * events reach it only after the first such bind.
     */
    private var cardComponent: KickbackRewardCardComponent<BaseRowViewHolder>? = null


    /**
     * True when availability is anything other than Enabled or when EarnErrorState reports an
     * error; updateContentType checks this first, so it overrides every other case.
     */
    private fun isFeatureUnavailable(): Boolean {
        val availabilityResult = FeatureAvailabilityManager.availabilityFor(FeatureAvailabilityType.EarnKickbackRewards)
        val featureIsAvailable = availabilityResult == FeatureAvailabilityResult.Enabled
        return !featureIsAvailable || EarnErrorState.resolveError() != null
    }

    /**
     * Null campaign details, or a null availability, yield false; otherwise availability must be
     * enabled and the campaign must have rewards.
     */
    private fun hasRewardCards() = campaignDetails?.run {
        availability?.enabled == true && hasRewards
    } ?: false

    private fun hasMissingDataStatus(): Boolean {
        val campaignDetails = this.campaignDetails ?: return false
        // A null result from hasInstalledProfiles does not return here, because only an explicit
        // false does.
        if (!EsimManager.isEsimSupported() || EsimManager.hasInstalledProfiles() == false) {
            return false
        }
        // Looks for any availability reason whose Data property is in the Missing state.
        val missingDataStatus = campaignDetails.availability?.reasons?.firstOrNull {
            it.property == AccountStatusItem.AccountProperty.Data && it.state == AccountStatusItem.AccountPropertyStatus.Missing
        }
        return missingDataStatus != null
    }

    /**
     * The order of the checks matters: unavailable gives Empty, missing data gives NewsCard,
     * rewards give RewardCards, and anything else gives Empty. For example, an enabled feature, no
     * error, a supported eSIM with profiles and a Data/Missing reason give NewsCard even when the
     * campaign has rewards.
     */
    private fun updateContentType() {
        val failureStatusPresent = isFeatureUnavailable()
        if (failureStatusPresent) {
            contentType = ContentType.Empty
            return
        }

        if (hasMissingDataStatus()) {
            contentType = ContentType.NewsCard
            return
        }

        contentType = if (hasRewardCards()) {
            ContentType.RewardCards
        } else {
            ContentType.Empty
        }
    }

    /**
     * Only RewardCards and NewsCard make the section visible; Empty hides it, although createRows
     * still builds a placeholder row.
     */
    private fun updateVisibility() {
        if (contentType == ContentType.RewardCards ||
            contentType == ContentType.NewsCard
        ) {
            isVisible = true
        } else {
            isVisible = false
        }
    }

    /**
     *  Refresh the component when the kickback rewards get updated
     */
    private fun refresh() {
        refreshCampaignDetails()
        updateContentType()
    }

    private fun refreshCampaignDetails() {
        // rows holds at most one element, the store's campaign details; when the store has none,
        // rows becomes empty and campaignDetails reads null.
        val rows = ArrayList<Any>()
        KickbackRewardsStore.campaignDetails?.let {
            rows.add(it)
        }
        // Equal rows are not reassigned, so an unchanged store leaves the section as it is.
        if (ListEquality.areEqual(this.rows, rows)) return
        this.rows = rows
    }

    private fun bindRewardCardComponent(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ) {
        // A view of another type binds nothing, but tryBindRow still reports the row as bound.
        val componentItemView = holder.itemView as? KickbackRewardCardComponentItemView ?: return
        // The shown card component follows this component's attach and detach.
        cardComponent = componentItemView.cardComponent
        // The listener is replaced on every bind, and its change callbacks report this section,
        // not the inner one, to the adapter listener.
        componentItemView.componentListener = object : KickbackRewardComponentListener {
            override fun onRewardItemsSelected(rewardItems: List<RewardCardViewModel>) {
                kickbackListener.onRewardItemsSelected(rewardItems)
            }

            override fun onNewsItemSelected(newsItem: NewsItem) {
                kickbackListener.onNewsItemSelected(newsItem)
            }

            override fun onItemsChanged(component: Section<*>) {
                listener?.onItemsChanged(this@KickbackRewardComponent)
            }

            override fun onSectionChanged(component: Section<*>) {
                listener?.onSectionChanged(this@KickbackRewardComponent)
            }
        }
    }

    private fun bindNewsCard(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
        val newsItemCard = holder.itemView as? KickbackRewardNewsCardItemView ?: return
        // The news card's click and change callbacks are routed in the same way as the reward-card
        // ones.
        newsItemCard.componentListener = object : NewsCardComponent.NewsCardComponentListener {
            override fun onNewsItemClicked(newsItem: NewsItem) {
                kickbackListener.onNewsItemSelected(newsItem)
            }

            override fun onItemsChanged(component: Section<*>) {
                listener?.onItemsChanged(this@KickbackRewardComponent)
            }

            override fun onSectionChanged(component: Section<*>) {
                listener?.onSectionChanged(this@KickbackRewardComponent)
            }
        }
    }

    /**
     * Null when rows is empty or its first element is not a RewardCampaignDetails.
     */
    val campaignDetails: RewardCampaignDetails?
        get() = rows.firstOrNull() as? RewardCampaignDetails

    /**
     * Subscribes to feature-availability and earn-error events; each read builds a new list.
     */
    override val notificationKeys: MutableList<DentRepository.AppEvent.EventType>
        get() = mutableListOf(DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED, DentRepository.AppEvent.EventType.EARN_ERROR_CHANGED)

    override fun onDetach() {
        cardComponent?.onDetach()
        super.onDetach()
    }

    override fun tryBindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, payloads: List<Any>?): Boolean {
        return when (row.cellType) {
            rewardCardsViewType -> {
                bindRewardCardComponent(holder, row, payloads)
                true
            }
            newsCardViewType -> {
                bindNewsCard(holder, row)
                true
            }
            else -> false
        }
    }

    /**
     * Any event is first passed to the bound card component, then the content type is computed
     * again, which may show or hide the section through the setter.
     */
    override fun onNetworkEvent(notification: DentRepository.AppEvent) {
        cardComponent?.onNetworkEvent(notification)
        updateContentType()
    }

    /**
     * Always returns a single row whose type follows contentType; its data is read directly from
     * KickbackRewardsStore, not from rows.
     */
    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        val type = when (contentType) {
            ContentType.RewardCards -> rewardCardsViewType
            ContentType.NewsCard -> newsCardViewType
            ContentType.Empty -> emptyViewType
        }
        val payload = KickbackRewardsStore.campaignDetails
        return listOf(adapter.Row(section, type, payload, 1))
    }

    /**
     * Each of the three cell types gets a plain holder around its inflated layout; any other view
     * type returns null.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRowViewHolder? {
        val inflater = LayoutInflater.from(parent.context)
        val layout = when (viewType) {
            rewardCardsViewType -> {
                R.layout.view_kickback_reward_card_component_item
            }
            newsCardViewType -> {
                R.layout.view_kickback_news_card_item
            }
            emptyViewType -> R.layout.view_empty_placeholder
            else -> return null
        }
        val view = inflater.inflate(layout, parent, false)
        return BaseRowViewHolder(view)
    }

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)
        // The registration is stored in valueObservers; only UpdateKickbackRewardsResult values
        // refresh the rows and content type and re-run the card component's context hook.
        KickbackRewardsStore.onUpdated(this) {
            if (it is UpdateKickbackRewardsResult) {
                refresh()
                cardComponent?.onContextAttached(context)
            }
        }.storeIn(valueObservers)
    }

    override fun onAttach() {
        super.onAttach()
        refreshCampaignDetails()
        updateContentType()
        cardComponent?.onAttach()
        // Called after the content is computed, so the store observer is registered on each attach
        // with the application context.
        onContextAttached(DentApplication.appContext())
    }

    enum class ContentType {
        RewardCards,
        NewsCard,
        Empty
    }

    /**
     * A component listener for interactions with the kickback reward cards and the news card.
     */
    interface KickbackRewardComponentListener: RewardCardComponent.RewardCardComponentListener {
        fun onNewsItemSelected(newsItem: NewsItem)
    }
}
