/*
 * Builds a sectioned dashboard list and relays the callbacks of its sections to one outer
 * Listener. The header, news and country-roster sections are component objects added at
 * construction. Row views come from createHolder, which maps a cell-type ordinal to a CellType
 * layout and gives headline layouts their own holder. onBindRow binds only rows whose section
 * ordinal is DataOffers, and bindCell then picks the headline or captioned-image binder from the
 * row's cell type. Every relay reads the listener at callback time, so it can be set after
 * construction, and a null listener drops events silently.
 */
package com.zallatia.dentapp.ui.dashboard

import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.news.NewsCaptionedImageView
import com.zallatia.dentapp.ui.utils.adapter.components.CountryRosterComponent
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent
import com.zallatia.dentapp.ui.utils.adapter.components.header.DashboardHeaderComponent
import com.zallatia.dentapp.ui.views.HeadlineView
import com.zallatia.dentcore.model.DataOffer
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentuicore.ui.views.DentHeaderView
import app.log.Logger

class DashboardAdapter(private val context: Context) :
    SectionAdapter<SectionedRowAdapter.BaseRowViewHolder>(),
    NewsCardComponent.NewsCardComponentListener,
    CountryRosterComponent.CountryRosterComponentListener,
    DashboardHeaderComponent.DashboardHeaderComponentListener {

    /**
     * Callbacks for the host, reached only through the component relays below or through the
     * reward click listener installed during binding.
     */
    interface Listener {
        fun onNewsItemSelected(newsItem : NewsItem)
        fun onNewsSeeAllRequested()
        fun onRosterSeeAllRequested()
        fun onRewardClicked(reward: DataOffer)
        fun onCountrySelected(iso3Code: String)
        fun onCarrierRosterChanged()
        fun onContactAuthorizationRequested()
        fun onContactSelectionRequested()
    }

    /**
     * Read at each callback rather than captured, so it can be assigned after the sections are
     * added; while it is null, events are dropped.
     */
    var listener: Listener? = null

    /**
     * Section ordinals serve as section ids, so the add order follows the Section enum: Header 0,
     * News 1, CountryRoster 2.
     */
    init {
        addSection(DashboardHeaderComponent(Section.Header.ordinal, this, DentHeaderView.HeaderConfiguration()))
        addSection(NewsCardComponent(Section.News.ordinal, this, NewsItem.NewsItemCategory.Dashboard, DentApplication.getContext().getString(R.string.news_title), context = context))
        addSection(CountryRosterComponent(Section.CountryRoster.ordinal, listener = this, headline = DentApplication.getContext().getString(R.string.country_roster_headline)))
    }


    /**
     * Header actions go to differently named Listener methods: add phone goes to contact
     * selection, a balance click to roster see-all, a long click to news see-all, and manage
     * numbers to contact authorization.
     */
    override fun onAddPhoneClicked() {
        listener?.onContactSelectionRequested()
    }
    override fun onBalanceClicked() {
        listener?.onRosterSeeAllRequested()
    }
    override fun onBalanceLongClicked() {
        listener?.onNewsSeeAllRequested()
    }
    override fun onManageNumbersClicked() {
        listener?.onContactAuthorizationRequested()
    }
    /**
     * The roster argument is dropped, so the host only learns that the roster changed.
     */
    override fun onRosterClicked(carrierRoster: CarrierRoster?) {
        listener?.onCarrierRosterChanged()
    }

    override fun onNewsItemClicked(item: NewsItem) {
        listener?.onNewsItemSelected(item)
    }

    override fun onNewsRefreshRequested() {
        super.onNewsRefreshRequested()
    }

    /**
     * Only the ISO3 code is forwarded; the roster argument is dropped.
     */
    override fun onCountryClicked(iso3Code: String, carrierRoster: CarrierRoster?) {
        listener?.onCountrySelected(iso3Code)
    }


    /**
     * Ordinals are stored as Row.section and mapped back by sectionForOrdinal, so reordering
     * entries changes which rows onBindRow handles.
     */
    enum class Section {
        Header,
        News,
        CountryRoster,
        DataOffers
    }

    /**
     * Ordinals double as view types, so the four package entries share one layout but stay
     * separate view types.
     */
    enum class CellType(@LayoutRes val layoutRes: Int) {
        Headline(R.layout.dashboard_item_headline),
        NewsTwoColumn(R.layout.news_two_column_item),
        NewsCaptionedImage(R.layout.news_captioned_image),
        PackageItemSingle(R.layout.package_item_buy),
        PackageItemTop(R.layout.package_item_buy),
        PackageItemMiddle(R.layout.package_item_buy),
        PackageItemBottom(R.layout.package_item_buy);

        companion object
    }

    /**
     * An out-of-range ordinal yields null instead of throwing; for example, 4 or -1 gives null.
     */
    private fun sectionForOrdinal(ordinal: Int) = Section.values().getOrNull(ordinal)

    /**
     * Only DataOffers rows are bound here, and rows of other sections pass through untouched; an
     * unknown section ordinal throws.
     */
    override fun onBindRow(holder: SectionedRowAdapter.BaseRowViewHolder, row: Row, position: Int) {
        val section = sectionForOrdinal(row.section)
                ?: throw IllegalArgumentException("Unable to find cell section for ordinal: ${row.section}")

        when (section) {
            Section.DataOffers -> {
                bindCell(holder, row)
            }

            else -> {
            }
        }
    }

    /**
     * Unlike bindCell, an unknown view type does not throw. The index error is logged and an empty
     * View holder is returned; for example, cellType 7 with seven entries (0 to 6) gives that
     * holder.
     */
    override fun createHolder(parent: ViewGroup, cellType: Int): SectionedRowAdapter.BaseRowViewHolder {
        val type = try {
            CellType.values()[cellType]
        } catch (t: Throwable) {
            Logger.logStackTrace(t)
            null
        }

        if (type == null) {
            Logger.logError("Unable to find cell type for ordinal: $cellType")
            return SectionedRowAdapter.BaseRowViewHolder(View(parent.context))
        }

        return when (type) {
            // Headlines get a HeadlineViewHolder so bindHeadline can reach the HeadlineView; every
            // other type gets a plain holder.
            CellType.Headline -> {
                createHeadlineViewHolder(parent, type.layoutRes)
            }

            else -> {
                inflateViewHolder(parent, type.layoutRes)
            }
        }


    }

    /**
     * Inflates with attachToRoot false, leaving attachment to the RecyclerView.
     */
    private fun inflateViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int): SectionedRowAdapter.BaseRowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return SectionedRowAdapter.BaseRowViewHolder(view)
    }


    private class HeadlineViewHolder(val headlineView: HeadlineView) : SectionedRowAdapter.BaseRowViewHolder(headlineView)

    private fun createHeadlineViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int): HeadlineViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        /**
         * Throws ClassCastException if the root of the headline layout is not a HeadlineView.
         */
        return HeadlineViewHolder(view as HeadlineView)
    }

    /**
     * An out-of-range cell type is logged and then rethrown as IllegalArgumentException, so
     * binding stops. A known type without a binder, such as the package items, only logs a
     * warning.
     */
    private fun bindCell(holder: SectionedRowAdapter.BaseRowViewHolder, row: Row) {
        val cellType = try {
            CellType.values()[row.cellType]
        } catch (t: Throwable) {
            Logger.logStackTrace(t)
            null
        } ?: throw IllegalArgumentException("Unable to find cell type for ordinal: ${row.cellType}")

        when (cellType ) {

            CellType.Headline -> {
                bindHeadline(holder, row)
            }
            CellType.NewsCaptionedImage -> {
                bindNewsCaptionedImage(holder, row)
            }

            else -> {
                Logger.logWarning("No celltype $cellType for section RewardItem")
            }
        }
    }


    /**
     * Returns quietly if the holder is not a headline holder. If row.data is not TextRes, the view
     * keeps the text it had, which on a recycled view is the previous row's.
     */
    private fun bindHeadline(viewHolder: SectionedRowAdapter.BaseRowViewHolder, row: Row) {
        val holder = viewHolder as? HeadlineViewHolder ?: return
        val view = holder.headlineView
        val configuration = row.data as? TextRes
        configuration?.let { line ->
            val headline = view.context.getString(line.stringRes)
            view.headlineText = headline
        }
    }


    /**
     * A wrong view class is logged, not thrown, and data that is not a DataOffer leaves the view
     * unbound.
     */
    private fun bindNewsCaptionedImage(holder: SectionedRowAdapter.BaseRowViewHolder, row: Row) {
        val view = holder.itemView as? NewsCaptionedImageView
        if (view == null) {
            Logger.logError("Cast error for NewsItem")
        } else {
            val rewardItem = row.data as? DataOffer
            rewardItem?.let { rewardOffer ->
                view.bindWithRewardItem(rewardOffer, row.index)
                // A new listener is installed on every bind, replacing the one from the view's
                // previous row; it forwards to whatever adapter listener is set at click time.
                view.viewListener = object : NewsCaptionedImageView.Listener {
                    override fun onRewardClicked(reward: DataOffer) {
                        listener?.onRewardClicked(reward)
                    }
                }
            }
        }
    }


    /**
     * Marks every row from position 0 to the current row count as changed, so all bound rows are
     * rebound.
     */
    fun refresh() {
        notifyItemRangeChanged(0, getRows().size)
    }

}
