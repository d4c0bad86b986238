/*
 * A Section base that passes null for the two trailing constructor arguments and exposes the
 * inherited listener through a getter and a setter.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import app.base.adapter.Section
import app.base.adapter.SectionedRowAdapter

abstract class AdapterSection<VH : SectionedRowAdapter.BaseRowViewHolder>(section: Int = 0) :
    Section<VH>(section, null, null) {

    fun getHolder(): Section.SectionListener? = listener

    fun bindHolder(value: Section.SectionListener?) {
        listener = value
    }
}
