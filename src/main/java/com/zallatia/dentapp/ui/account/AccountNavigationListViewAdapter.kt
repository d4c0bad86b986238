/*
 * Feeds a RecyclerView with account navigation rows and groups them into visual sections.
 * getItemViewType turns each ItemData subtype into a Section number, onCreateViewHolder turns that
 * number back into a layout and a ViewHolder subclass, and onBindViewHolder fills in the row.
 * While binding, each row is compared with its neighbours to find whether it is the top, middle,
 * bottom or only row of its section. That position sets the margins, the grouped background
 * drawable and the separators. Clicks from the row types go to one optional listener, and
 * useRoundedBackgrounds switches the grouped styling for the whole list.
 */
package com.zallatia.dentapp.ui.account

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.duration.DimensionUtils
import app.offerwall.ItemPositionResolver
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.tokenoffer.PendingTransactionView

/**
 * The constructor argument is only the starting value of the mutable property of the same name;
 * changing that property later rebinds every row.
 */
class AccountNavigationListViewAdapter(
    useRoundedBackgrounds: Boolean,
) : RecyclerView.Adapter<AccountNavigationListViewAdapter.ViewHolder>() {

    /**
     * Receives the ItemData of a clicked row; balance, packages, vault balance, pending
     * transaction and navigation rows all report through this one method.
     */
    interface Listener {
        fun onItemClick(item: AccountNavigationListView.ItemData)
    }

    /**
     * section doubles as the RecyclerView view type, so each value must stay distinct.
     * useRoundedBackground decides whether rows of that section get a grouped background drawable
     * while useRoundedBackgrounds is on.
     */
    enum class Section(
        val section: Int,
        val useRoundedBackground: Boolean,
    ) {
        Verify(0, true),
        Account(1, false),
        Balance(2, true),
        PendingTransaction(3, true),
        Purchase(4, true),
        Others(5, true),
        Version(6, false),
    }

    /**
     * useSeparator is true only for Top and Middle, so the last row of a section and a section's
     * only row draw no separator.
     */
    enum class PositionInSection(val useSeparator: Boolean) {
        Bottom(false),
        Middle(true),
        Top(true),
        Single(false),
        ;

        companion object {
            /**
             * One-to-one translation from the resolver's position enum. The when is exhaustive, so
             * a new resolver value fails compilation here until it is mapped.
             */
            internal fun fromPackagePosition(positionForPackage: ItemPositionResolver.ItemPosition): PositionInSection {
                return when (positionForPackage) {
                    ItemPositionResolver.ItemPosition.Bottom -> Bottom
                    ItemPositionResolver.ItemPosition.Middle -> Middle
                    ItemPositionResolver.ItemPosition.Top -> Top
                    ItemPositionResolver.ItemPosition.Single -> Single
                }
            }
        }
    }

    /**
     * Read directly by getItemCount and onBindViewHolder. The adapter does not notify itself when
     * the list or its items change, so callers must.
     */
    var items: MutableList<AccountNavigationListView.ItemData> = ArrayList()
    /**
     * The setter rebinds every row because margins, backgrounds, separators and chevron colour all
     * depend on this flag.
     */
    var useRoundedBackgrounds: Boolean = useRoundedBackgrounds
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * When this is null, clicks are dropped. It is read at click time, so it can be set after rows
     * are bound.
     */
    var listener: Listener? = null

    /**
     * Each subclass matches one view type. The four AccountNavigationItemViewHolder subclasses
     * share one view class and exist so onBindViewHolder can pair holder type with item type.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        class AccountViewHolder(val view: AccountNavigationListAccountItem) : ViewHolder(view)
        class BalanceViewHolder(val view: AccountNavigationListBalanceItem) : ViewHolder(view)

        open class AccountNavigationItemViewHolder(val view: AccountNavigationListViewItem) : ViewHolder(view)

        class PendingTransactionViewHolder(val view: PendingTransactionView) : ViewHolder(view)

        class PurchaseViewHolder(view: AccountNavigationListViewItem) : AccountNavigationItemViewHolder(view)

        class OthersViewHolder(view: AccountNavigationListViewItem) : AccountNavigationItemViewHolder(view)

        class VersionViewHolder(view: AccountNavigationListViewItem) : AccountNavigationItemViewHolder(view)
        class VerificationViewHolder(view: AccountNavigationListViewItem) : AccountNavigationItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Inverse of getItemViewType. Verify, Purchase and Others reuse navigation_list_view_item, and
     * Version has its own layout. Each cast assumes the layout's root is that view class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            Section.Account.section -> {
                val view = layoutInflater.inflate(R.layout.navigation_account_item, parent, false) as AccountNavigationListAccountItem
                ViewHolder.AccountViewHolder(view)
            }

            Section.Balance.section -> {
                val view = layoutInflater.inflate(R.layout.navigation_balance_item, parent, false) as AccountNavigationListBalanceItem
                ViewHolder.BalanceViewHolder(view)
            }

            Section.PendingTransaction.section -> {
                val view = layoutInflater.inflate(R.layout.pending_transaction_state_view, parent, false) as PendingTransactionView
                ViewHolder.PendingTransactionViewHolder(view)
            }

            Section.Verify.section -> {
                val view = layoutInflater.inflate(R.layout.navigation_list_view_item, parent, false) as AccountNavigationListViewItem
                ViewHolder.VerificationViewHolder(view)
            }

            Section.Purchase.section -> {
                val view = layoutInflater.inflate(R.layout.navigation_list_view_item, parent, false) as AccountNavigationListViewItem
                ViewHolder.PurchaseViewHolder(view)
            }

            Section.Version.section -> {
                val view = layoutInflater.inflate(R.layout.navigation_version_item, parent, false) as AccountNavigationListViewItem
                ViewHolder.VersionViewHolder(view)
            }

            Section.Others.section -> {
                val view = layoutInflater.inflate(R.layout.navigation_list_view_item, parent, false) as AccountNavigationListViewItem
                ViewHolder.OthersViewHolder(view)
            }

            else -> {
                // View types outside Section fall back to an Others row.
                val view = layoutInflater.inflate(R.layout.navigation_list_view_item, parent, false) as AccountNavigationListViewItem
                ViewHolder.OthersViewHolder(view)
            }
        }
    }

    /**
     * Balance, packages and vault balance data share the Balance view type and therefore one
     * BalanceViewHolder layout; afterburner and other items share Others.
     */
    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return when (data) {
            is AccountNavigationListView.ItemData.AccountItemData -> Section.Account.section
            is AccountNavigationListView.ItemData.BalanceItemData -> Section.Balance.section
            is AccountNavigationListView.ItemData.PackagesItemData -> Section.Balance.section
            is AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData -> Section.Balance.section
            is AccountNavigationListView.ItemData.PendingTransactionItemData -> Section.PendingTransaction.section
            is AccountNavigationListView.ItemData.PurchaseItemData -> Section.Purchase.section
            is AccountNavigationListView.ItemData.AfterburnerItemData -> Section.Others.section
            is AccountNavigationListView.ItemData.OtherItemData -> Section.Others.section
            is AccountNavigationListView.ItemData.VersionItemData -> Section.Version.section
            is AccountNavigationListView.ItemData.VerificationItemData -> Section.Verify.section
            else -> Section.Others.section
        }
    }

    /**
     * previous and next are null at the list edges. For example, rows Balance, PendingTransaction,
     * Purchase are passed as Balance, Balance, Purchase, so the pending row is compared as part of
     * the balance group and not as a section of its own.
     */
    private fun positionInSection(current: AccountNavigationListView.ItemData, previous: AccountNavigationListView.ItemData?, next: AccountNavigationListView.ItemData?): PositionInSection {
        val currentSection = current.section
        val previousSection = previous?.section
        val nextSection = next?.section

        // Pending transactions are positioned as part of the balance section.
        return PositionInSection.fromPackagePosition(
            ItemPositionResolver.getItemPosition(
                if (previousSection == Section.PendingTransaction) Section.Balance else previousSection,
                if (currentSection == Section.PendingTransaction) Section.Balance else currentSection,
                if (nextSection == Section.PendingTransaction) Section.Balance else nextSection,
            ),
        )
    }

    /**
     * Order matters here: the position is resolved first, then margins, background and chevron
     * colour are set, and only then does the type-specific bind run, which reads the updated
     * chevronColor and the position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions outside the list are ignored instead of throwing.
        val item = items.getOrNull(position) ?: return

        // getOrNull yields null neighbours at the ends, for example no previous row at position 0.
        val previous = items.getOrNull(position - 1)
        val next = items.getOrNull(position + 1)
        val positionInSection = positionInSection(item, previous, next)

        // Side and vertical margins depend on the row's position within its section.
        run {
            // Views whose layout params are not RecyclerView.LayoutParams skip only the margin
            // step; the background and binding steps still run.
            val layoutParams = holder.itemView.layoutParams as? RecyclerView.LayoutParams ?: return@run
            val layoutParamMarginSize = holder.itemView.context.let { DimensionUtils.dpToPx(it, 20) }
            // Side margins are written on every bind, including zero, because a recycled view
            // keeps the margins of the row it showed before. Version rows stay full width.
            val sideMarginSize = if (useRoundedBackgrounds && item.section != Section.Version) holder.itemView.context.let { DimensionUtils.dpToPx(it, 16) } else 0

            layoutParams.marginStart = sideMarginSize
            layoutParams.marginEnd = sideMarginSize

            // Bottom and Single rows close a section with a 20 dp gap below, while Top and Middle
            // rows get no vertical margin, so the rows of a section sit together.
            when (positionInSection) {
                PositionInSection.Bottom -> {
                    layoutParams.bottomMargin = layoutParamMarginSize
                }

                PositionInSection.Top,
                PositionInSection.Middle,
                -> {
                    layoutParams.topMargin = 0
                    layoutParams.bottomMargin = 0
                }

                PositionInSection.Single -> {
                    layoutParams.bottomMargin = layoutParamMarginSize
                }
            }
        }

        // Applied only when both the list-wide flag and the row's section allow it, so Account and
        // Version rows are never given a grouped drawable here.
        if (useRoundedBackgrounds && item.section.useRoundedBackground) {
            val backgroundResource = when (positionInSection) {
                PositionInSection.Bottom -> R.drawable.background_grouped_list_item_bottom
                PositionInSection.Top -> R.drawable.background_grouped_list_item_top
                PositionInSection.Middle -> R.drawable.background_grouped_list_item_middle
                PositionInSection.Single -> R.drawable.background_grouped_list_item_single
            }

            holder.itemView.setBackgroundResource(backgroundResource)
        }

        // Without rounded backgrounds, navigation rows get a transparent chevron.
        if (!useRoundedBackgrounds && item is AccountNavigationListView.ItemData.NavigationItemData) {
            // Written into the item object held in items before bindNavigationItem reads
            // chevronColor; nothing in this adapter restores the previous colour.
            item.chevronColor = Color.TRANSPARENT
        }

        when {
            // Each branch needs matching holder and item types. A pair with no branch is left with
            // only the margins and background set above.
            holder is ViewHolder.AccountViewHolder && item is AccountNavigationListView.ItemData.AccountItemData -> {
                bindAccountItem(item, holder)
            }

            holder is ViewHolder.BalanceViewHolder && item is AccountNavigationListView.ItemData.BalanceItemData -> {
                bindBalanceItem(item, holder, positionInSection)
            }

            holder is ViewHolder.BalanceViewHolder && item is AccountNavigationListView.ItemData.PackagesItemData -> {
                bindPackagesItem(item, holder, positionInSection)
            }

            holder is ViewHolder.BalanceViewHolder && item is AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData -> {
                bindAfterburnerVaultBalanceItem(item, holder, positionInSection)
            }

            holder is ViewHolder.PendingTransactionViewHolder && item is AccountNavigationListView.ItemData.PendingTransactionItemData -> {
                bindPendingTransactionItem(item, holder, positionInSection)
            }

            holder is ViewHolder.PurchaseViewHolder && item is AccountNavigationListView.ItemData.PurchaseItemData -> {
                bindNavigationItem(item, holder, positionInSection)
            }

            holder is ViewHolder.VersionViewHolder && item is AccountNavigationListView.ItemData.VersionItemData -> {
                bindNavigationItem(item, holder, positionInSection)
            }

            holder is ViewHolder.OthersViewHolder && item is AccountNavigationListView.ItemData.OtherItemData -> {
                bindNavigationItem(item, holder, positionInSection)
            }

            holder is ViewHolder.VerificationViewHolder && item is AccountNavigationListView.ItemData.VerificationItemData -> {
                bindNavigationItem(item, holder, positionInSection)
            }
        }
    }

    /**
     * Account rows get no position, separator or click listener from this adapter.
     */
    private fun bindAccountItem(itemData: AccountNavigationListView.ItemData.AccountItemData, holder: ViewHolder.AccountViewHolder) {
        holder.view.bind(itemData, holder.view.context)
    }

    private fun bindBalanceItem(itemData: AccountNavigationListView.ItemData.BalanceItemData, holder: ViewHolder.BalanceViewHolder, positionInSection: PositionInSection) {
        // True only between rows inside a rounded group. Top and Middle give true, while Bottom,
        // Single, or rounded backgrounds turned off give false.
        val showSeparator = useRoundedBackgrounds && positionInSection != PositionInSection.Single && positionInSection != PositionInSection.Bottom

        holder.view.bindBalance(itemData, showSeparator) {
            listener?.onItemClick(itemData)
        }
    }

    private fun bindPackagesItem(itemData: AccountNavigationListView.ItemData.PackagesItemData, holder: ViewHolder.BalanceViewHolder, positionInSection: PositionInSection) {
        // Same separator rule as bindBalanceItem; the lambda reports this packages item to the
        // listener.
        val showSeparator = useRoundedBackgrounds && positionInSection != PositionInSection.Single && positionInSection != PositionInSection.Bottom

        holder.view.bindPackages(itemData, showSeparator) {
            listener?.onItemClick(itemData)
        }
    }

    private fun bindAfterburnerVaultBalanceItem(itemData: AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData, holder: ViewHolder.BalanceViewHolder, positionInSection: PositionInSection) {
        // Same separator rule again; clicks report the vault balance item.
        val showSeparator = useRoundedBackgrounds && positionInSection != PositionInSection.Single && positionInSection != PositionInSection.Bottom

        holder.view.bindAfterburnerVaultBalance(itemData, showSeparator) {
            listener?.onItemClick(itemData)
        }
    }

    private fun bindPendingTransactionItem(itemData: AccountNavigationListView.ItemData.PendingTransactionItemData, holder: ViewHolder.PendingTransactionViewHolder, positionInSection: PositionInSection) {
        // Pending rows also pass their position to the view's applyMargins, on top of the
        // layout-param margins set in onBindViewHolder.
        holder.view.model = itemData.viewModel

        holder.view.setOnSingleClickListener {
            listener?.onItemClick(itemData)
        }

        holder.view.applyMargins(positionInSection)
    }

    private fun bindNavigationItem(itemData: AccountNavigationListView.ItemData.NavigationItemData, holder: ViewHolder.AccountNavigationItemViewHolder, positionInSection: PositionInSection) {
        // useSeparator gives the same Top and Middle rule that the balance binders spell out by
        // hand.
        val showSeparator = useRoundedBackgrounds && positionInSection.useSeparator

        holder.view.bindItem(itemData.title, itemData.imageResId, itemData.chevronColor, showSeparator)

        // Busy items get the plain View click listener, which calls onNavigationItemClick; other
        // items go through setOnSingleClickListener. Both paths end in listener.onItemClick with
        // the same item.
        if (itemData.busy) {
            holder.view.setOnClickListener { onNavigationItemClick(this, itemData, it) }
        } else {
            holder.view.setOnSingleClickListener {
                listener?.onItemClick(itemData)
            }
        }
    }

    /**
     * Reads the listener from the adapter that is passed in, which is this adapter at its only
     * call site.
     */
    private fun onNavigationItemClick(adapter: AccountNavigationListViewAdapter, itemData: AccountNavigationListView.ItemData.NavigationItemData, view: View) {
        adapter.listener?.onItemClick(itemData)
    }
}
