/*
 * Shows one bottom sheet component as a single-item vertical list, placed under a header that has
 * a title and a close button, inside the dimmed overlay container. The header, list and close
 * button are created lazily and added to the sheet by setupControls once the base class binds its
 * views. Setting component swaps the list adapter, and notificationsActive carries the
 * visibility-driven registration state across those swaps.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.controls.BaseComponent
import com.zallatia.dentuicore.ui.controls.BaseComponentAdapter
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter
import com.zallatia.dentuicore.ui.views.style.RedTextButtonNoChevron

@Suppress("leakingThis")
open class DesignSystemComponentBottomSheetWithOverlay : DesignSystemBottomSheetWithOverlay {
    interface BottomSheetListener : DesignSystemBottomSheetWithOverlay.BottomSheetListener

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    internal val headerView: DesignSystemBottomSheetHeaderView by lazy {
        DesignSystemBottomSheetHeaderView(context)
    }

    var titleText: String
        set(value) {
            headerView.titleText = value
        }
        get() = headerView.titleText

    private val closeButton: RedTextButtonNoChevron by lazy {
        headerView.closeButton
    }

    /**
     * This is passed as parent only to get layout params, so the list is not attached here;
     * setupContent later hands it to the sheet.
     */
    private val recyclerView: RecyclerView by lazy {
        LayoutInflater.from(context).inflate(
            R.layout.design_system_bottom_sheet_recycler_view,
            this,
            false
        ) as RecyclerView
    }

    /**
     * This is null until a component is set, so every use goes through a safe call.
     */
    private val adapter
        get() = recyclerView.adapter as? DesignSystemBottomSheetComponentAdapter

    /**
     * This is true after the view last became visible, so an adapter created later can be
     * registered at once.
     */
    private var notificationsActive = false

    var component: DesignSystemBottomSheetComponent<BaseContentAdapter.DefaultViewHolder>? = null
        set(value) {
            field = value
            // Setting null only stores the field, and the previous adapter stays on the list.
            if (value != null) {
                value.viewUpdateListener = object : BaseComponent.BaseComponentListener {
                    override fun componentNeedsViewUpdate(component: BaseComponent<*>) {
                        (recyclerView.adapter as? BaseComponentAdapter)?.componentNeedsViewUpdate(component)
                    }
                }
                // Registration moves from the old adapter to the new one, so only the displayed
                // adapter gets notifications.
                if (notificationsActive) adapter?.unregisterNotifications()
                recyclerView.adapter = DesignSystemBottomSheetComponentAdapter(
                    context,
                    listOf(value)
                )
                if (notificationsActive) adapter?.registerNotifications()
            }
        }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) onResumeInternal() else onPauseInternal()
    }

    override fun onResumeInternal() {
        adapter?.registerNotifications()
        notificationsActive = true
    }

    override fun onPauseInternal() {
        adapter?.unregisterNotifications()
        notificationsActive = false
    }

    /**
     * A null side falls back to this container's own padding, not the list's. For example, (null,
     * 16, null, null) with container padding 0 gives 0, 16, 0, 0.
     */
    fun setRecyclerViewPadding(left: Int?, top: Int?, right: Int?, bottom: Int?) {
        recyclerView.setPadding(
            left ?: paddingLeft,
            top ?: paddingTop,
            right ?: paddingRight,
            bottom ?: paddingBottom
        )
    }

    override fun setupControls() {
        super.setupControls()
        setupHeader(headerView)
        setupContent(recyclerView)
        setupCloseButtonForAutomaticHandling(closeButton)

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Update requests are sent to whichever adapter is on the list at the moment the request
        // arrives.
        component?.viewUpdateListener = object : BaseComponent.BaseComponentListener {
            override fun componentNeedsViewUpdate(component: BaseComponent<*>) {
                (recyclerView.adapter as? BaseComponentAdapter)?.componentNeedsViewUpdate(component)
            }
        }
    }
}
