/*
 * Holds the display state for one selectable card row: title, description, icons, info text, click
 * callbacks and the card's look. It is filled either from explicit values, from a package sale or
 * from a wallet. Each setup path first sets the text and icon fields and the selection state, then
 * builds a fresh card view model, margins and edge insets from that state. Two custom setters keep
 * the card in sync: a changed selection state recolors the current card's border, and changed edge
 * insets are copied into the current card. The companion reads sizes from app resources once, when
 * the class is first used.
 */
package com.zallatia.dentuicore.model.viewmodel

import com.zallatia.dentcore.helper.StringHelper
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.model.BaseCardViewModel
import com.zallatia.dentuicore.model.style.Appearance
import com.zallatia.dentuicore.util.PackageSaleUIUtil

class ItemSelectionViewModel : BaseViewModel {

    constructor(
        title: String = "",
        itemId: Int? = null,
        mainIcon: DentIconData? = null,
        titleIcon: DentIconData? = null,
        description: String? = null,
        descriptionIcon: DentIconData? = null,
        infoIcon: DentIconData? = null,
        infoIconColor: DentColor = Appearance.Color.successDefault,
        infoText: String? = null,
        infoTextColor: DentColor = Appearance.Color.neutralDimGray,
        actionIndicatorIcon: DentIconData? = null,
        onActionIndicatorIconClicked: (() -> Unit)? = null,
        onViewClicked: (() -> Unit)? = null,
        selectionStateBorderColors: SelectionStateBorderColors = SelectionStateBorderColors(),
        selectionState: SelectionState = SelectionState.Default,
        cardViewModel: BaseCardViewModel = BaseCardViewModel(),
        cardEdgeInsets: Style.EdgeInsets? = null,
        cardMargins: CardMargins? = null
    ) {
        // Kotlin runs the property initializers before this body, so a default card view model
        // already exists here. Assigning selectionState before cardViewModel means a non-Default
        // state recolors that default card, which the passed card then replaces. The passed card
        // keeps its own border color.
        this.itemId = itemId
        this.mainIcon = mainIcon
        this.title = title
        this.titleIcon = titleIcon
        this.description = description
        this.descriptionIcon = descriptionIcon
        this.infoIcon = infoIcon
        this.infoIconColor = infoIconColor
        this.infoText = infoText
        this.infoTextColor = infoTextColor
        this.actionIndicatorIcon = actionIndicatorIcon
        this.onActionIndicatorIconClicked = onActionIndicatorIconClicked
        this.onViewClicked = onViewClicked
        this.selectionStateBorderColors = selectionStateBorderColors
        this.selectionState = selectionState
        this.cardViewModel = cardViewModel
        this.cardMargins = cardMargins
        // This is assigned after cardViewModel, so its setter copies the insets into the passed
        // card. That happens only when the value differs from the initial Style.EdgeInsets().
        this.cardEdgeInsets = cardEdgeInsets
    }

    constructor(
        packageSale: PackageSale,
        isActive: Boolean = false,
        isNextActive: Boolean = false,
        selectionState: SelectionState = SelectionState.Default,
        showActionIndicator: Boolean = false
    ) {
        // The package sale setup does all the work, so this constructor builds nothing itself.
        setUpWithPackageSale(packageSale, isActive, isNextActive, selectionState, showActionIndicator)
    }

    constructor(
        wallet: Wallet?,
        hasWallets: Boolean,
        selectionState: SelectionState,
        onViewClicked: (() -> Unit)? = null,
        onActionIndicatorIconClicked: (() -> Unit)? = null
    ) {
        // The wallet may be null. Title, description and insets then come from hasWallets and the
        // state alone.
        setupWithWallet(
            wallet,
            hasWallets,
            selectionState,
            onViewClicked,
            onActionIndicatorIconClicked
        )
    }

    constructor(
        wallet: Wallet,
        selectionState: SelectionState,
        deleteAction: ((Wallet) -> Unit)?
    ) {
        // The wallet is non-null here, and the delete callback is bound to it.
        setupWithWalletForBottomSheet(wallet, selectionState, deleteAction)
    }

    var title: String = ""

    var infoIconColor: DentColor = Appearance.Color.successDefault

    var infoTextColor: DentColor = Appearance.Color.neutralDimGray

    var selectionStateBorderColors = SelectionStateBorderColors()

    /**
     * The setter only reacts to a real change. Setting the same state again leaves the card's
     * border color as it is.
     */
    var selectionState = SelectionState.Default
        set(value) {
            if (field != value) {
                field = value
                handleSelectionStateChanged()
            }
        }

    var cardViewModel = BaseCardViewModel()

    /**
     * It starts non-null so that the first real assignment in a constructor or setup compares
     * against a value. A null set here later reaches the card as zero insets.
     */
    var cardEdgeInsets: Style.EdgeInsets? = Style.EdgeInsets()
        set(value) {
            if (field != value) {
                field = value
                handleCardEdgeInsetsChanged()
            }
        }

    /**
     * The private setters on this and the next three fields mean only the constructors and setup
     * methods change them.
     */
    var itemId: Int? = null
        private set

    var mainIcon: DentIconData? = null
        private set

    var titleIcon: DentIconData? = null

    var description: String? = null
        private set

    var descriptionIcon: DentIconData? = null
        private set

    var infoIcon: DentIconData? = null

    var infoText: String? = null

    var actionIndicatorIcon: DentIconData? = null

    var onActionIndicatorIconClicked: (() -> Unit)? = null

    var onViewClicked: (() -> Unit)? = null

    var cardMargins: CardMargins? = null

    /**
     * It defaults to the current selection state, so callers must set selectionState first. The
     * setup methods do this before calling it. The result is a new card, so anything written to
     * the previous card is dropped.
     */
    private fun defaultCardViewModelForSelectionState(
        selectionState: SelectionState = this.selectionState
    ): BaseCardViewModel {
        val defaultCardViewModelConfig = when (selectionState) {
            SelectionState.Default -> DefaultCardConfiguration.Default
            SelectionState.Selectable_Selected -> DefaultCardConfiguration.SelectableSelected
            SelectionState.Selectable_Not_Selected -> DefaultCardConfiguration.SelectableNotSelected
        }
        return BaseCardViewModel(
            null,
            defaultCardViewModelConfig.cornerRadius,
            defaultCardViewModelConfig.backgroundColor,
            defaultCardViewModelConfig.borderColor,
            defaultCardViewModelConfig.borderWidth
        )
    }

    /**
     * Default gets the standard margins. Both selectable states share the selection margins.
     */
    private fun defaultCardMarginsForSelectionState(
        selectionState: SelectionState = this.selectionState
    ) =
        when (selectionState) {
            SelectionState.Default -> defaultCardMargins
            SelectionState.Selectable_Selected, SelectionState.Selectable_Not_Selected -> defaultSelectionCardMargins
        }
    //  ----------- PackageSale related ----------- //

    private fun actionIndicatorIconChevronUpDown(showActionIndicator: Boolean = true) = if (!showActionIndicator) null else appContext.resources
        .getDimensionPixelSize(R.dimen.item_selection_action_indicator_icon_size)
        .run { DentIconData(R.drawable.ic_globe_nav_chevron_up_down_dent_red, width = this, height = this) }

    /**
     *   name and description
     *   title: {data_amount} {data_unit}
     *   description: expires in x {days / hours}
     * */
    private fun descriptionForPackageSale(packageSale: PackageSale): String {
        // The expiry text resource has a placeholder token that is replaced with the amount and
        // its long unit. For example, amount 3 with unit "days" yields "3 days" inside the
        // sentence.
        val expiryFormat = PackageSaleUIUtil.expiryFormat(packageSale, appContext)
        return appContext.getString(R.string.esim_package_trading_expiry_text)
            .replace("#timestamp-placeholder", "${expiryFormat.amount} ${expiryFormat.longUnit}")
    }

    /**
     * The calendar icon is square: the one dimension is used for both width and height.
     */
    private fun descriptionIconForPackageSale() = appContext.resources
        .getDimensionPixelSize(R.dimen.package_sale_description_icon_size)
        .run { DentIconData(R.drawable.ic_calendar_dimgrey24, width = this, height = this) }

    /**
     * Both selectable states share one inset set. Only Default uses the package-sale default
     * insets.
     */
    private fun cardEdgeInsetsForPackageSale(selectionState: SelectionState) =
        if (selectionState == SelectionState.Default) cardEdgeInsetsPackageSaleDefault else cardEdgeInsetsPackageSaleSelectable

    /**
     * An inactive package gets a transparent color, so no tint is visible even if an icon is set
     * later.
     */
    private fun infoIconColorForPackageSale(isActive: Boolean) =
        if (isActive) Appearance.Color.successDefault else Appearance.Color.transparent

    /**
     * Only an active package shows the info icon. It is null otherwise, matching the transparent
     * color above.
     */
    private fun infoIconForPackageSale(isActive: Boolean) =
        if (!isActive) null else appContext.resources
            .getDimensionPixelSize(R.dimen.package_sale_info_icon_size)
            .run { DentIconData(R.drawable.ic_esim_dent_white, width = this, height = this) }

    private fun infoTextColorForPackageSale(isActive: Boolean) =
        if (isActive) Appearance.Color.successDefault else Appearance.Color.neutralDimGray

    /**
     * isNextActive wins over isActive. Active only gives the active label, both flags give the
     * next-active label, and neither gives null.
     */
    private fun infoTextForPackageSale(isActive: Boolean, isNextActive: Boolean) =
        (if (isActive) appContext.getString(R.string.package_item_state_active) else null)
            .run {
                if (isNextActive) appContext.getString(R.string.package_item_state_next_active) else this
            }

    /**
     * If the package item, carrier and country image URL are all present, the icon is built from
     * that URL, with the placeholder flag also passed. Any null in that chain falls back to the
     * placeholder flag alone, at the title icon height with a 4f corner radius.
     */
    private fun titleIconForPackageSale(packageSale: PackageSale): DentIconData {
        val defaultIconSize =
            appContext.resources
                .getDimensionPixelSize(R.dimen.package_sale_title_icon_height)
        val defaultFlag = R.drawable.ic_flag_placeholder
        return packageSale.packageItem?.carrier?.countryImageUrlString?.let {
            DentIconData(
                it,
                null,
                defaultFlag,
                null,
                defaultIconSize,
                4f
            )
        } ?: DentIconData(
            defaultFlag,
            height = defaultIconSize,
            cornerRadius = 4f,
        )
    }


    // ---- PackageSale Public API ---- //

    /* Show the selection state if not default */
    fun setUpWithPackageSale(
        packageSale: PackageSale,
        isActive: Boolean = false,
        isNextActive: Boolean = false,
        selectionState: SelectionState = SelectionState.Default,
        showActionIndicator: Boolean = false
    ) {
        // Every field is reassigned here, so reusing an instance for another package leaves no
        // values from the previous one. mainIcon is cleared because package rows have none.
        itemId = packageSale.id
        mainIcon = null
        title = PackageSaleUIUtil.amountAndUnitString(packageSale, appContext)
        titleIcon = titleIconForPackageSale(
            packageSale
        )
        description = descriptionForPackageSale(packageSale)
        descriptionIcon = descriptionIconForPackageSale()
        infoIcon = infoIconForPackageSale(isActive)
        infoIconColor = infoIconColorForPackageSale(isActive)
        infoText = infoTextForPackageSale(isActive, isNextActive)
        infoTextColor = infoTextColorForPackageSale(isActive)
        selectionStateBorderColors = SelectionStateBorderColors()
        // The state is set before the card is rebuilt. The setter's border update reaches the old
        // card, and the new card takes its border color from DefaultCardConfiguration.
        this.selectionState = selectionState
        actionIndicatorIcon = actionIndicatorIconChevronUpDown(showActionIndicator)
        cardViewModel = defaultCardViewModelForSelectionState()
        // The insets can equal the previous value, in which case the setter does nothing. The
        // explicit call below still copies them into the card just rebuilt above.
        cardEdgeInsets = cardEdgeInsetsForPackageSale(selectionState)
        handleCardEdgeInsetsChanged()
        // The margins use the default parameter of the helper, so they follow the selection state
        // set a few lines earlier.
        cardMargins = defaultCardMarginsForSelectionState()
    }


    // ----------- Wallet related ----------- //

    /** the wallet address, truncated in the middle */
    private fun descriptionForWallet(wallet: Wallet?): String? =
        wallet?.let { with(StringHelper) { it.address.truncateMiddleWithString() } }

    /** select a wallet or create a new one if no wallet exists */
    private fun titleForWallet(wallet: Wallet?, hasWallets: Boolean): String {
        // With no wallets at all, the add-wallet title shows whatever wallet is passed. Otherwise
        // the wallet's description is used, falling back to the choose-wallet title when the
        // wallet or its description is null.
        return if (!hasWallets) appContext.getString(R.string.add_wallet_overlay_title) else {
            wallet?.description ?: appContext.getString(R.string.choose_wallet_overlay_title)
        }
    }

    /**
     * A null wallet gives no main icon. That in turn lets the single-line insets apply.
     */
    private fun mainIconForWallet(wallet: Wallet?) = wallet?.let {
        appContext.resources
            .getDimensionPixelSize(R.dimen.package_sale_info_icon_size)
            .run {
                DentIconData(
                    R.drawable.ic_wallet_grey24,
                    width = this,
                    height = this
                )
            }
    }

    /**
     * Returns null only when it is called with false. Both callers in this class pass nothing, so
     * they always get the delete icon.
     */
    private fun actionIndicatorIconDeletion(showActionIndicator: Boolean = true) =
        if (!showActionIndicator) null else {
            appContext.resources
                .getDimensionPixelSize(R.dimen.item_selection_action_indicator_icon_size)
                .run { DentIconData(R.drawable.ic_delete_red24, width = this, height = this) }
        }

    /**
     * Default rows get the chevron. Either selectable state gets the delete icon.
     */
    private fun actionIndicatorForWallet(selectionState: SelectionState) =
        if (selectionState == SelectionState.Default) actionIndicatorIconChevronUpDown()
        else actionIndicatorIconDeletion()

    /**
     * A selectable state always uses the selectable insets. In Default, the single-line insets
     * apply only when both the main icon and the description are null, for example when the wallet
     * is null. Otherwise the multiline insets apply.
     */
    private fun cardEdgeInsetsForWallet(
        selectionState: SelectionState,
        mainIcon: DentIconData?,
        description: String?
    ) = if (selectionState != SelectionState.Default) cardEdgeInsetsWalletSelectable
    else cardEdgeInsetsWalletDefaultSingleLine.takeIf { mainIcon == null && description == null }
        ?: cardEdgeInsetsWalletDefaultMultiline


    // ------ Public API ------ //
    fun setupWithWallet(
        wallet: Wallet?,
        hasWallets: Boolean,
        selectionState: SelectionState,
        onViewClicked: (() -> Unit)?,
        onActionIndicatorIconClicked: (() -> Unit)?
    ) {
        // The border colors are reset before the state is set. A recolor from the setter then uses
        // the default palette, not colors left by earlier use.
        selectionStateBorderColors = SelectionStateBorderColors()
        this.selectionState = selectionState
        this.actionIndicatorIcon = actionIndicatorForWallet(selectionState)
        this.onViewClicked = onViewClicked
        this.onActionIndicatorIconClicked = onActionIndicatorIconClicked
        // The card and margins are built after selectionState is set, because both helpers read
        // the current state by default.
        cardViewModel = defaultCardViewModelForSelectionState()
        cardMargins = defaultCardMarginsForSelectionState()
        // The wallet content comes last: the insets it picks depend on the selectionState already
        // set above.
        updateWithWallet(wallet, hasWallets)
    }

    fun setupWithWalletForBottomSheet(
        wallet: Wallet,
        selectionState: SelectionState,
        deleteAction: ((Wallet) -> Unit)?
    ) {
        this.actionIndicatorIcon = actionIndicatorForWallet(selectionState)
        // The lambda captures this wallet, so a click deletes exactly the wallet shown. If
        // deleteAction is null, a click does nothing. The border colors are not reset on this
        // path.
        this.onActionIndicatorIconClicked = { deleteAction?.invoke(wallet) }
        this.selectionState = selectionState
        cardViewModel = defaultCardViewModelForSelectionState()
        cardMargins = defaultCardMarginsForSelectionState()
        // The bottom sheet always lists existing wallets, so the add-wallet title is never used
        // here.
        val hasWallets = true
        updateWithWallet(wallet, hasWallets)
    }

    /**
     * This can be called on its own to refresh content while keeping the selection state and
     * callbacks. It reads the current selectionState to choose the insets.
     */
    fun updateWithWallet(wallet: Wallet?, hasWallets: Boolean) {
        mainIcon = mainIconForWallet(wallet)
        title = titleForWallet(wallet, hasWallets)
        description = descriptionForWallet(wallet)
        cardEdgeInsets = cardEdgeInsetsForWallet(selectionState, mainIcon, description)
        // It pushes the insets even if the setter above found them unchanged. The card may have
        // been replaced since the last push.
        handleCardEdgeInsetsChanged()
    }


    // ---- Selection State ---- //
    private fun handleSelectionStateChanged() {
        // It writes into whatever cardViewModel is current at the time of the state change.
        val newStateBorderColor = selectionStateBorderColors.colorForSelectionState(selectionState)
        cardViewModel.borderColor = newStateBorderColor
    }
    // Card ViewModel

    private fun handleCardEdgeInsetsChanged() {
        // A null inset value becomes uniform zero insets on the card.
        cardViewModel.edgeInsets = cardEdgeInsets ?: Style.EdgeInsets(0f)
    }

    /*
   *   Card border color for each selection state
   * */
    data class SelectionStateBorderColors(
        var default: DentColor = defaultCardBorderColor,
        var selectableNotSelected: DentColor = defaultCardSelectableNotSelectedBorderColor,
        var selectableSelected: DentColor = defaultCardSelectableSelectedBorderColor
    ) {
        /**
         * The `when` covers every enum constant, so a new state must be added here too.
         */
        fun colorForSelectionState(selectionState: SelectionState) =
            when (selectionState) {
                SelectionState.Default -> default
                SelectionState.Selectable_Selected -> selectableSelected
                SelectionState.Selectable_Not_Selected -> selectableNotSelected
            }
    }

    /**
     * The same three states select the card configuration, the margins, the border colors, the
     * insets and the wallet action icon.
     */
    enum class SelectionState {
        Default,
        Selectable_Selected,
        Selectable_Not_Selected,
    }

    /**
     * The values are pixel sizes from getDimensionPixelSize.
     */
    data class CardMargins(val horizontalMargin: Int, val verticalMargin: Int)

    /**
     * Default has no corner radius and null border color and width. The selectable entries share
     * the radius and width and differ only in border color.
     */
    enum class DefaultCardConfiguration(
        val cornerRadius: Float,
        val backgroundColor: DentColor,
        val borderColor: DentColor?,
        val borderWidth: Float?
    ) {
        Default(
            0F, defaultCardBackgroundColor,
            null,
            null,

            ),
        SelectableSelected(
            defaultCardSelectionCornerRadius,
            defaultCardBackgroundColor,
            defaultCardSelectableSelectedBorderColor,
            defaultCardSelectionBorderWidth,
        ),
        SelectableNotSelected(
            defaultCardSelectionCornerRadius,
            defaultCardBackgroundColor,
            defaultCardSelectableNotSelectedBorderColor,
            defaultCardSelectionBorderWidth,
        ),
    }

    /**
     * These values are computed once, on first use of the class, so UiCoreProvider.AppContext()
     * must be ready before then. Resource changes after that are not picked up.
     */
    companion object {

        // ------ Card -------
        private val appContextResources =
            UiCoreProvider.AppContext().resources

        internal val defaultCardBackgroundColor = Appearance.Color.neutralWhite

        /**
         * getDimension gives floats in pixels, while the margins below use whole pixel sizes.
         */
        internal val defaultCardSelectionBorderWidth =
            appContextResources.getDimension(R.dimen.border_width_1point5)

        internal val defaultCardSelectionCornerRadius =
            appContextResources.getDimension(R.dimen.corner_radius_button_compact)


        // border color
        internal val defaultCardBorderColor = Appearance.Color.transparent

        internal val defaultCardSelectableNotSelectedBorderColor = Appearance.Color.primaryLighter

        internal val defaultCardSelectableSelectedBorderColor = Appearance.Color.primaryDefault

        internal val defaultCardMargins = CardMargins(
            appContextResources.getDimensionPixelSize(R.dimen.item_selection_view_default_horizontal_margin),
            appContextResources.getDimensionPixelSize(R.dimen.item_selection_view_default_vertical_margin)
        )

        internal val defaultSelectionCardMargins = CardMargins(
            appContextResources.getDimensionPixelSize(R.dimen.item_selection_view_default_selection_horizontal_margin),
            appContextResources.getDimensionPixelSize(R.dimen.item_selection_view_default_selection_vertical_margin)
        )

        // card edge insets
        internal val cardEdgeInsetExtraSmall =
            appContextResources.getDimension(R.dimen.spacing_xxs)

        internal val cardEdgeInsetSmall =
            appContextResources.getDimension(R.dimen.spacing_xs)

        internal val cardEdgeInsetMedium =
            appContextResources.getDimension(R.dimen.spacing_s)

        internal val cardEdgeInsetLarge =
            appContextResources.getDimension(R.dimen.item_selection_view_large_card_edge_inset)

        /**
         * This shares its values with the wallet multiline insets. The package selectable set
         * differs only in the last entry, which is the extra-small inset.
         */
        val cardEdgeInsetsPackageSaleDefault =
            Style.EdgeInsets(
                cardEdgeInsetMedium,
                cardEdgeInsetMedium,
                cardEdgeInsetMedium,
                cardEdgeInsetSmall
            )

        val cardEdgeInsetsPackageSaleSelectable =
            Style.EdgeInsets(
                cardEdgeInsetMedium,
                cardEdgeInsetMedium,
                cardEdgeInsetMedium,
                cardEdgeInsetExtraSmall
            )

        val cardEdgeInsetsWalletDefaultMultiline =
            Style.EdgeInsets(
                cardEdgeInsetMedium,
                cardEdgeInsetMedium,
                cardEdgeInsetMedium,
                cardEdgeInsetSmall
            )

        /** for cards where main icon and description are null */
        val cardEdgeInsetsWalletDefaultSingleLine =
            Style.EdgeInsets(
                cardEdgeInsetLarge,
                cardEdgeInsetMedium,
                cardEdgeInsetLarge,
                cardEdgeInsetSmall
            )

        /**
         * This is the only set that uses the small inset in the first and third positions and the
         * medium inset in the last.
         */
        val cardEdgeInsetsWalletSelectable =
            Style.EdgeInsets(
                cardEdgeInsetSmall,
                cardEdgeInsetMedium,
                cardEdgeInsetSmall,
                cardEdgeInsetMedium
            )

    }
}
