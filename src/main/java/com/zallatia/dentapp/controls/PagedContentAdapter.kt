/*
 * Holds the page list for the pager. Assigning pages immediately calls createRows with
 * forceRefresh false, and subclasses turn the data into rows there.
 */
package com.zallatia.dentapp.controls

import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter

abstract class PagedContentAdapter<PageType, ViewHolderType: RecyclerView.ViewHolder> : BaseContentAdapter<ViewHolderType>() {

    var pages: List<PageType> = listOf()
        set(value) {
            field = value
            createRows(value)
        }

    internal abstract fun createRows(data: List<PageType>, forceRefresh: Boolean = false)
}
