/*
 * Builds the display state for one selectable card from an eSIM package sale, an eSIM location, a
 * wallet (to pick or delete) or a blockchain network, each with its own constructor and bind
 * method. Every bind fills titles, icons, texts and click handlers into the read-only public
 * fields and sets the selection state. It then builds a fresh ButtonAppearance from
 * ItemSelectionStyles and only after that pushes insets and margins into it. Because cardStyle is
 * replaced rather than patched, padding must be applied after the style is rebuilt. Each bind
 * writes only its own subset of fields and leaves the rest as they were, and equals and hashCode
 * cover all of them.
 */
package app.esim.selection

import app.duration.Truncator
import app.style.ThemeStyles.ColorPalette
import app.support.PackageSaleFormatter
import app.ui.button.ButtonAppearance
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.Style.EdgeInsets
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.esim.EsimLocation
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentapp.R

class ItemSelectionViewModel : ContextProvider {

    /**
     * Default gets no border, content padding and default margins. Both Selectable states get a
     * border, action padding and selected margins, and differ from each other in border color and
     * in what some binds show.
     */
    enum class SelectionState {
        Default,
        SelectableSelected,
        SelectableNotSelected
    }

    /**
     * Kotlin initializes this object on first access, so every resource below is read once at that
     * moment. UiCoreProvider must be ready before the first view model or
     * SelectionStateBorderColors is created, since their defaults touch this object.
     */
    object ItemSelectionStyles {
        private val resources = UiCoreProvider.instance.resources

        // Colors
        private val defaultBorderColor = ColorPalette.paletteColor8
        /**
         * getDimension yields float pixels for borders and paddings, while the
         * getDimensionPixelSize values further down are whole pixels for icons and margins.
         */
        private val borderWidth = resources.getDimension(R.dimen.component_selectable_item_border_width)
        /**
         * Read only by cardStyleFor, where it becomes the corner radius of selectable cards.
         */
        private val selectedBorderWidth = resources.getDimension(R.dimen.component_selectable_item_border_width_selected)
        val unselectedColor = ColorPalette.paletteColor16
        val selectedColor = ColorPalette.paletteColor13
        val disabledColor = ColorPalette.paletteColor11

        // Paddings
        private val largePadding = resources.getDimension(R.dimen.padding_regular_large)
        private val mediumPadding = resources.getDimension(R.dimen.padding_regular_medium)
        private val smallPadding = resources.getDimension(R.dimen.padding_regular_small)

        private val contentTopPadding = resources.getDimension(R.dimen.component_selectable_item_padding_top)
        private val contentBottomPadding = resources.getDimension(R.dimen.component_selectable_item_padding_bottom)
        /**
         * contentPadding (Default cards) and actionPadding (selectable cards) differ only in their
         * last inset, medium versus large.
         */
        val contentPadding = EdgeInsets(smallPadding, smallPadding, smallPadding, mediumPadding)
        val actionPadding = EdgeInsets(smallPadding, smallPadding, smallPadding, largePadding)
        val iconPadding = EdgeInsets(smallPadding, smallPadding, smallPadding, mediumPadding)
        /**
         * Built from the two item-specific dimensions; cardPaddingFor picks it for a Default
         * wallet card that has neither icon nor address.
         */
        val selectedPadding = EdgeInsets(contentTopPadding, smallPadding, contentBottomPadding, mediumPadding)
        /**
         * Chosen by cardPaddingFor for every non-Default wallet card.
         */
        val bottomPadding = EdgeInsets(mediumPadding, smallPadding, mediumPadding, smallPadding)
        /**
         * Written straight into cardStyle.insets by bindNetwork.
         */
        val emptyPadding = EdgeInsets(smallPadding, smallPadding, smallPadding, smallPadding)

        // Icon sizes
        val iconSizeLarge = resources.getDimensionPixelSize(R.dimen.icon_large)
        val iconSizeMedium = resources.getDimensionPixelSize(R.dimen.icon_medium)
        val iconSizeSmall = resources.getDimensionPixelSize(R.dimen.icon_small)
        val actionIndicatorSize = resources.getDimensionPixelSize(R.dimen.component_circle_btn_size_small)

        // Other styles
        val backgroundTint = ColorPalette.paletteColor15
        val marginColor = ColorPalette.paletteColor15
        val backgroundColor = ColorPalette.paletteColor3
        val iconSizeTiny = resources.getDimensionPixelSize(R.dimen.icon_tiny)
        /**
         * Default for the view model's minHeight; updateWallet replaces it with iconSizeTiny or 0.
         */
        val minHeight = resources.getDimensionPixelSize(R.dimen.spacing_regular_small)

        //Card margins
        val defaultMargins = CardMargins(
            resources.getDimensionPixelSize(R.dimen.margin_regular_medium),
            resources.getDimensionPixelSize(R.dimen.margin_small)
        )
        val selectedMargins = CardMargins(
            resources.getDimensionPixelSize(R.dimen.selected_margin_horizontal),
            resources.getDimensionPixelSize(R.dimen.selected_margin_vertical)
        )

        /**
         * Returns a new ButtonAppearance on each call and sets no insets on it, so a caller that
         * stores the result must reapply padding afterwards. Selectable states get the
         * selected-border dimension as corner radius and the normal border width, while Default
         * gets zero for both. The background is always defaultBorderColor, and the border color
         * comes from the given set.
         */
        fun cardStyleFor(
            selectionState: SelectionState,
            selectionStateBorderColors: SelectionStateBorderColors = SelectionStateBorderColors()
        ): ButtonAppearance {
            val cornerRadius: Float
            val buttonBorderWidth: Float
            if (selectionState == SelectionState.SelectableSelected || selectionState == SelectionState.SelectableNotSelected) {
                cornerRadius = selectedBorderWidth
                buttonBorderWidth = borderWidth
            } else {
                cornerRadius = 0f
                buttonBorderWidth = 0f
            }

            return ButtonAppearance(
                borderColor = selectionStateBorderColors.colorFor(selectionState),
                backgroundColor = defaultBorderColor,
                cornerRadius = cornerRadius,
                borderWidth = buttonBorderWidth
            )
        }
    }

    /**
     * Maps each state to a border color, with all three defaulting to the style colors. Two sets
     * holding the same colors are equal as data classes, which the view model's equals relies on.
     */
    data class SelectionStateBorderColors(
        private var default: DentColor = ItemSelectionStyles.unselectedColor,
        private var selectableSelected: DentColor = ItemSelectionStyles.selectedColor,
        private var selectableNotSelected: DentColor = ItemSelectionStyles.disabledColor
    ) {
        fun colorFor(selectionState: SelectionState): DentColor = when (selectionState) {
            SelectionState.Default -> default
            SelectionState.SelectableSelected -> selectableSelected
            SelectionState.SelectableNotSelected -> selectableNotSelected
        }
    }

    /**
     * Set only by bind for package sales; the other binds leave it null or at an earlier bind's
     * value.
     */
    var packageId: Int? = null
        private set
    var title: String = ""
        private set
    /**
     * Written only by bindNetwork, where it equals the network icon color; every other card keeps
     * the style default.
     */
    var backgroundColor = ItemSelectionStyles.backgroundColor
        private set
    var countryIcon: DentIconData? = null
        private set
    var leadingIcon: DentIconData? = null
        private set
    /**
     * Only bindEsimLocation sets it, to 3.
     */
    var strokeWidth: Float = 0f
        private set
    var description: String? = null
        private set
    var actionIcon: DentIconData? = null
        private set
    var statusIcon: DentIconData? = null
        private set
    var statusText: String? = null
        private set
    var statusColor = ItemSelectionStyles.marginColor
        private set
    var actionIndicatorIcon: DentIconData? = null
        private set
    var onViewClicked: (() -> Unit)? = null
    var minHeight = ItemSelectionStyles.minHeight
        private set
    var onActionIndicatorClicked: (() -> Unit)? = null
    var isLoading = false
        private set
    /**
     * Never reassigned in this class, so border colors are always the style defaults.
     */
    private var borderColors = SelectionStateBorderColors()
    /**
     * Starts as Default, and only setSelectionState writes it. A fresh instance bound with Default
     * therefore causes no change and no recolor.
     */
    private var selectionState = SelectionState.Default
    var cardStyle = ButtonAppearance()
        private set
    /**
     * Holds the insets last pushed by setContentPadding. bindNetwork writes insets directly and
     * leaves this field untouched.
     */
    private var contentPadding: EdgeInsets? = EdgeInsets()

    var margins: CardMargins? = null
        private set

    constructor(packageSale: PackageSale, balanceItemState: ContractBalanceItem.State?, selectionState: SelectionState, showActionIndicator: Boolean) {
        bind(packageSale, balanceItemState, selectionState, showActionIndicator)
    }

    /**
     * Location cards are always in a Selectable state, and the callback receives this location.
     */
    constructor(model: EsimLocation, isSelected: Boolean, isLoading: Boolean, locationSelectionAction: ((location: EsimLocation?) -> Unit)?) {
        bindEsimLocation(model, isSelected, isLoading, locationSelectionAction)
    }

    constructor(
        wallet: Wallet?,
        hasWallets: Boolean,
        selectionState: SelectionState,
        onViewClicked: (() -> Unit)? = null,
        onActionIndicatorIconClicked: (() -> Unit)? = null,
    ) {
        bindWallet(wallet, hasWallets, selectionState, onViewClicked, onActionIndicatorIconClicked)
    }


    /**
     * Builds a card whose tap deletes the wallet.
     */
    constructor(wallet: Wallet, selectionState: SelectionState, deleteAction: ((wallet: Wallet?) -> Unit)?) {
        bindWalletDelete(wallet, selectionState, deleteAction)
    }

    constructor(blockchainNetwork: BlockchainNetwork, selectionState: SelectionState) {
        bindNetwork(blockchainNetwork, selectionState)
    }

    /**
     * Patches the border color of the cardStyle currently held. A cardStyle built later gets its
     * color from cardStyleFor instead.
     */
    private fun updateCardColor() {
        val borderColor = borderColors.colorFor(selectionState)

        cardStyle.borderColor = borderColor
    }

    /**
     * Uses the carrier's country image URL with the default carrier drawable as fallback. A null
     * packageItem, carrier or URL gives the drawable alone. Only the height is set.
     */
    private fun buildCountryIcon(packageSale: PackageSale): DentIconData {
        val carrierImageSize = appContext.resources.getDimensionPixelSize(R.dimen.carrier_image_size)
        val defaultCarrierIcon = R.drawable.default_carrier_icon
        val imageString = packageSale.packageItem?.carrier?.countryImageUrlString

        return if (imageString != null) {
            DentIconData(imageString, fallbackImageResourceId = defaultCarrierIcon, height = carrierImageSize)
        } else {
            DentIconData(defaultCarrierIcon, height = carrierImageSize)
        }
    }

    /**
     * Only the active state gets an icon; activeNext, any other state and null give none.
     */
    private fun buildStatusIcon(balanceItemState: ContractBalanceItem.State?): DentIconData? {
        if (balanceItemState != ContractBalanceItem.State.active) return null
        return DentIconData(
            resourceID = R.drawable.active_state_icon,
            width = ItemSelectionStyles.iconSizeSmall,
            height = ItemSelectionStyles.iconSizeSmall,
            foregroundColor = ItemSelectionStyles.backgroundTint
        )
    }

    /**
     * Any state other than active, null included, gets paletteColor4.
     */
    private fun statusColorFor(balanceItemState: ContractBalanceItem.State?): DentColor = when (balanceItemState) {
        ContractBalanceItem.State.active -> ColorPalette.paletteColor15
        else -> ColorPalette.paletteColor4
    }

    /**
     * activeNext is checked last and decides the result. For example, active gives the active
     * text, activeNext gives the active-next text, and any other state or null gives null.
     */
    private fun statusTextFor(balanceItemState: ContractBalanceItem.State?): String? {
        val active = if (balanceItemState == ContractBalanceItem.State.active) {
            appContext.getString(R.string.text_active)
        } else {
            null
        }

        return if (balanceItemState == ContractBalanceItem.State.activeNext) {
            appContext.getString(R.string.text_active_next)
        } else {
            active
        }
    }

    /**
     * Replaces the literal placeholder token with amount and long unit. For example, amount 3 with
     * unit "days" yields "3 days" in its place. A string without the token is returned unchanged.
     */
    private fun expiryText(packageSale: PackageSale): String {
        val durationText = PackageSaleFormatter.expiresAtLabel(packageSale, appContext)
        val text = appContext.getString(R.string.text_expires_in)
        return text.replace("#timestamp-placeholder", "${durationText.amount} ${durationText.longUnit}")
    }

    private fun buildCheckIcon(): DentIconData {
        return DentIconData(
            resourceID = R.drawable.package_chekmark_icon,
            width = ItemSelectionStyles.iconSizeMedium,
            height = ItemSelectionStyles.iconSizeMedium
        )
    }

    /**
     * actionIndicatorIconFor always passes true, so only bind can get null here.
     */
    private fun buildDefaultActionIcon(showActionIndicator: Boolean): DentIconData? {
        if (!showActionIndicator) return null

        return DentIconData(
            resourceID = R.drawable.action_circle_icon,
            width = ItemSelectionStyles.actionIndicatorSize,
            height = ItemSelectionStyles.actionIndicatorSize
        )
    }

    private fun buildSelectedActionIcon(showActionIndicator: Boolean): DentIconData? {
        if (!showActionIndicator) return null

        return DentIconData(
            resourceID = R.drawable.x_mark_icon,
            width = ItemSelectionStyles.actionIndicatorSize,
            height = ItemSelectionStyles.actionIndicatorSize
        )
    }

    /**
     * Reads the parameter, not the field; each bind passes the state it has just set.
     */
    private fun paddingFor(selectionState: SelectionState): EdgeInsets {
        return if (selectionState == SelectionState.Default) {
            ItemSelectionStyles.contentPadding
        } else {
            ItemSelectionStyles.actionPadding
        }
    }

    /**
     * Exhaustive over the three states, so adding a state forces a choice here.
     */
    private fun marginsFor(selectionState: SelectionState): CardMargins {
        return when (selectionState) {
            SelectionState.Default -> ItemSelectionStyles.defaultMargins
            SelectionState.SelectableSelected, SelectionState.SelectableNotSelected -> ItemSelectionStyles.selectedMargins
        }
    }

    /**
     * Null if either the network or its icon URL is null; the given color tints the icon.
     */
    private fun networkIcon(blockchainNetwork: BlockchainNetwork?, foregroundColor: DentColor): DentIconData? {
        if (blockchainNetwork == null) return null
        val url = blockchainNetwork.iconUrl ?: return null

        return DentIconData(
            url = url,
            width = ItemSelectionStyles.iconSizeLarge,
            height = ItemSelectionStyles.iconSizeLarge,
            foregroundColor = foregroundColor
        )
    }

    /**
     * with(Truncator) brings truncateMiddle into scope, so the address is shortened in its middle.
     */
    private fun walletAddress(wallet: Wallet?): String? {
        if (wallet == null) return null
        return with(Truncator) { wallet.address.truncateMiddle() }
    }

    /**
     * Order matters. When hasWallets is false, the create-or-import text wins even if a wallet is
     * given. Otherwise the wallet's description is used, and a null wallet gets the select-wallet
     * text.
     */
    private fun walletTitle(wallet: Wallet?, hasWallets: Boolean): String = when {
        !hasWallets -> appContext.getString(R.string.text_wallet_create_or_import)
        wallet != null -> wallet.description
        else -> appContext.getString(R.string.text_select_wallet)
    }

    /**
     * Null for a null wallet or when its network has no icon URL.
     */
    private fun walletIcon(wallet: Wallet?): DentIconData? {
        if (wallet == null) return null

        val defaultSizeLarge = ItemSelectionStyles.iconSizeLarge
        return wallet.blockchainNetwork.iconUrl?.let {
            DentIconData(url = it, width = defaultSizeLarge, height = defaultSizeLarge)
        }
    }

    /**
     * Feeds minHeight. A wallet with an icon or address gets iconSizeTiny, while a slot with
     * neither gets 0.
     */
    private fun iconSpacingFor(mainIcon: DentIconData?, description: String?): Int {
        if (mainIcon != null || description != null) {
            return ItemSelectionStyles.iconSizeTiny
        }
        return 0
    }

    /**
     * Any non-Default state gets bottomPadding regardless of content. In Default, a null wallet
     * (no icon, no address) gets selectedPadding. A wallet with an icon or address gets
     * iconPadding.
     */
    private fun cardPaddingFor(
        selectionState: SelectionState,
        mainIcon: DentIconData?,
        description: String?
    ): EdgeInsets {
        return when {
            selectionState != SelectionState.Default -> ItemSelectionStyles.bottomPadding
            mainIcon == null && description == null -> ItemSelectionStyles.selectedPadding
            else -> ItemSelectionStyles.iconPadding
        }
    }

    /**
     * Always returns an icon: the action circle for Default and the x-mark otherwise.
     */
    private fun actionIndicatorIconFor(selectionState: SelectionState): DentIconData? {
        return if (selectionState == SelectionState.Default) {
            buildDefaultActionIcon(true)
        } else {
            buildSelectedActionIcon(true)
        }
    }

    /**
     * The insets are copied even for an unchanged value, so a cardStyle replaced since the last
     * call gets them too. A null value makes the insets zero.
     */
    fun setContentPadding(value: EdgeInsets?) {
        contentPadding = value

        updateCardStyle()
    }

    /**
     * Only a real change recolors the current cardStyle; an equal value returns early and leaves
     * it untouched.
     */
    fun setSelectionState(value: SelectionState) {
        if (selectionState == value) return
        selectionState = value

        updateCardColor()
    }

    /**
     * Package cards set no leadingIcon, click handlers, minHeight or loading flag; those keep
     * their earlier values.
     */
    fun bind(packageSale: PackageSale, balanceItemState: ContractBalanceItem.State?, selectionState: SelectionState, showActionIndicator: Boolean) {
        packageId = packageSale.id
        title = PackageSaleFormatter.displaySizeLabel(packageSale, appContext)
        countryIcon = buildCountryIcon(packageSale)
        description = expiryText(packageSale)
        actionIcon = buildCheckIcon()
        statusIcon = buildStatusIcon(balanceItemState)
        statusText = statusTextFor(balanceItemState)
        statusColor = statusColorFor(balanceItemState)
        // Runs before cardStyle is rebuilt, so the recolor hits the old style. The rebuild below
        // gets the same color from borderColors anyway.
        setSelectionState(selectionState)

        actionIndicatorIcon = buildDefaultActionIcon(showActionIndicator)

        // Must come before setContentPadding, because the fresh ButtonAppearance carries none of
        // this class's insets.
        cardStyle = ItemSelectionStyles.cardStyleFor(this.selectionState, borderColors)
        setContentPadding(paddingFor(selectionState))
        margins = marginsFor(this.selectionState)
    }

    /**
     * The three sizes set the leading icon's width and height and the selected indicator's square
     * size.
     */
    fun bindEsimLocation(model: EsimLocation, isSelected: Boolean, isLoading: Boolean, locationSelectionAction: ((location: EsimLocation?) -> Unit)?) {
        val iconSize = appContext.resources.getDimensionPixelSize(R.dimen.carrier_image_size_small)
        val carrierElementSize = appContext.resources.getDimensionPixelSize(R.dimen.carrier_icon_size)
        val indicatorSize = appContext.resources.getDimensionPixelSize(R.dimen.carrier_border)

        title = model.displayTitle
        // The whole item and its indicator share one action
        onActionIndicatorClicked = { locationSelectionAction?.invoke(model) }
        onViewClicked = onActionIndicatorClicked
        leadingIcon = DentIconData(model.countryImageUrl ?: "", width = carrierElementSize, height = iconSize)
        this.strokeWidth = 3f
        description = model.description
        setSelectionState(if (isSelected) SelectionState.SelectableSelected else SelectionState.SelectableNotSelected)
        this.isLoading = isLoading
        // Only a selected location gets an indicator icon.
        if (isSelected) actionIndicatorIcon = DentIconData(R.drawable.location_selected_icon, width = indicatorSize, height = indicatorSize)

        // Padding follows on the next lines so it lands in this new style.
        cardStyle = ItemSelectionStyles.cardStyleFor(this.selectionState, borderColors)
        margins = marginsFor(this.selectionState)
        setContentPadding(paddingFor(this.selectionState))
    }

    fun bindWallet(
        wallet: Wallet?,
        hasWallets: Boolean,
        selectionState: SelectionState,
        onViewClicked: (() -> Unit)?,
        onActionIndicatorIconClicked: (() -> Unit)?,
    ) {
        // After this call the field equals the parameter, and the lines below read the field.
        setSelectionState(selectionState)
        actionIndicatorIcon = actionIndicatorIconFor(this.selectionState)

        // With no separate indicator handler, tapping the indicator does the same as tapping the
        // card.
        onActionIndicatorClicked = onActionIndicatorIconClicked ?: onViewClicked
        this.onViewClicked = onViewClicked

        cardStyle = ItemSelectionStyles.cardStyleFor(this.selectionState, borderColors)
        margins = marginsFor(this.selectionState)

        // Runs after cardStyle is replaced, so its padding lands in the new style.
        updateWallet(wallet, hasWallets)
    }

    fun bindWalletDelete(
        wallet: Wallet,
        selectionState: SelectionState,
        deleteAction: ((wallet: Wallet?) -> Unit)?,
    ) {
        setSelectionState(selectionState)
        actionIndicatorIcon = actionIndicatorIconFor(selectionState)

        // Tapping the card calls deleteAction with this wallet. The indicator handler is not set
        // here.
        onViewClicked = { deleteAction?.invoke(wallet) }

        cardStyle = ItemSelectionStyles.cardStyleFor(this.selectionState, borderColors)
        margins = marginsFor(this.selectionState)
        // Passing true makes the title the wallet's description.
        updateWallet(wallet, true)
    }

    /**
     * Public so a bound wallet card can swap its wallet. Its padding goes into the current
     * cardStyle, so it must run after cardStyle is set. Icon and address are computed first
     * because padding and minHeight depend on them.
     */
    fun updateWallet(wallet: Wallet?, hasWallets: Boolean) {
        leadingIcon = walletIcon(wallet)
        title = walletTitle(wallet, hasWallets)
        description = walletAddress(wallet)
        setContentPadding(cardPaddingFor(this.selectionState, leadingIcon, description))
        minHeight = iconSpacingFor(leadingIcon, description)
    }

    private fun bindNetwork(blockchainNetwork: BlockchainNetwork, selectionState: SelectionState) {
        setSelectionState(selectionState)

        cardStyle = ItemSelectionStyles.cardStyleFor(this.selectionState, borderColors)

        // Bypasses contentPadding, so a later setContentPadding call overwrites these insets.
        cardStyle.insets = ItemSelectionStyles.emptyPadding
        margins = CardMargins(0, 0)

        // Only SelectableSelected uses the primary color; Default and SelectableNotSelected use
        // on_surface. The same color tints the icon and fills backgroundColor.
        val networkIconColor = if (selectionState == SelectionState.SelectableSelected) {
            DentColor(R.color.primary)
        } else {
            DentColor(R.color.on_surface)
        }
        leadingIcon = networkIcon(blockchainNetwork, networkIconColor)
        backgroundColor = networkIconColor
        title = blockchainNetwork.nameInternal ?: ""
    }

    /**
     * Compares every field, click handlers included. Kotlin lambdas compare by identity, so models
     * bound with separately created handlers differ even when built from the same inputs. A new
     * field must be added here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ItemSelectionViewModel

        if (packageId != other.packageId) return false
        if (title != other.title) return false
        if (backgroundColor != other.backgroundColor) return false
        if (countryIcon != other.countryIcon) return false
        if (leadingIcon != other.leadingIcon) return false
        if (strokeWidth != other.strokeWidth) return false
        if (description != other.description) return false
        if (actionIcon != other.actionIcon) return false
        if (statusIcon != other.statusIcon) return false
        if (statusText != other.statusText) return false
        if (statusColor != other.statusColor) return false
        if (actionIndicatorIcon != other.actionIndicatorIcon) return false
        if (onViewClicked != other.onViewClicked) return false
        if (minHeight != other.minHeight) return false
        if (onActionIndicatorClicked != other.onActionIndicatorClicked) return false
        if (isLoading != other.isLoading) return false
        if (borderColors != other.borderColors) return false
        if (selectionState != other.selectionState) return false
        if (cardStyle != other.cardStyle) return false
        if (contentPadding != other.contentPadding) return false
        if (margins != other.margins) return false

        return true
    }

    /**
     * Every field can change through a bind or setter, so the hash changes with it. A model must
     * not be mutated while it is a key in a hashed collection.
     */
    override fun hashCode(): Int {
        // packageId seeds the hash, with 0 for null.
        var result = packageId ?: 0
        result = 31 * result + title.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + (countryIcon?.hashCode() ?: 0)
        result = 31 * result + (leadingIcon?.hashCode() ?: 0)
        result = 31 * result + strokeWidth.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (actionIcon?.hashCode() ?: 0)
        result = 31 * result + (statusIcon?.hashCode() ?: 0)
        result = 31 * result + (statusText?.hashCode() ?: 0)
        result = 31 * result + statusColor.hashCode()
        result = 31 * result + (actionIndicatorIcon?.hashCode() ?: 0)
        result = 31 * result + (onViewClicked?.hashCode() ?: 0)
        result = 31 * result + minHeight
        result = 31 * result + (onActionIndicatorClicked?.hashCode() ?: 0)
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + borderColors.hashCode()
        result = 31 * result + selectionState.hashCode()
        result = 31 * result + cardStyle.hashCode()
        result = 31 * result + (contentPadding?.hashCode() ?: 0)
        result = 31 * result + (margins?.hashCode() ?: 0)
        return result
    }

    private fun updateCardStyle() {
        cardStyle.insets = contentPadding ?: EdgeInsets(0f)
    }

    /**
     * Whole-pixel values from getDimensionPixelSize; bindNetwork uses (0, 0).
     */
    data class CardMargins(
        val horizontalMargin: Int,
        val verticalMargin: Int
    )
}
