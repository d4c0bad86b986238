/*
 * Drives the checkout summary screen. After inflation it binds its child views and routes their
 * clicks into one Listener, while the owning fragment pushes state in through setters such as
 * summaryHeadline, currentCheckoutMode, setWalletStatus and addOrderDetail. Order-detail and
 * order-error rows are built from OrderDetails values, inflated per OrderDetailViewType and
 * appended to two LinearLayouts until cleared. The voucher field runs a small cycle: typed text is
 * forced to upper case and reported, Apply hands off to onVoucherSubmitted, and the owner answers
 * through applyVoucherCodeResult and setVoucherErrorText. While attached, a global-layout listener
 * clears an invalid code once the keyboard is gone.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.VoucherRedeemController
import app.duration.DimensionUtils
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.afterburner.ViewWithDisplayState
import com.zallatia.dentapp.ui.utils.KeyboardUtil
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.PriceFormatResult
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentFlatInputEditText
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonCompactWithIcon
import java.util.Locale

class CheckoutSummaryFragmentView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    ViewWithDisplayState {
    /**
     * Required by ViewWithDisplayState; it starts as Normal and nothing in this class changes it.
     */
    override var displayState: ViewWithDisplayState.DisplayState = ViewWithDisplayState.DisplayState.Normal

    /**
     * Callbacks for the owner. Every call site goes through viewListener?., so events are dropped
     * without effect while no listener is set.
     */
    interface Listener {
        fun onPaymentOptionClicked()
        fun onOrderDetailInfoClicked()
        fun onOrderDetailDetailClicked()
        fun onVoucherSubmitted()
        fun onCheckoutClicked()
        fun onVoucherRemoved()
        fun onVoucherCodeChanged(value: String?)
        fun onTermsClicked()
        fun onWalletDeeplinkClicked(data: CheckoutSummaryFragment.WalletUIData)
        fun onWalletAccountsClicked()
        fun onUseBalanceChanged(isChecked: Boolean)
    }

    enum class CheckoutMode {
        Standard,
        GooglePay
    }

    /**
     * Picks the layout in inflateOrderDetailItem. MultiHeadline and MultiHeadlineDetailed share
     * one layout and one build path here.
     */
    enum class OrderDetailViewType {
        SingleLineGray,
        SingleLineRed,
        MultiLineGray,
        MultiLineRed,
        MultiLineInfo,
        MultiLineError,
        MultiHeadline,
        MultiHeadlineDetailed
    }

    /**
     * Only type is read in this class; legacy plays no part in choosing a layout.
     */
    data class CellLayoutData(val type: OrderDetailViewType, var legacy: Boolean)

    /**
     * Input for one order row. Headline types pass the whole object to setup. Other types read
     * only infoText and infoDetailText, plus either valueText or the three price fields, depending
     * on the inflated view class. Here packageItem and tokenOfferPriceDetail reach only the
     * headline path.
     */
    data class OrderDetails(
        val cellLayout: CellLayoutData,
        val infoText: String,
        val infoDetailText: String = "",
        val valueText: String = "",
        val currencyText: String = "",
        val currencySymbolPosition: PriceFormatResult.CurrencySymbolPosition = PriceFormatResult.CurrencySymbolPosition.Unknown,
        val packageItem: PackageItem? = null,
        val tokenOfferPriceDetail: TokenOfferPriceDetail? = null
    )

    /**
     * Read when the wallet deep-link button is tapped; if it is still null at that point, the tap
     * does nothing.
     */
    var updateWalletUiData: CheckoutSummaryFragment.WalletUIData? = null

    /**
     * All lateinit views are assigned in bindViews during onFinishInflate. Touching any accessor
     * below before that throws UninitializedPropertyAccessException.
     */
    private lateinit var useBalanceClickableView: View
    private lateinit var checkoutButton: DentButton
    private lateinit var orderDetailContentContainer: LinearLayout
    private lateinit var orderErrorContainer: LinearLayout
    private lateinit var summarySubHeadlineView: DentTextView
    private lateinit var paymentMethodContainer: View
    private lateinit var paymentOptionsBox: PaymentOptionBoxView
    private lateinit var useDentBalanceText: DentTextView
    private lateinit var summaryHeadlineView: DentTextView

    private lateinit var scrollView: ScrollView
    private lateinit var loadingView: View

    private lateinit var walletDeeplinkButton: CardView
    private lateinit var walletDeeplinkButtonContainer: View
    private lateinit var walletDeeplinkButtonTextView: DentTextView
    private lateinit var walletStatusInfoTextView: DentTextView

    private lateinit var useBalanceValueView: DentTextView
    private lateinit var useBalanceCheckbox: CheckBox

    private lateinit var voucherCodeInputEditText: DentFlatInputEditText
    private lateinit var voucherCodeContainer: ConstraintLayout
    private lateinit var voucherCodeErrorTextView: DentTextView
    private lateinit var voucherCodeApplyButton: SecondaryButtonCompactWithIcon
    private lateinit var voucherCodeRemoveButton: SecondaryButtonCompactWithIcon
    /**
     * Holds the last value given to setVoucherErrorText.
     */
    private var voucherCodeErrorText: String? = null
    /**
     * Set by the owner after it validates a code. In this class only resetVoucherInput reads it,
     * and removeVoucherCode sets it back to null.
     */
    var currentVoucherCodeValidationResult: VoucherRedeemController.VoucherValidationResult? = null
    private lateinit var buyWithGoogleButton: RelativeLayout

    private lateinit var termsTextView: DentTextView

    private lateinit var walletAccountsContainer: ConstraintLayout
    private lateinit var walletAccountsBox: PaymentOptionBoxView

    var viewListener: Listener? = null

    /**
     * Created in setupHideKeyboardHandling and added to the view tree only between
     * onAttachedToWindow and onDetachedFromWindow.
     */
    private var hideKeyboardLayoutListener: OnGlobalLayoutListener? = null

    /**
     * The getter returns the field's text as currently typed, whether or not the code has been
     * accepted.
     */
    var currentVoucherCode: String?
        get() = voucherCodeInputEditText.text.toString()
        set(value) {
            // Uppercases with Locale.ROOT and reports the result to the listener. A null
            // value clears the field and is passed on as null.
            val uppercasedVoucherCode = value?.uppercase(Locale.ROOT)
            voucherCodeInputEditText.text = uppercasedVoucherCode
            viewListener?.onVoucherCodeChanged(uppercasedVoucherCode)
        }

    var voucherCodeApplyButtonEnabled: Boolean
        get() {
            return voucherCodeApplyButton.isEnabled
        }
        set(value) {
            voucherCodeApplyButton.isEnabled = value
        }

    /**
     * Derived from the Google Pay button rather than stored. It is GooglePay only when that
     * button's visibility is VISIBLE and Standard in every other case. The setter keeps one of the
     * two buttons shown and the other hidden.
     */
    var currentCheckoutMode: CheckoutMode
        get() {
            return if (buyWithGoogleButton.visibility == VISIBLE) {
                CheckoutMode.GooglePay
            } else {
                CheckoutMode.Standard
            }
        }
        set(value) {
            when (value) {
                CheckoutMode.GooglePay -> {
                    DimensionUtils.setVisible(checkoutButton, false)
                    DimensionUtils.setVisible(buyWithGoogleButton, true)
                }

                CheckoutMode.Standard -> {
                    DimensionUtils.setVisible(checkoutButton, true)
                    DimensionUtils.setVisible(buyWithGoogleButton, false)
                }
            }
        }

    private lateinit var useBalanceContainerView: View
    /**
     * Reads the checkbox directly. Inside onUseBalanceChanged it still holds the old state; see
     * the click handler in setupClickListeners.
     */
    val useDentBalance: Boolean
        get() {
            return useBalanceCheckbox.isChecked
        }

    var deductableBalance: String
        get() {
            return useBalanceValueView.text.toString()
        }
        set(value) {
            useBalanceValueView.text = value
        }

    var summaryHeadline: String
        get() {
            return summaryHeadlineView.text.toString()
        }
        set(value) {
            summaryHeadlineView.text = value
        }

    var summarySubHeadline: String
        get() {
            return summarySubHeadlineView.text.toString()
        }
        set(value) {
            summarySubHeadlineView.text = value
        }

    var checkoutButtonText: String
        get() {
            return checkoutButton.text.toString()
        }
        set(value) {
            checkoutButton.text = value
        }

    var termsText: String
        get() {
            return termsTextView.text.toString()
        }
        set(value) {
            termsTextView.text = value
        }

    fun setPaymentMethodVisible(value: Boolean) {
        paymentMethodContainer.visibility = if (value) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setPaymentOption(text: String, icon: Drawable? = null) {
        paymentOptionsBox.setOptionContent(text = text, icon = icon)
    }

    fun setPaymentOptionClickable(isClickable: Boolean) {
        paymentOptionsBox.setInteractive(isClickable)
    }

    /**
     * Inverts the flag, so passing true disables the button.
     */
    fun setCheckoutButtonDisabled(isDisabled: Boolean) {
        checkoutButton.isEnabled = isDisabled.not()
    }

    fun setWalletAccountsOption(text: String, icon: Drawable? = null) {
        walletAccountsBox.setOptionContent(text = text, icon = icon)
    }

    /**
     * Delegates to setCheckoutButtonDisabled with the flag negated, so both setters end up writing
     * the same isEnabled.
     */
    fun setCheckoutButtonEnabled(isEnabled: Boolean) {
        setCheckoutButtonDisabled(!isEnabled)
    }

    fun setDeductDentBalanceVisible(value: Boolean) {
        DimensionUtils.setVisible(useBalanceContainerView, value)
    }

    fun setVoucherCodeInputEditable(editable: Boolean) {
        voucherCodeInputEditText.isEditable = editable
    }

    fun setVoucherInputVisible(value: Boolean) {
        DimensionUtils.setVisible(voucherCodeContainer, value)
    }

    /**
     * Takes a raw View visibility constant. Unlike setWalletAccountsVisible, it touches only the
     * container.
     */
    fun setWalletAccountsContainerVisibility(visibility: Int) {
        walletAccountsContainer.visibility = visibility
    }

    fun setWalletAccountsClickable(isClickable: Boolean) {
        walletAccountsBox.setInteractive(isClickable)
    }

    /**
     * Inside apply, viewListener means the row's own listener, so the owner's listener is reached
     * through this@CheckoutSummaryFragmentView. The additional link maps to
     * onOrderDetailInfoClicked, and the terms link maps to onOrderDetailDetailClicked.
     */
    private fun createMultiHeadlineView(orderDetails: OrderDetails): OrderDetailItemView {
        return (inflateOrderDetailItem(OrderDetailViewType.MultiHeadline) as OrderDetailItemViewMultiHeadline).apply {
            setup(orderDetails)

            viewListener = object : OrderDetailItemViewMultiHeadline.Listener {
                override fun onAdditionalLinkClick() {
                    this@CheckoutSummaryFragmentView.viewListener?.onOrderDetailInfoClicked()
                }

                override fun onTermsAndConditionsClick() {
                    this@CheckoutSummaryFragmentView.viewListener?.onOrderDetailDetailClicked()
                }
            }
        }
    }

    /**
     * Items are inflated with no parent, so their XML layout params are not applied. These
     * MATCH_PARENT by WRAP_CONTENT params give each row full width and its own height.
     */
    private fun addToOrderDetailContainer(itemView: OrderDetailItemView) {
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        orderDetailContentContainer.addView(itemView, params)
    }

    private fun addToOrderErrorContainer(itemView: OrderDetailItemView) {
        val params =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        orderErrorContainer.addView(itemView, params)
    }

    /**
     * Must run before setupClickListeners and before any public setter, since every field used
     * there is assigned here.
     */
    private fun bindViews() {
        checkoutButton = findViewById(R.id.checkoutButton)
        buyWithGoogleButton = findViewById(R.id.buyWithGoogleButton)
        termsTextView = findViewById(R.id.termsTextView)
        walletStatusInfoTextView = findViewById(R.id.walletStatusInfoText)
        scrollView = findViewById(R.id.scrollView)
        walletDeeplinkButton = findViewById(R.id.walletDeeplinkButton)
        walletDeeplinkButtonTextView = findViewById(R.id.walletDeeplinkButtonTextView)
        paymentOptionsBox = findViewById(R.id.paymentOptionsBox)
        walletAccountsBox = findViewById(R.id.walletAccountsBox)
        voucherCodeContainer = findViewById(R.id.voucherCodeContainer)
        voucherCodeInputEditText = findViewById(R.id.voucherCodeInputEditText)
        voucherCodeApplyButton = findViewById(R.id.voucherCodeApplyButton)
        voucherCodeRemoveButton = findViewById(R.id.voucherCodeRemoveButton)
        voucherCodeErrorTextView = findViewById(R.id.voucherCodeErrorTextView)
        orderErrorContainer = findViewById(R.id.orderDetailErrorContainer)
        orderDetailContentContainer = findViewById(R.id.orderDetailContentContainer)
        walletAccountsContainer = findViewById(R.id.walletAccountsContainer)
        loadingView = findViewById(R.id.loadingView)
        summaryHeadlineView = findViewById(R.id.summaryHeadlineView)
        summarySubHeadlineView = findViewById(R.id.orderDetailHeadlineView)
        paymentMethodContainer = findViewById(R.id.paymentMethodContainer)
        walletDeeplinkButtonContainer = findViewById(R.id.walletDeeplinkButtonContainer)
        useBalanceContainerView = findViewById(R.id.token_offer_summary_use_balance_container)
        useBalanceCheckbox = findViewById(R.id.token_offer_summary_use_balance_checkbox)
        useDentBalanceText = findViewById(R.id.token_offer_summary_use_balance_text)
        useBalanceValueView = findViewById(R.id.token_offer_summary_use_balance_value)
        useBalanceClickableView = findViewById(R.id.token_offer_summary_use_balance_clickable_view)
    }

    /**
     * viewHasTopMargin is true for detail rows and false for error rows. Headline types skip the
     * margin and text assignment because setup(orderDetails) configures them. For other types the
     * value goes by view class: OrderDetailItemValueView gets valueText, OrderDetailItemPriceView
     * gets value, currency and symbol position, and any other class shows only the two texts.
     */
    private fun buildOrderDetailView(orderDetails: OrderDetails, viewHasTopMargin: Boolean): OrderDetailItemView {
        return when (orderDetails.cellLayout.type) {
            OrderDetailViewType.MultiHeadline, OrderDetailViewType.MultiHeadlineDetailed -> {
                createMultiHeadlineView(orderDetails)
            }

            else -> {
                inflateOrderDetailItem(orderDetails.cellLayout.type).apply {
                    useTopMargin = viewHasTopMargin

                    infoText = orderDetails.infoText
                    infoDetailText = orderDetails.infoDetailText

                    when (this) {
                        is OrderDetailItemValueView -> value = orderDetails.valueText
                        is OrderDetailItemPriceView -> {
                            setPrice(
                                priceValue = orderDetails.valueText,
                                currency = orderDetails.currencyText,
                                currencySymbolPosition = orderDetails.currencySymbolPosition
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The when covers every OrderDetailViewType, so a new enum value forces a layout choice here.
     * The cast requires each layout's root to be an OrderDetailItemView. The headline layout's
     * root must also be an OrderDetailItemViewMultiHeadline for the cast in
     * createMultiHeadlineView.
     */
    private fun inflateOrderDetailItem(type: OrderDetailViewType): OrderDetailItemView {
        @LayoutRes val layoutRes =
            when (type) {
                OrderDetailViewType.SingleLineGray -> {
                    R.layout.order_detail_item_single_line_gray
                }

                OrderDetailViewType.MultiLineGray -> {
                    R.layout.order_detail_item_multi_line_gray
                }

                OrderDetailViewType.MultiLineRed -> {
                    R.layout.order_detail_item_multi_line_red
                }

                OrderDetailViewType.SingleLineRed -> {
                    R.layout.order_detail_item_single_line_red
                }

                OrderDetailViewType.MultiLineInfo -> {
                    R.layout.order_info_item_multi_line
                }

                OrderDetailViewType.MultiLineError -> {
                    R.layout.order_error_item_multi_line_red
                }

                OrderDetailViewType.MultiHeadline, OrderDetailViewType.MultiHeadlineDetailed -> {
                    R.layout.order_detail_item_multi_headline
                }
            }

        return inflate(context, layoutRes, null) as OrderDetailItemView
    }

    /**
     * Acts only when a validation result exists and is invalid; with no result, or a valid one,
     * the text stays. It writes the inner EditText directly and bypasses the currentVoucherCode
     * setter, so this method makes no onVoucherCodeChanged call itself.
     */
    private fun resetVoucherInput() {
        currentVoucherCodeValidationResult?.let { result ->
            if (!result.isValid) {
                voucherCodeInputEditText.editTextView?.setText(null)
                voucherCodeInputEditText.editTextView?.clearFocus()
            }
        }
    }

    /**
     * Assigning currentVoucherCode uppercases the code and notifies onVoucherCodeChanged. Only
     * after that is the field locked and Apply replaced by Remove.
     */
    private fun showAcceptedVoucher(acceptedVoucherCode: String) {
        currentVoucherCode = acceptedVoucherCode
        setVoucherCodeInputEditable(false)
        voucherCodeApplyButton.visibility = GONE
        voucherCodeRemoveButton.visibility = VISIBLE
    }

    /**
     * Focus is cleared before the keyboard is hidden and the owner notified. The code itself is
     * not passed along, so the owner reads currentVoucherCode.
     */
    private fun applyVoucherCode() {
        voucherCodeInputEditText.editTextView?.clearFocus()

        KeyboardUtil.hideKeyboard(this)
        viewListener?.onVoucherSubmitted()
    }

    private fun showVoucherApplyState() {
        voucherCodeApplyButton.visibility = VISIBLE
        voucherCodeRemoveButton.visibility = GONE
    }

    /**
     * Setting currentVoucherCode to null empties the field and reports null. Clearing the
     * validation result stops resetVoucherInput from acting on an old one. The Apply and Remove
     * buttons stay as they are until applyVoucherCodeResult(null) runs showVoucherApplyState.
     */
    private fun removeVoucherCode() {
        currentVoucherCode = null
        currentVoucherCodeValidationResult = null
        setVoucherCodeInputEditable(true)

        viewListener?.onVoucherRemoved()
    }

    /**
     * Lower-case input is rewritten in place with the caret moved to the end; for example, 'ab1'
     * becomes 'AB1' with the selection at 3. Nothing is reported on that pass. Only text that is
     * already upper case reaches onVoucherCodeChanged.
     */
    private fun onVoucherTextChanged(sender: DentFlatInputEditText, newText: String) {
        val uppercaseText = newText.uppercase()
        if (newText != uppercaseText) {
            sender.text = uppercaseText
            sender.editTextView?.setSelection(uppercaseText.length)
        } else {
            viewListener?.onVoucherCodeChanged(newText)
        }
    }

    /**
     * Called from onFinishInflate. Binding must come before the listener setup, which reads the
     * bound fields.
     */
    private fun setupViews() {
        bindViews()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        paymentOptionsBox.setOnSingleClickListener {
            viewListener?.onPaymentOptionClicked()
        }

        walletAccountsBox.setOnSingleClickListener {
            viewListener?.onWalletAccountsClicked()
        }

        walletAccountsBox.disableAllCaps()

        checkoutButton.setOnSingleClickListener {
            viewListener?.onCheckoutClicked()
        }

        // Uses a plain click listener rather than setOnSingleClickListener. It ends in the same
        // onCheckoutClicked callback as the checkout button, and only currentCheckoutMode shows
        // which of the two was visible.
        buyWithGoogleButton.setOnClickListener { view ->
            onGooglePayButtonClicked(view)
        }

        termsTextView.setOnSingleClickListener {
            viewListener?.onTermsClicked()
        }

        walletDeeplinkButton.setOnSingleClickListener {
            updateWalletUiData?.let { data ->
                viewListener?.onWalletDeeplinkClicked(data)
            }
        }

        // The listener learns the new state before the checkbox flips, so inside
        // onUseBalanceChanged useDentBalance still returns the old value. For example, with the
        // box unchecked, the callback receives true while useDentBalance is still false, and only
        // then is the box checked.
        useBalanceClickableView.setOnSingleClickListener {
            val newCheckedState = !useBalanceCheckbox.isChecked
            viewListener?.onUseBalanceChanged(newCheckedState)
            useBalanceCheckbox.isChecked = newCheckedState
        }

        // Setup voucher control
        setupVoucherControls()
    }

    /**
     * Also sets up the keyboard layout listener, the text listener and the padding.
     * hideKeyboardLayoutListener must exist before the view is attached, or onAttachedToWindow has
     * nothing to register.
     */
    private fun setupVoucherControls() {
        voucherCodeApplyButton.setOnClickListener { view ->
            onVoucherApplyClicked(view)
        }

        voucherCodeRemoveButton.setOnClickListener { view ->
            onVoucherRemoveClicked(view)
        }

        voucherCodeInputEditText.hint = context.getString(R.string.redeem_textfield_hint)

        // Setup hide keyboard handling
        setupHideKeyboardHandling()
        setupVoucherInputListener()
        setupVoucherInputPadding()
    }

    /**
     * Empties the error text view before submitting; any new error comes back through
     * setVoucherErrorText.
     */
    private fun onVoucherApplyClicked(view: View) {
        voucherCodeErrorTextView.text = null
        applyVoucherCode()
    }

    private fun setupVoucherInputListener() {
        val flatInputListener = object : DentFlatInputEditText.FlatInputListener {
            override fun onFocusChanged(sender: DentFlatInputEditText, hasFocus: Boolean) {
                super.onFocusChanged(sender, hasFocus)

                if (!hasFocus) {
                    KeyboardUtil.hideKeyboard(this@CheckoutSummaryFragmentView)
                }
            }

            // The keyboard's submit action only clears focus. That triggers the keyboard hiding in
            // onFocusChanged but never calls onVoucherSubmitted; submitting needs the Apply
            // button.
            override fun onSubmit(sender: DentFlatInputEditText) {
                voucherCodeInputEditText.editTextView?.clearFocus()
            }

            override fun onTextChanged(sender: DentFlatInputEditText, newText: String) {
                onVoucherTextChanged(sender, newText)
            }
        }

        voucherCodeInputEditText.viewListener = flatInputListener
    }

    /**
     * getDimension returns pixels as a float, and toInt truncates them. Top padding is fixed at 0.
     * TYPE_TEXT_FLAG_CAP_CHARACTERS asks the keyboard for capitals, and the visible-password
     * variation usually stops keyboards from offering suggestions. onVoucherTextChanged still
     * enforces upper case whatever the keyboard sends.
     */
    private fun setupVoucherInputPadding() {
        val rightPadding = context.resources.getDimension(R.dimen.redeem_code_screen_horizontal_padding).toInt()
        val bottomPadding = context.resources.getDimension(R.dimen.textview_bottom_padding).toInt()
        val leftPadding = context.resources.getDimension(R.dimen.textview_left_padding).toInt()

        voucherCodeInputEditText.setEditTextPadding(leftPadding, 0, rightPadding, bottomPadding)
        voucherCodeInputEditText.editTextView?.inputType = InputType.TYPE_CLASS_TEXT or
            InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    }

    // Public API methods
    fun addOrderDetail(orderDetails: OrderDetails): OrderDetailItemView {
        // Rows are appended in call order with no de-duplication, and clearOrderDetails is the
        // only way to remove them. The returned view lets the caller adjust the row after it is
        // added.
        return buildOrderDetailView(orderDetails, true).apply {
            addToOrderDetailContainer(this)
        }
    }

    fun addOrderError(orderDetails: OrderDetails): OrderDetailItemView {
        // Works like addOrderDetail, but without the top margin and into the error container,
        // which clearOrderErrors empties.
        return buildOrderDetailView(orderDetails, false).apply {
            addToOrderErrorContainer(this)
        }
    }

    /**
     * The pair's first view is the one being brought in: the loading view when loading is shown,
     * the scroll view otherwise. animated and completion pass through to crossfadeViews unchanged.
     */
    override fun setLoadingVisible(isLoadingVisible: Boolean, animated: Boolean, completion: (() -> Unit)?) {
        (if (isLoadingVisible) {
            Pair(loadingView, scrollView)
        } else {
            Pair(scrollView, loadingView)
        }).let {
            crossfadeViews(it.first, it.second, animated, completion)
        }
    }

    /**
     * Toggles the accounts container, the status text and the deep-link container together.
     * Showing them makes the status text visible even when it has no text, so a later call to
     * setWalletStatus re-applies visibility from its arguments.
     */
    fun setWalletAccountsVisible(visible: Boolean) {
        val viewStatus = if (visible) {
            VISIBLE
        } else {
            GONE
        }
        walletAccountsContainer.visibility = viewStatus
        walletStatusInfoTextView.visibility = viewStatus
        walletDeeplinkButtonContainer.visibility = viewStatus
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    /**
     * Adding on every attach and removing in onDetachedFromWindow keeps the listener off a
     * detached view tree. It relies on onFinishInflate having created the listener first; while it
     * is null, nothing is added.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        hideKeyboardLayoutListener?.let { viewTreeObserver.addOnGlobalLayoutListener(it) }
    }

    override fun onDetachedFromWindow() {
        hideKeyboardLayoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        super.onDetachedFromWindow()
    }

    fun setVoucherErrorText(newErrorText: String?) {
        voucherCodeErrorText = newErrorText
        voucherCodeErrorTextView.text = voucherCodeErrorText
    }

    /**
     * A null code means it was not accepted: Apply is shown again and the field is left untouched.
     * A non-null code is written back in upper case and locked.
     */
    fun applyVoucherCodeResult(acceptedVoucherCode: String?) {
        if (acceptedVoucherCode == null) {
            showVoucherApplyState()
        } else {
            showAcceptedVoucher(acceptedVoucherCode)
        }
    }

    /**
     * Each part is shown only when its text is non-null; an empty string still counts as present.
     * Only the deep-link button itself is toggled, not its container.
     */
    fun setWalletStatus(text: String?, walletDeepLinkButtonText: String?) {
        DimensionUtils.setVisible(walletStatusInfoTextView, text != null)
        walletStatusInfoTextView.text = text

        DimensionUtils.setVisible(walletDeeplinkButton, walletDeepLinkButtonText != null)
        walletDeeplinkButtonTextView.text = walletDeepLinkButtonText
    }

    fun clearOrderDetails() {
        orderDetailContentContainer.removeAllViews()
    }

    fun clearOrderErrors() {
        orderErrorContainer.removeAllViews()
    }

    private fun onGooglePayButtonClicked(view: View) {
        viewListener?.onCheckoutClicked()
    }

    private fun setupHideKeyboardHandling() {
        // Once the keyboard has been hidden, an invalid voucher code is cleared
        hideKeyboardLayoutListener =
            OnGlobalLayoutListener {
                // keypadHeight is the gap between the root view's height and the bottom of the
                // visible window frame. With a 2000 px root, a frame bottom of 1900 gives 100,
                // below the 300 threshold, so the keyboard counts as hidden and resetVoucherInput
                // runs. A frame bottom of 1200 gives 800, which counts as the keyboard being
                // shown. The check repeats on every global layout pass.
                val r = Rect()

                getWindowVisibleDisplayFrame(r)

                val screenHeight = rootView.height
                val keypadHeight = screenHeight - r.bottom
                if (keypadHeight < screenHeight * 0.15) {
                    resetVoucherInput()
                }
            }
    }

    private fun onVoucherRemoveClicked(view: View) {
        removeVoucherCode()
    }
}
