/*
 * Wraps one KickbackRewardCardComponent as the only section of a SectionAdapter. This adapter's
 * own bind does nothing, and its holders are blank views. The listener and the available width are
 * forwarded into the component, and section changes are passed on to the listener.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.view.View
import android.view.ViewGroup
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.ui.utils.adapter.components.reward.KickbackRewardCardComponent
import com.zallatia.dentapp.ui.utils.adapter.components.reward.KickbackRewardComponent

class KickbackCardComponentAdapter : SectionAdapter<BaseRowViewHolder>() {

    private var componentListener: KickbackRewardComponent.KickbackRewardComponentListener? = null

    private var width: Int? = null

    /**
     * This initializer runs before the init block below, so the component exists when addSection
     * is called.
     */
    val cardComponent = KickbackRewardCardComponent<BaseRowViewHolder>(0,this,null)

    override fun onBindRow(holder: BaseRowViewHolder, row: Row, position: Int) {

    }

    override fun createHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
        return BaseRowViewHolder(View(DentApplication.appContext))
    }

    override fun onSectionChanged(component: Section<*>) {
        // The listener is told about the change before the base class handles it.
        componentListener?.onSectionChanged(component)
        super.onSectionChanged(component)
    }

    /**
     * Each call also calls onContextAttached on the component with the application context.
     */
    fun setRewardListener(value: KickbackRewardComponent.KickbackRewardComponentListener?) {
        componentListener = value
        cardComponent.listener = value
        cardComponent.onContextAttached(DentApplication.appContext)
    }

    fun setWidth(value: Int?) {
        // Equal widths are ignored, so repeated layout passes do not call setAvailableWidth again.
        if (width == value) return
        width = value
        cardComponent.setAvailableWidth(value)
    }

    init {
        addSection(this.cardComponent)
    }
}
