/*
 * Tells DiffUtil how two lists of BaseContentAdapter rows differ. Rows count as the same item only
 * by a shared non-null itemId, and their contents count as unchanged only when data, section and
 * cellType all match.
 */
package com.zallatia.dentuicore.ui.utils

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.zallatia.dentuicore.ui.controls.BaseContentAdapter

class BaseContentDiffUtil<VH : RecyclerView.ViewHolder>(
    private val oldList: List<BaseContentAdapter<VH>.Row>,
    private val newList: List<BaseContentAdapter<VH>.Row>,
    private val forceRefresh: Boolean = false
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.count()

    override fun getNewListSize(): Int = newList.count()

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Rows without an itemId never match, so DiffUtil treats them as removed and reinserted
        // rather than updated.
        return oldList[oldItemPosition].itemId != null && newList[newItemPosition].itemId != null
                && oldList[oldItemPosition].itemId == newList[newItemPosition].itemId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // With forceRefresh set, every matched item is reported as changed, so all kept rows are
        // rebound even when their data is identical.
        return !forceRefresh && oldList[oldItemPosition].data == newList[newItemPosition].data
                && oldList[oldItemPosition].section == newList[newItemPosition].section
                && oldList[oldItemPosition].cellType == newList[newItemPosition].cellType
    }
}
