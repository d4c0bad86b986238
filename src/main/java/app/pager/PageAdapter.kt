package app.pager

import androidx.recyclerview.widget.RecyclerView

import app.base.adapter.SectionedRowAdapter

/**
 * Base adapter for the pages of a [PagerView].
 * Derived classes build their rows from the pages in [createRows].
 */
abstract class PageAdapter<PageType, ViewHolderType : RecyclerView.ViewHolder> : SectionedRowAdapter<ViewHolderType>() {

    /**
     *  Set this value to provide the adapter with data.
     *  Setting it creates the rows for the new pages.
     */
    var pages: List<PageType> = listOf()
        set(value) {
            // The field is set first, because createRows reads the new list back through pages.
            field = value
            // Always passes forceRefresh as false, so existing pages are updated rather than
            // replaced.
            createRows(pages)
        }

    /**
     * Creates the rows for the given pages.
     * @param: data: List<PageType>  list should contain all the information for each of the pages
     * to be generated.
     * @param: forceRefresh: Boolean  if true, all existing pages are replaced instead of being
     * updated with the new contents.
     */
    abstract fun createRows(data: List<PageType>, forceRefresh: Boolean = false)
}
