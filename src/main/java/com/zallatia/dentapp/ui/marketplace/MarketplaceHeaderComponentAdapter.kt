/*
 * Builds the marketplace header list from three sections: news cards, a package sale listing and a
 * sell button. It passes each section's clicks on to one optional outer Listener. Each section is
 * created with its Section ordinal, so reordering the enum changes the numbers the sections
 * receive. createHolder always returns a plain BaseRowViewHolder, and this adapter's own onBindRow
 * does nothing. Section changes go to the base class first and are then reported to the listener.
 */
package com.zallatia.dentapp.ui.marketplace

import android.content.Context
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent
import com.zallatia.dentapp.ui.utils.adapter.components.PackageSaleListingHeaderComponent
import com.zallatia.dentapp.ui.utils.adapter.components.header.MarketplaceHeaderNewsCardComponent
import com.zallatia.dentapp.ui.utils.adapter.components.header.MarketplaceHeaderSellDataButtonComponent
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.PackageSale

class MarketplaceHeaderComponentAdapter(
        private val context: Context
) : SectionAdapter<BaseRowViewHolder>(),
        NewsCardComponent.NewsCardComponentListener,
        MarketplaceHeaderSellDataButtonComponent.Listener,
        PackageSaleListingHeaderComponent.Listener {

    enum class Section {
        News,
        PackageSaleListing,
        SellButton
    }

    interface Listener {
        fun onNewsItemClicked(newsItem: NewsItem)
        fun onSellButtonClicked()
        fun onPackageSaleClicked(packageSale: PackageSale)
        fun onPackageSaleListingClicked()
        fun onComponentChanged()
    }

    init {
        addSection(MarketplaceHeaderNewsCardComponent(Section.News.ordinal, this, NewsItem.NewsItemCategory.MarketplaceV3Header, null, context = context))
        addSection(PackageSaleListingHeaderComponent(Section.PackageSaleListing.ordinal, this, context = context))
        addSection(MarketplaceHeaderSellDataButtonComponent(Section.SellButton.ordinal, this, null))
    }

    /**
     * Null until setListener is called. Until then, every callback below is silently dropped.
     */
    private var listener: Listener? = null

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)
        // Re-renders every current row once a context is attached. With no items, the range is
        // empty.
        notifyItemRangeChanged(0, itemCount)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onNewsItemClicked(newsItem: NewsItem) {
        listener?.onNewsItemClicked(newsItem)
    }

    override fun onSellClicked() {
        listener?.onSellButtonClicked()
    }

    override fun onPackageSaleSelected(packageSale: PackageSale) {
        listener?.onPackageSaleClicked(packageSale)
    }

    override fun onHeadlineClicked() {
        listener?.onPackageSaleListingClicked()
    }

    override fun onSectionChanged(component: app.base.adapter.Section<*>) {
        super.onSectionChanged(component)
        // Runs after the base handling, so the host sees the section's updated state when it
        // reacts.
        listener?.onComponentChanged()
    }

    override fun createHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
        return BaseRowViewHolder(parent)
    }

    override fun onBindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, position: Int) {
    }

}
