/*
 * Turns a list of checkout items into RecyclerView rows with a fixed header before them and a
 * footer after them, building one view class per item type and binding each row's data to it.
 * setItems wraps the items as rows and passes them to the base adapter through applyRows.
 * createRowViewHolder then builds views by row type, and bindRow dispatches on the same type to a
 * bind helper. Header and footer use negative types and item rows use their ItemType ordinal, so
 * the two ranges never collide. The footer is sized at bind time from the row above it, so it
 * fills the list's leftover height.
 */
package app.checkout.screen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.log.Logger
import app.checkout.model.CallToActionItem
import app.checkout.model.HeadlineItem
import app.checkout.model.HintItem
import app.checkout.model.ListItem
import app.checkout.model.MultiHeadlineItem
import app.checkout.model.MultilineGrayLeftItem
import app.checkout.model.PricedItem
import app.checkout.model.SectionItem
import app.checkout.model.SingleLinePriceItem
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.checkout.views.CheckoutButtonView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutHintView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutItemBaseView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultiHeadlineView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultiLineGrayView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultiLineRedView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutMultilineGrayLeftView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSectionTitleView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSingleLineGrayView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSingleLineRedView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutSummaryItemView
import com.zallatia.dentuicore.ui.checkout.views.CheckoutTitleView

/**
 * recyclerView is read at bind time for its height and layout manager. verticalItemSpacing is
 * subtracted from the space the footer may fill.
 */
class CheckoutAdapter(
    private val recyclerView: RecyclerView,
    private val verticalItemSpacing: Int
) : SectionedRowAdapter<BaseRowViewHolder>() {

    /**
     * These ordinals are passed as the first Row argument: 0 for the header, 1 for every item row
     * and 2 for the footer.
     */
    enum class CellType {
        Header, CheckoutItems, Footer
    }

    /**
     * These are negative so they cannot equal any ItemType ordinal, which starts at 0.
     * createRowViewHolder and bindRow both test them before the item types.
     */
    val headerType = -1
    val footerType = -2

    // Stretches the footer over the space left below the preceding row.
    private fun adjustSpacing(holder: BaseRowViewHolder, row: Row, position: Int) {
        val itemView = holder.itemView

        val recyclerHeight = recyclerView.height
        // This works only when the row above is already laid out. If the layout manager or that
        // view is null, the footer keeps the layout params it already had.
        recyclerView.layoutManager?.let { layoutManager ->
            layoutManager.findViewByPosition(position - 1)?.let { element ->
                val height = recyclerHeight - element.bottom - verticalItemSpacing
                // Only a positive remainder stretches the footer; otherwise it goes back to its
                // wrapped height.
                if (height > 0) {
                    // Example: a 1000px list, a previous row ending at 700 and spacing of 20 give
                    // 280px. If checkout_footer_min_height is larger than that, the footer takes
                    // the minimum instead.
                    val targetHeight = height.coerceAtLeast(
                        itemView.context.resources.getDimensionPixelSize(R.dimen.checkout_footer_min_height)

                    )

                    itemView.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, targetHeight
                    )
                } else {
                    // The same footer holder can be rebound after the rows change, so without this
                    // a height stretched on an earlier bind would stay.
                    itemView.layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        }
    }

    /**
     * Each bind helper makes the same two safe casts. The holder's view must be the class created
     * for that type, and row.data must be the matching item class. A mismatch on either side is
     * logged, and the view is left as it was.
     */
    private fun bindTitle(holder: BaseRowViewHolder, row: Row, position: Int) {
        val itemView = holder.itemView
        (itemView as? CheckoutTitleView)?.let {
            (row.data as? HeadlineItem)?.let { viewModel ->
                it.setupWithViewModel(viewModel)
            } ?: Logger.logError("Can't cast ${row.data} as ${HeadlineItem::class.java.name}")
        } ?: Logger.logError("Can't cast $holder as ${CheckoutTitleView::class.java.name}")
    }

    private fun bindHint(holder: BaseRowViewHolder, row: Row, position: Int) {
        val itemView = holder.itemView
        (itemView as? CheckoutHintView)?.let {
            (row.data as? HintItem)?.let { viewModel ->
                it.setupWithViewModel(viewModel)
            } ?: Logger.logError("Can't cast ${row.data} as ${HintItem::class.java.name}")
        } ?: Logger.logError("Can't cast $holder as ${CheckoutHintView::class.java.name}")
    }

    private fun bindMultiHeadline(holder: BaseRowViewHolder, row: Row, position: Int) {
        val itemView = holder.itemView
        (itemView as? CheckoutMultiHeadlineView)?.let {
            (row.data as? MultiHeadlineItem)?.let { viewModel ->
                it.setupWithViewModel(viewModel)
            } ?: Logger.logError("Can't cast ${row.data} as ${MultiHeadlineItem::class.java.name}")
        } ?: Logger.logError("Can't cast $holder as ${CheckoutMultiHeadlineView::class.java.name}")
    }

    /**
     * Both MultilineGray and MultilineRed rows arrive here, so the cast is to CheckoutItemBaseView
     * rather than to either concrete view, and any PricedItem is accepted.
     */
    private fun bindMultiLine(holder: BaseRowViewHolder, row: Row, position: Int) {
        val itemView = holder.itemView
        (itemView as? CheckoutItemBaseView)?.let {
            (row.data as? PricedItem)?.let { viewModel ->
                it.setupWithViewModel(viewModel)
            } ?: Logger.logError("Can't cast ${row.data} as ${PricedItem::class.java.name}")
        } ?: Logger.logError("Can't cast $holder as ${CheckoutItemBaseView::class.java.name}")
    }

    private fun bindMultilineGrayLeft(holder: BaseRowViewHolder, row: Row, position: Int) {
        val itemView = holder.itemView
        (itemView as? CheckoutMultilineGrayLeftView)?.let {
            (row.data as? MultilineGrayLeftItem)?.let { viewModel ->
                it.setupWithViewModel(viewModel)
            } ?: Logger.logError("Can't cast ${row.data} as ${MultilineGrayLeftItem::class.java.name}")
        } ?: Logger.logError("Can't cast $holder as ${CheckoutMultilineGrayLeftView::class.java.name}")
    }

    private fun bindSectionTitle(holder: BaseRowViewHolder, row: Row, position: Int) {
        val itemView = holder.itemView
        (itemView as? CheckoutSectionTitleView)?.let {
            (row.data as? SectionItem)?.let { viewModel ->
                it.setupWithViewModel(viewModel)
            } ?: Logger.logError("Can't cast ${row.data} as ${SectionItem::class.java.name}")
        } ?: Logger.logError("Can't cast $holder as ${CheckoutSectionTitleView::class.java.name}")
    }

    private fun bindCallToAction(holder: BaseRowViewHolder, row: Row, position: Int) {
        val itemView = holder.itemView
        (itemView as? CheckoutButtonView)?.let {
            (row.data as? CallToActionItem)?.let { viewModel ->
                it.setupWithViewModel(viewModel)
            } ?: Logger.logError("Can't cast ${row.data} as ${CallToActionItem::class.java.name}")
        } ?: Logger.logError("Can't cast $holder as ${CheckoutButtonView::class.java.name}")
    }

    /**
     * Both SingleLineGray and SingleLineRed rows arrive here, cast to CheckoutSummaryItemView with
     * a SingleLinePriceItem.
     */
    private fun bindSingleLine(holder: BaseRowViewHolder, row: Row, position: Int) {
        val itemView = holder.itemView
        (itemView as? CheckoutSummaryItemView)?.let {
            (row.data as? SingleLinePriceItem)?.let { viewModel ->
                it.setupWithViewModel(viewModel)
            } ?: Logger.logError("Can't cast ${row.data} as ${SingleLinePriceItem::class.java.name}")
        } ?: Logger.logError("Can't cast $holder as ${CheckoutSummaryItemView::class.java.name}")
    }

    /**
     * Maps a row type back to its ItemType by ordinal, matching the ordinals written in
     * submitItems, and builds the view for that type.
     */
    private fun createCellView(cellType: Int, context: Context): View {
        // An index outside the enum, including a negative one, throws here. The exception is
        // logged, and a plain empty View is returned so the list still renders.
        val itemType = try {
            ListItem.ItemType.values()[cellType]
        } catch (e: Throwable) {
            null.also { Logger.logStackTrace(e) }
        }
        return if (itemType == null) {
            Logger.logError("Unable to find cell type for ordinal: $cellType")
            View(context)
        } else {
            // Because this when is an expression, it must name every ItemType constant, so adding
            // a constant requires a view here.
            when (itemType) {
                ListItem.ItemType.Headline -> CheckoutTitleView(context)
                ListItem.ItemType.Section -> CheckoutSectionTitleView(context)
                ListItem.ItemType.CallToAction -> CheckoutButtonView(context)
                ListItem.ItemType.Hint -> CheckoutHintView(context)
                ListItem.ItemType.SingleLineGray -> CheckoutSingleLineGrayView(context)
                ListItem.ItemType.SingleLineRed -> CheckoutSingleLineRedView(context)
                ListItem.ItemType.MultilineGrayLeft -> CheckoutMultilineGrayLeftView(context)
                ListItem.ItemType.MultiHeadline -> CheckoutMultiHeadlineView(context)
                ListItem.ItemType.MultilineGray -> CheckoutMultiLineGrayView(context)
                ListItem.ItemType.MultilineRed -> CheckoutMultiLineRedView(context)
            }
        }
    }

    /**
     * Header and footer are inflated from layouts. Every other type goes to createCellView.
     */
    override fun createRowViewHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
        val context = parent.context
        val view = when (cellType) {
            headerType -> {
                LayoutInflater
                    .from(context)
                    .inflate(
                        R.layout.checkout_header,
                        parent, false
                    )
            }
            footerType -> {
                LayoutInflater
                    .from(context)
                    .inflate(
                        R.layout.checkout_footer,
                        parent, false
                    )
            }
            else -> {
                createCellView(cellType, context)
            }
        }

        val holder = BaseRowViewHolder(view)
        // Every holder gets full width and wrapped height, which replaces the params from
        // inflation. The footer's height is changed only later, in adjustSpacing.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return holder
    }

    private var items: List<ListItem> = mutableListOf()

    /**
     * Keeps the list in items and rebuilds every row from it.
     */
    fun setItems(value: List<ListItem>) {
        items = value
        submitItems(value)
    }

    private fun submitItems(items: List<ListItem>) {
        // Example: three items give five rows, with the header at 0, the items at 1 to 3 and the
        // footer at 4, so adjustSpacing measures the view at position 3.
        val values = mutableListOf(
            Row(CellType.Header.ordinal, headerType),
            *items.map {
                Row(
                    CellType.CheckoutItems.ordinal,
                    it.itemType.ordinal,
                    it
                )
            }.toTypedArray(),
            Row(CellType.Footer.ordinal, footerType)
        )

        applyRows(values, true)
    }

    override fun bindRow(holder: BaseRowViewHolder, row: Row, position: Int) {
        when (row.cellType) {
            headerType -> {
                // no-op: no data for header
            }

            // The footer carries no data and is only resized here.
            footerType -> adjustSpacing(holder, row, position)

            ListItem.ItemType.Headline.ordinal -> bindTitle(holder, row, position)

            ListItem.ItemType.Section.ordinal -> bindSectionTitle(holder, row, position)

            ListItem.ItemType.CallToAction.ordinal -> bindCallToAction(holder, row, position)

            ListItem.ItemType.Hint.ordinal -> bindHint(holder, row, position)

            ListItem.ItemType.SingleLineGray.ordinal,
            ListItem.ItemType.SingleLineRed.ordinal -> bindSingleLine(holder, row, position)

            ListItem.ItemType.MultilineGrayLeft.ordinal -> bindMultilineGrayLeft(holder, row, position)

            ListItem.ItemType.MultiHeadline.ordinal -> bindMultiHeadline(holder, row, position)

            ListItem.ItemType.MultilineGray.ordinal,
            ListItem.ItemType.MultilineRed.ordinal -> bindMultiLine(holder, row, position)
        }
    }
}
