/*
 * Hosts one NewsCardComponent for the KickbackReward news category, titled from a string resource.
 * Creating the adapter starts loading the news. The adapter passes itself as the component's
 * second argument and implements the listener interface. Section changes and news clicks are
 * relayed to the listener set through setComponentListener.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent
import com.zallatia.dentcore.model.NewsItem

class KickbackRewardNewsComponentAdapter(context: Context) : SectionAdapter<BaseRowViewHolder>(), NewsCardComponent.NewsCardComponentListener {

    private var componentListener: NewsCardComponent.NewsCardComponentListener? = null

    /**
     * The component displaying the kickback reward news.
     */
    private val newsComponent = NewsCardComponent<BaseRowViewHolder>(
        0,
        this,
        NewsItem.NewsItemCategory.KickbackReward,
        context.getString(R.string.kickback_rewards_title),
        context = context
    )

    /**
     * Runs after the newsComponent initializer, so the section exists. Because loading starts at
     * construction, any section change before setComponentListener reaches no listener.
     */
    init {
        this.addSection(this.newsComponent)
        this.newsComponent.loadNews()
    }

    override fun onSectionChanged(component: Section<*>) {
        // The base class handles the change first, then the listener is told.
        // KickbackCardComponentAdapter uses the opposite order.
        super.onSectionChanged(component)
        componentListener?.onSectionChanged(component)
    }

    override fun onBindRow(holder: BaseRowViewHolder, row: Row, position: Int) {

    }

    override fun onNewsItemClicked(newsItem: NewsItem) {
        componentListener?.onNewsItemClicked(newsItem)
    }

    override fun createHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
        // The blank holder views are built on the application context, not on the parent's
        // context.
        return BaseRowViewHolder(View(DentApplication.appContext))
    }

    fun setComponentListener(listener: NewsCardComponent.NewsCardComponentListener?) {
        componentListener = listener
    }
}
