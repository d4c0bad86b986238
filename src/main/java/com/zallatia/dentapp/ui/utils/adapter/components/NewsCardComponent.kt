/*
 * Keeps rows in step with DentRepository: onAttach and each NEWS_ITEMS_CHANGED event call
 * refreshItems, which replaces rows with the filtered items of the category. createRows puts the
 * headline first, createViewHolder inflates one layout per view type, and tryBindRow fills each
 * holder; loadingIds links setLoading to tryBindRow.
 */
package com.zallatia.dentapp.ui.utils.adapter.components

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.news.BaseNewsListItem
import com.zallatia.dentapp.ui.news.NewsBackgroundTextAndButtonView
import com.zallatia.dentapp.ui.news.NewsCaptionedImageView
import com.zallatia.dentapp.ui.news.NewsTextAndImageView
import com.zallatia.dentapp.ui.news.NewsTwoColumnView
import com.zallatia.dentapp.ui.views.HeadlineView
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.NewsItem

/**
 * Section of the news cards of one category, under an optional headline. With products given,
 * only the cards for exactly those products are shown. The cards follow DentRepository's news
 * items; a tap on a card goes to the listener.
 */
open class NewsCardComponent<VH : BaseRowViewHolder>(
    sectionType: Int,
    listener: NewsCardComponentListener,
    newsItemCategory: NewsItem.NewsItemCategory,
    title: String?,
    private val products: Set<DataPlan.ProductType>? = null,
    private val context: Context,
) : Section<VH>(sectionType, listener, title) {

    interface NewsCardComponentListener : Section.SectionListener {
        fun onNewsItemClicked(newsItem: NewsItem)
        fun onNewsRefreshRequested() {}
    }

    protected val category = newsItemCategory
    private val newsListener = listener
    /**
     * Index 0 of cellTypeFor is the headline's; viewTypeFor shifts each layout type by one, so
     * ordinal 0 maps to index 1 and ordinal 3 to index 4, and no card shares the headline's type.
     */
    private val headlineViewType = cellTypeFor(0)

    private fun viewTypeFor(layoutType: NewsItem.LayoutType) = cellTypeFor(1 + layoutType.ordinal)

    /**
     * One listener object serves every card view; a close tap dismisses the item and then drops it
     * from rows.
     */
    private val itemListener = object : NewsCaptionedImageView.Listener, NewsTwoColumnView.Listener, NewsBackgroundTextAndButtonView.Listener {
        override fun onItemClicked(newsItem: NewsItem) = newsListener.onNewsItemClicked(newsItem)

        override fun onCloseClicked(newsItem: NewsItem) {
            newsItem.dismiss()
            // The filter drops every row equal to the item, so duplicates go as well.
            rows = rows.filter { it != newsItem }
        }
    }

    /**
     * Ids of the cards that show their loading state; tryBindRow reads it on each bind.
     */
    private val loadingIds = mutableSetOf<String>()

    /** Shows or hides the loading state of the card with [id] (its ad or offer wall is on the way). */
    fun setLoading(adapter: SectionAdapter<*>, id: String, loading: Boolean) {
        if (loading) loadingIds.add(id) else loadingIds.remove(id)
        // Redraws the section so the next bind passes the new state to toggleLoading; adding an id
        // already present or removing an absent one changes nothing but still redraws.
        adapter.onItemsChanged(this)
    }

    /** Asks the server for the news cards; NEWS_ITEMS_CHANGED brings them. */
    fun loadNews() = DentRepository.refreshContentCards(context)

    open fun refreshItems() {
        // Hidden cards are always dropped; with products null every other card stays, otherwise
        // only those that matchesProducts accepts.
        rows = DentRepository.getNewsItemsByCategory(category).filter {
            it.getLayoutType() != NewsItem.LayoutType.Hidden && (products == null || it.matchesProducts(products))
        }
    }

    override fun onAttach() {
        super.onAttach()
        refreshItems()
    }

    override val notificationKeys: MutableList<DentRepository.AppEvent.EventType> =
        mutableListOf(DentRepository.AppEvent.EventType.NEWS_ITEMS_CHANGED)

    override fun onNetworkEvent(notification: DentRepository.AppEvent) {
        if (notification.eventType == DentRepository.AppEvent.EventType.NEWS_ITEMS_CHANGED) refreshItems()
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row> {
        val items = rows.filterIsInstance<NewsItem>()
        // With no cards the headline is left out too, so the section shows nothing.
        if (items.isEmpty()) return emptyList()
        // The headline row carries sectionHeadline as its data; tryBindRow tells it apart because
        // that data is not a NewsItem.
        val headline = if (hasHeadline()) listOf(adapter.Row(section, headlineViewType, sectionHeadline)) else emptyList()
        return headline + items.map { adapter.Row(section, viewTypeFor(it.getLayoutType()), it) }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseRowViewHolder? {
        // Each branch compares against viewTypeFor of one layout; a type that none of them matches
        // returns null instead of a holder.
        val layout = when (viewType) {
            headlineViewType -> R.layout.dashboard_item_headline
            viewTypeFor(NewsItem.LayoutType.TwoColumn) -> R.layout.news_two_column_item
            viewTypeFor(NewsItem.LayoutType.CaptionedImage) -> R.layout.news_captioned_image
            viewTypeFor(NewsItem.LayoutType.Banner) -> R.layout.news_banner_item
            viewTypeFor(NewsItem.LayoutType.TextAndImage) -> R.layout.news_text_and_image
            viewTypeFor(NewsItem.LayoutType.BackgroundWithTextAndButton) -> R.layout.news_background_text_and_button
            else -> return null
        }
        return BaseRowViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun tryBindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, payloads: List<Any>?): Boolean {
        // Rows of another section are refused by returning false.
        if (row.section != section) return false
        val view = holder.itemView
        val item = row.data as? NewsItem
        // Any data that is not a NewsItem is bound as a headline; data that is not a String sets
        // the text to null.
        if (item == null) {
            (view as? HeadlineView)?.headlineText = row.data as? String
            return true
        }
        when (view) {
            is NewsCaptionedImageView -> view.viewListener = itemListener
            is NewsTwoColumnView -> view.viewListener = itemListener
            is NewsBackgroundTextAndButtonView -> view.viewListener = itemListener
            is NewsTextAndImageView -> view.viewListener = itemListener
        }
        (view as? BaseNewsListItem)?.run {
            bindWithNewsItem(item, row.index)
            // toggleLoading follows the bind, so each rebind applies the current loadingIds
            // membership.
            toggleLoading(item.id in loadingIds)
        }
        return true
    }
}
