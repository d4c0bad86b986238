/*
 * Shows a list of checkout item view models framed by a fixed header row and a footer row that
 * fills the remaining height. Assigning items rebuilds every row. Each item becomes a row in the
 * checkout-items section, with its ItemType ordinal as the cell type, and the header (-1) and
 * footer (-2) rows are wrapped around them. viewHolderForCellType creates a view class for each
 * cell type. bindViewForRow sends each row to a bind method that casts both the view and the data
 * and logs a mismatch instead of throwing. The footer is sized from the RecyclerView's current
 * height and the bottom edge of the child just before it.
 */
package com.zallatia.dentuicore.ui.checkout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutButtonViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutHintViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutItemViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutMultiHeadlineViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutMultilineGrayLeftViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutSectionTitleViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutSingleLineRedViewModel
import com.zallatia.dentuicore.model.viewmodel.checkout.CheckoutTitleViewModel
import com.zallatia.dentuicore.ui.checkout.views.CheckoutButtonView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutHintView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultiHeadlineView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultilineGrayLeftView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSectionTitleView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSingleLineRedView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutTitleView
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter

/**
 * recyclerView is kept only to measure space for the footer. verticalItemSpacing is subtracted
 * from that space so the footer does not overlap the gap after the last item.
 */
class CheckoutRecyclerViewAdapter(private val recyclerView: RecyclerView, private val verticalItemSpacing: Int) : BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>() {

    enum class Section {
        Header,
        CheckoutItems,
        Footer
    }

    /**
     * These are negative so they never clash with ItemType ordinals, which start at 0 and are used
     * directly as cell types.
     */
    val cellTypeHeader: Int = -1
    val cellTypeFooter: Int = -2

    /**
     * Each assignment rebuilds all rows, even when the new list equals the old one.
     */
    var items: List<CheckoutItemViewModel> = listOf()
        set(value) {
            field = value
            updateRows(value)
        }

    /**
     * Every bind method follows this pattern: if either the view cast or the data cast fails, an
     * error is logged and the view is left as it was.
     */
    private fun bindCallToAction(holder: DefaultViewHolder, row: Row, position: Int) {
        (holder.itemView as? CheckoutButtonView)?.let { view ->
            (row.data as? CheckoutButtonViewModel)?.let { viewModel ->
                view.setupWithViewModel(viewModel)
            } ?: TDLog.e("Can't cast ${row.data} as ${CheckoutButtonViewModel::class.java.name}")
        } ?: TDLog.e("Can't cast $holder as ${CheckoutButtonView::class.java.name}")
    }

    // Stretches the footer over the space left below the previous item
    private fun bindFooter(holder: DefaultViewHolder, row: Row, position: Int) {
        // Example: a RecyclerView 1000 px tall, a previous child whose bottom is at 700 and a
        // spacing of 20 leave 280 px. That height is raised to at least the footer dimension.
        val view = holder.itemView

        var availableHeight = recyclerView.height
        val layoutManager = recyclerView.layoutManager
        // getChildAt indexes the layout manager's attached children. If there is none at that
        // index, the method returns without changing the footer's layout params.
        val bottomOfPreviousItem = layoutManager?.getChildAt(position - 1)?.bottom ?: return

        availableHeight -= bottomOfPreviousItem
        availableHeight -= verticalItemSpacing

        // When nothing is left (for example 1000 - 990 - 20 = -10), the layout params are not
        // touched here.
        if (availableHeight > 0) {
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, availableHeight.coerceAtLeast(view.context.resources.getDimensionPixelSize(R.dimen.checkout_divider_footer_height)))
        }
    }

    private fun bindHeadline(holder: DefaultViewHolder, row: Row, position: Int) {
        (holder.itemView as? CheckoutTitleView)?.let { view ->
            (row.data as? CheckoutTitleViewModel)?.let { viewModel ->
                view.setupWithViewModel(viewModel)
            } ?: TDLog.e("Can't cast ${row.data} as ${CheckoutTitleViewModel::class.java.name}")
        } ?: TDLog.e("Can't cast $holder as ${CheckoutTitleView::class.java.name}")
    }

    private fun bindHint(holder: DefaultViewHolder, row: Row, position: Int) {
        (holder.itemView as? CheckoutHintView)?.let { view ->
            (row.data as? CheckoutHintViewModel)?.let { viewModel ->
                view.setupWithViewModel(viewModel)
            } ?: TDLog.e("Can't cast ${row.data} as ${CheckoutHintViewModel::class.java.name}")
        } ?: TDLog.e("Can't cast $holder as ${CheckoutHintView::class.java.name}")
    }

    private fun bindMultiHeadline(holder: DefaultViewHolder, row: Row, position: Int) {
        (holder.itemView as? CheckoutMultiHeadlineView)?.let { view ->
            (row.data as? CheckoutMultiHeadlineViewModel)?.let { viewModel ->
                view.setupWithViewModel(viewModel)
            } ?: TDLog.e("Can't cast ${row.data} as ${CheckoutMultiHeadlineViewModel::class.java.name}")
        } ?: TDLog.e("Can't cast $holder as ${CheckoutMultiHeadlineView::class.java.name}")
    }

    private fun bindMultilineGray(holder: DefaultViewHolder, row: Row, position: Int) {
        (holder.itemView as? CheckoutMultilineGrayLeftView)?.let { view ->
            (row.data as? CheckoutMultilineGrayLeftViewModel)?.let { viewModel ->
                view.setupWithViewModel(viewModel)
            } ?: TDLog.e("Can't cast ${row.data} as ${CheckoutMultilineGrayLeftViewModel::class.java.name}")
        } ?: TDLog.e("Can't cast $holder as ${CheckoutMultilineGrayLeftView::class.java.name}")
    }

    private fun bindSection(holder: DefaultViewHolder, row: Row, position: Int) {
        (holder.itemView as? CheckoutSectionTitleView)?.let { view ->
            (row.data as? CheckoutSectionTitleViewModel)?.let { viewModel ->
                view.setupWithViewModel(viewModel)
            } ?: TDLog.e("Can't cast ${row.data} as ${CheckoutSectionTitleViewModel::class.java.name}")
        } ?: TDLog.e("Can't cast $holder as ${CheckoutSectionTitleView::class.java.name}")
    }

    private fun bindSingleLineRed(holder: DefaultViewHolder, row: Row, position: Int) {
        (holder.itemView as? CheckoutSingleLineRedView)?.let { view ->
            (row.data as? CheckoutSingleLineRedViewModel)?.let { viewModel ->
                view.setupWithViewModel(viewModel)
            } ?: TDLog.e("Can't cast ${row.data} as ${CheckoutSingleLineRedViewModel::class.java.name}")
        } ?: TDLog.e("Can't cast $holder as ${CheckoutSingleLineRedView::class.java.name}")
    }

    /**
     * cellType is used as an index into ItemType values. A negative or out-of-range value throws;
     * the exception is caught and logged, and an empty plain View is returned so creation still
     * succeeds.
     */
    private fun itemViewForCheckoutViewModel(cellType: Int, context: Context): View {
        val cellTypeEnum = try {
            CheckoutItemViewModel.ItemType.values()[cellType]
        } catch (e: Throwable) {
            TDLog.ex(e)
            null
        }
        if (cellTypeEnum == null) {
            TDLog.e("Unable to find cell type for ordinal: $cellType")
            return View(context)
        }

        // The when is exhaustive over ItemType, so adding an enum constant forces a new case here
        // and a matching bind branch below.
        return when (cellTypeEnum) {
            CheckoutItemViewModel.ItemType.Headline -> CheckoutTitleView(context)
            CheckoutItemViewModel.ItemType.Section -> CheckoutSectionTitleView(context)
            CheckoutItemViewModel.ItemType.CallToAction -> CheckoutButtonView(context)
            CheckoutItemViewModel.ItemType.Hint -> CheckoutHintView(context)
            CheckoutItemViewModel.ItemType.SingleLineRed -> CheckoutSingleLineRedView(context)
            CheckoutItemViewModel.ItemType.MultilineGray -> CheckoutMultilineGrayLeftView(context)
            CheckoutItemViewModel.ItemType.MultiHeadline -> CheckoutMultiHeadlineView(context)
        }
    }

    /**
     * The header is inserted at index 0 and the footer is appended, so even an empty items list
     * yields two rows.
     */
    private fun updateRows(items: List<CheckoutItemViewModel>) {
        val rows = items.map { item ->
            Row(Section.CheckoutItems.ordinal, item.type.ordinal, item)
        }.toMutableList()

        // Special rows appearing at the top and bottom of the list
        rows.add(0, Row(Section.Header.ordinal, cellTypeHeader))
        rows.add(Row(Section.Footer.ordinal, cellTypeFooter))

        updateAllRows(rows, true)
    }

    /**
     * The header is a static divider with nothing to bind. A cell type that matches no ItemType
     * ordinal falls through unbound.
     */
    override fun bindViewForRow(holder: DefaultViewHolder, row: Row, position: Int) {
        when (row.cellType) {
            cellTypeHeader -> {
            }
            cellTypeFooter -> bindFooter(holder, row, position)
            else -> {
                val cellType = row.cellType

                when (cellType) {
                    CheckoutItemViewModel.ItemType.Headline.ordinal -> bindHeadline(holder, row, position)
                    CheckoutItemViewModel.ItemType.Section.ordinal -> bindSection(holder, row, position)
                    CheckoutItemViewModel.ItemType.CallToAction.ordinal -> bindCallToAction(holder, row, position)
                    CheckoutItemViewModel.ItemType.Hint.ordinal -> bindHint(holder, row, position)
                    CheckoutItemViewModel.ItemType.SingleLineRed.ordinal -> bindSingleLineRed(holder, row, position)
                    CheckoutItemViewModel.ItemType.MultilineGray.ordinal -> bindMultilineGray(holder, row, position)
                    CheckoutItemViewModel.ItemType.MultiHeadline.ordinal -> bindMultiHeadline(holder, row, position)
                }
            }
        }
    }

    override fun viewHolderForCellType(parent: ViewGroup, cellType: Int): DefaultViewHolder {
        val context = parent.context
        val view = when (cellType) {
            cellTypeHeader -> LayoutInflater.from(context).inflate(R.layout.view_checkout_divider_header, parent, false)
            cellTypeFooter -> LayoutInflater.from(context).inflate(R.layout.view_checkout_divider_footer, parent, false)
            else -> itemViewForCheckoutViewModel(cellType, context)
        }

        val holder = DefaultViewHolder(view)

        // Every view, including the inflated header and footer, is reset to full width and wrapped
        // height here. This overrides the params from inflate; the footer's height is changed
        // later in bindFooter.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        return holder
    }
}
