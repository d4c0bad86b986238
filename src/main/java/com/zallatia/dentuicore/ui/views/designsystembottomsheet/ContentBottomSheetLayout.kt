/*
 * Shows a titled bottom sheet whose body is a vertical list built from one section component.
 * Setup first runs the base class wiring, then places a lazily built header and list into the
 * sheet and routes the header's close button to dismissal. Assigning component rebuilds the list's
 * adapter around that single section. Visibility changes attach or detach the adapter's sections,
 * and sectionsAttached records which happened last so that a component swapped in while shown
 * stays attached.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import app.base.adapter.SectionAdapter as BaseSectionAdapter
import app.base.adapter.Section
import app.base.adapter.SectionedRowAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentuicore.ui.views.style.RedTextButtonNoChevron

open class ContentBottomSheetLayout : BottomSheetBaseLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * See [TitledSheetView.titleText].
     */
    var titleText: String
        get() = headerView.titleText
        set(value) {
            // Reading or writing the title builds the header on first use, so it does not depend
            // on setup having run.
            headerView.titleText = value
        }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            onShown()
        } else {
            onHidden()
        }
    }

    override fun onShown() {
        adapter?.attachSections()
        sectionsAttached = true
    }

    override fun onHidden() {
        adapter?.detachSections()
        sectionsAttached = false
    }

    //region Content
    private val headerView: TitledSheetView by lazy(HeaderViewLazy(this))
    private val closeButton: RedTextButtonNoChevron by lazy { headerView.closeButton }

    /**
     * Runs from the base class after inflation finishes; the super call comes first so the dim
     * overlay and sheet listener exist before the header, list and close button are added.
     */
    override fun setupListeners() {
        super.setupListeners()

        setupHeader(headerView)

        setupContent(recyclerView)

        setupCloseButtonForAutomaticHandling(closeButton)

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Only matters if a component was set before setup; each change goes to whatever adapter
        // the list holds when the change happens.
        component?.bindHolder(object : Section.SectionListener {
            override fun onSectionChanged(component: Section<*>) {
                (recyclerView.adapter as? BaseSectionAdapter<*>)?.onSectionChanged(component)
            }

            override fun onItemsChanged(component: Section<*>) {
                (recyclerView.adapter as? BaseSectionAdapter<*>)?.onItemsChanged(component)
            }
        })
    }

    /**
     * A null side falls back to this layout's own padding, not the list's; e.g. (16, null, 16,
     * null) on a layout padded 0 gives the list 16, 0, 16, 0.
     */
    fun setContentPadding(
            @Px
            left: Int?,
            @Px
            top: Int?,
            @Px
            right: Int?,
            @Px
            bottom: Int?
    ) {
        recyclerView.setPadding(left ?: paddingLeft, top ?: paddingTop, right ?: paddingRight, bottom
                ?: paddingBottom)
    }

    /**
     * Null until a component is assigned, because only the component setter installs a
     * SectionAdapter.
     */
    private val adapter get() = recyclerView.adapter as? SectionAdapter

    /**
     * True after onShown and false after onHidden; the component setter reads it to keep the new
     * adapter in the same state.
     */
    private var sectionsAttached = false

    var component: AdapterSection<SectionedRowAdapter.BaseRowViewHolder>? = null
        set(value) {
            field = value

            // Assigning null keeps the previous adapter and binding; only a non-null value
            // rebuilds the list.
            value?.let {
                value.bindHolder(object : Section.SectionListener {
                    override fun onSectionChanged(component: Section<*>) {
                        (recyclerView.adapter as? BaseSectionAdapter<*>)?.onSectionChanged(component)
                    }

                    override fun onItemsChanged(component: Section<*>) {
                        (recyclerView.adapter as? BaseSectionAdapter<*>)?.onItemsChanged(component)
                    }
                })

                // While shown, the old sections are detached before the swap and the new ones
                // attached after, so attach and detach calls stay paired.
                if (sectionsAttached) adapter?.detachSections()
                recyclerView.adapter = SectionAdapter(context, listOf(value))
                if (sectionsAttached) adapter?.attachSections()
            }
        }

    private val recyclerView: RecyclerView by lazy(RecyclerViewLazy(this))

    interface ContentBottomSheetListener : BottomSheetLayoutListener
    //endregion
}
