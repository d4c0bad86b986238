/*
 * Adapter that takes a list of components at construction and adds them to the base adapter's
 * component list. Every cell type gets a holder wrapping a plain View made from the parent's
 * context, and binding leaves it unchanged.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentuicore.ui.controls.BaseComponent
import com.zallatia.dentuicore.ui.controls.BaseComponentAdapter
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter

class DesignSystemBottomSheetComponentAdapter(val context: Context, adapterComponents: List<BaseComponent<BaseContentAdapter.DefaultViewHolder>>) : BaseComponentAdapter<BaseContentAdapter.DefaultViewHolder>() {
    init {
        // Adds the elements, not the list itself, so later changes to adapterComponents do not
        // reach the adapter.
        getComponents().addAll(adapterComponents)
    }
    override fun componentSafeViewHolderForCellType(parent: ViewGroup, cellType: Int): BaseContentAdapter.DefaultViewHolder {
        return BaseContentAdapter.DefaultViewHolder(View(parent.context))
    }

    override fun componentSafeBindViewForRow(holder: BaseContentAdapter.DefaultViewHolder, row: Row, position: Int) {

    }
}
