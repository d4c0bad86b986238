/*
 * Compares two lists of SectionedRowAdapter rows for DiffUtil. Rows match by non-null itemId, and
 * their contents match by equal data, the same section instance and equal cellType.
 */
package animation

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.SectionedRowAdapter

public class ListDiffCallback<VH : RecyclerView.ViewHolder>(
    private val oldList: List<SectionedRowAdapter<VH>.Row>,
    private val newList: List<SectionedRowAdapter<VH>.Row>,
    private val forceRefresh: Boolean
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // With forceRefresh set, every matched row reports changed content, so DiffUtil marks each
        // one as changed.
        return !forceRefresh && oldItem.data == newItem.data && oldItem.section === newItem.section && oldItem.cellType == newItem.cellType
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // A row with a null itemId never matches any row, not even another null, so it is treated
        // as removed and inserted.
        return oldItem.itemId != null && newItem.itemId != null && oldItem.itemId == newItem.itemId
    }

}
