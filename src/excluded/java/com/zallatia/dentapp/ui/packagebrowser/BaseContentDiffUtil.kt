/*
 * Compares two snapshots of adapter rows for DiffUtil. Rows are matched by id, and then their
 * content, type and span are compared; forceRefresh reports every matched row as changed, so it
 * gets rebound.
 */
package com.zallatia.dentapp.ui.packagebrowser

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.zallatia.dentapp.ui.utils.adapter.BaseContentAdapter

class BaseContentDiffUtil<VH : RecyclerView.ViewHolder> internal constructor(private val oldList: List<BaseContentAdapter<VH>.Row>, private val newList: List<BaseContentAdapter<VH>.Row>, private val forceRefresh: Boolean) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // A row with a null id never matches any row, not even another row with a null id, so it
        // is removed and inserted instead of moved.
        return oldItem.id() != null && newItem.id() != null && oldItem.id() == newItem.id()
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Uses equals, so the content classes need value equality for rows with equal content to
        // count as unchanged.
        return !forceRefresh &&
                oldItem.content() == newItem.content() &&
                oldItem.type() == newItem.type() &&
                oldItem.span() == newItem.span()

    }
}
