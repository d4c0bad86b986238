/*
 * Builds a sectioned VoIP home list from header, news, error and country-roster components and
 * relays their callbacks to one Listener. The adapter implements every component listener itself,
 * passes itself into each section it creates, and forwards each event to a Listener method,
 * dropping the event while listener is null. Sections are identified by Section enum ordinals,
 * which differ from the order in which they are added.
 */
package com.zallatia.dentapp.ui.voip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.utils.adapter.components.CountryRosterComponent
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent
import com.zallatia.dentapp.ui.utils.adapter.components.VoiceErrorComponent
import com.zallatia.dentapp.ui.utils.adapter.components.header.VoipHeaderComponent
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentuicore.ui.views.DentHeaderView
import garmetia.VoipAccessMonitor

/**
 * The context is used to build row holders and is given to the news component.
 */
class VoipRootContentAdapter(
    private val context: Context): SectionAdapter<BaseRowViewHolder>(),
    VoipHeaderComponent.VoipHeaderComponentListener,
    NewsCardComponent.NewsCardComponentListener,
    CountryRosterComponent.CountryRosterComponentListener,
    VoiceErrorComponent.VoiceErrorComponentListener {

    interface Listener {
        fun onNewsClicked(newsItem: NewsItem)
        fun onHeaderActionClicked()
        fun onVoiceHelpClicked()
        fun onNewsRefreshRequested()
        fun onCoverageMoreClicked()
        fun onCountrySelected(iso3Code: String, carrierRoster: CarrierRoster?)
        fun onErrorStateChanged(errorState: VoipAccessMonitor.VoipAccessStatus?)
        fun onCarrierRosterChanged(carrierRoster: CarrierRoster?)
    }

    /**
     * Receives every forwarded event; while null, events are ignored.
     */
    var listener: Listener? = null

    /**
     * Ordinals give Header 0, Error 1, News 2 and CountryRoster 3; these are the section types
     * handed to the components.
     */
    private enum class Section {
        Header,
        Error,
        News,
        CountryRoster }

    /**
     * Sections are added as header, news, error, then roster, so news is added before error even
     * though its ordinal is higher.
     */
    init {
        // 1.   Header
        addSection(VoipHeaderComponent(Section.Header.ordinal, this, DentHeaderView.HeaderConfiguration()))

        // 2. news card
        // Titles come from the application context, while the component itself receives the
        // adapter's context.
        addSection(
            NewsCardComponent(
                sectionType = Section.News.ordinal,
                listener = this,
                newsItemCategory = NewsItem.NewsItemCategory.Voip,
                title = DentApplication.context.getString(R.string.news_title),
                context = context)
        )

        // 3. error card
        addSection(VoiceErrorComponent(
            section = Section.Error.ordinal,
            voipErrorComponentListener = this)
        )

        // 4. coverage card
        addSection(CountryRosterComponent(
            sectionType = Section.CountryRoster.ordinal,
            listener = this,
            headline = DentApplication.context.getString(R.string.voip_root_coverage_item_headline),
            productTypes = setOf(DataPlan.ProductType.VOIP),
            bottomMarginDimenRes = R.dimen.voip_adapter_country_roster_bottom_margin)
        )
    }

    /**
     * Every cell type gets a holder around a bare View made from the constructor context, and
     * onBindRow leaves it unchanged, so the adapter itself supplies no row content.
     */
    override fun createHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder =
        BaseRowViewHolder(View(context))

    override fun onBindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, position: Int) {}
    override fun onNewsItemClicked(newsItem: NewsItem) {
        listener?.onNewsClicked(newsItem)
    }

    /**
     * A tap on the balance maps to the header action, and a long press to voice help.
     */
    override fun onBalanceClicked() {
        listener?.onHeaderActionClicked()
    }

    override fun onBalanceLongClicked() {
        listener?.onVoiceHelpClicked()
    }

    /**
     * The status passed here is non-null, although the Listener also accepts null.
     */
    override fun onErrorAction(errorState: VoipAccessMonitor.VoipAccessStatus) {
        listener?.onErrorStateChanged(errorState)
    }
    /**
     * The phone field events map to unlike-named Listener methods: submit requests a news refresh
     * and clear reports a coverage-more click.
     */
    override fun onPhoneFieldSubmit() {
        listener?.onNewsRefreshRequested()
    }

    override fun onPhoneFieldClear() {
        listener?.onCoverageMoreClicked()
    }

    /**
     * Passes the ISO3 code and the optional roster through unchanged.
     */
    override fun onCountryClicked(iso3Code: String, carrierRoster: CarrierRoster?) {
        listener?.onCountrySelected(iso3Code, carrierRoster)
    }

    override fun onRosterClicked(carrierRoster: CarrierRoster?) {
        listener?.onCarrierRosterChanged(carrierRoster)
    }

    /**
     * Runs the default body declared in NewsCardComponentListener; the super<> qualifier names
     * that interface, so no Listener method is called here.
     */
    override fun onNewsRefreshRequested() {
        super<NewsCardComponent.NewsCardComponentListener>.onNewsRefreshRequested()
    }
}
