/*
 * An adapter that holds one section: a NewsCardComponent for the PackageSearch news category,
 * built from the given products and headline. The adapter acts as that component's listener and
 * forwards each news-item click to the listener given through setListener.
 */
package com.zallatia.dentapp.ui.news

import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.NewsItem

class PackageSearchNewsCardAdapter(
    products: Set<DataPlan.ProductType>,
    sectionHeadline: String?,
    private val context: Context
) : SectionAdapter<BaseRowViewHolder>(), NewsCardComponent.NewsCardComponentListener {

    enum class Section {
        /**
         * The section id passed to the component is News.ordinal, which is 0.
         */
        News
    }

    interface Listener {
        fun onNewsItemClick(newsItem: NewsItem)
    }

    private var listener: Listener? = null

    init {
        // Passing this registers the adapter as the component's click listener, and
        // onNewsItemClicked receives those clicks.
        addSection(
            NewsCardComponent(
                Section.News.ordinal,
                this,
                NewsItem.NewsItemCategory.PackageSearch,
                sectionHeadline,
                products,
                context
            )
        )
    }

    override fun createHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
        // cellType is not checked; every holder wraps a new empty View.
        return BaseRowViewHolder(View(parent.context))
    }

    override fun onBindRow(
        holder: BaseRowViewHolder,
        row: SectionedRowAdapter<BaseRowViewHolder>.Row,
        position: Int
    ) {
    }

    override fun onNewsItemClicked(newsItem: NewsItem) {
        // If setListener has not been called, or was called with null, the click is dropped.
        listener?.onNewsItemClick(newsItem)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
