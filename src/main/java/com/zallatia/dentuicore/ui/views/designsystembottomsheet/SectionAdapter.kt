/*
 * Takes its sections at construction and has no rows of its own to show: createHolder wraps a new
 * empty View for every cell type, and onBindRow leaves the holder untouched.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionAdapter as BaseSectionAdapter
import app.base.adapter.Section
import app.base.adapter.SectionedRowAdapter

class SectionAdapter(
    private val context: Context,
    adapterComponents: List<Section<SectionedRowAdapter.BaseRowViewHolder>>
) : BaseSectionAdapter<SectionedRowAdapter.BaseRowViewHolder>() {
    /**
     * Sections are appended in the order given and are never changed by this class afterwards.
     */
    init {
        sections.addAll(adapterComponents)
    }

    override fun createHolder(
        parent: ViewGroup,
        cellType: Int
    ): SectionedRowAdapter.BaseRowViewHolder {
        // cellType is ignored, so every row gets the same kind of blank View built from the
        // parent's context.
        return SectionedRowAdapter.BaseRowViewHolder(View(parent.context))
    }

    override fun onBindRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row,
        position: Int
    ) {
    }
}
