/*
 * Fills one order-summary row of a checkout screen from an OrderDetails value, using one of three
 * fill modes. setup stores the package item and token-offer price detail, then picks
 * setupStandard, setupDetailed or setupSimple from cellLayout. Each mode writes the headline,
 * subline, price, second price, link groups and hint into views that onBindViews looks up once
 * after inflation. setupSimple and the bonus check in setupStandard read the stored price detail
 * rather than their argument, so setup must run first. Taps on the links are passed on to
 * viewListener.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.Group

import app.balance.DataPlanUnits
import app.balance.PackageHeadlineFormatter
import app.balance.PriceFormatter

import app.duration.DimensionUtils
import app.duration.setTextOrHide

import app.support.setOnSingleClickListener

import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentPriceView
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryFragmentView.OrderDetailViewType
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryFragmentView.OrderDetails
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentuicore.ui.views.DentTextView

class OrderDetailItemViewMultiHeadline(context: Context, attrs: AttributeSet?) : OrderDetailItemPriceView(context, attrs) {

    // region Overrides

    override var infoText = ""
    override var infoDetailText: String? = null

    // endregion

    // region Listeners Interface

    interface Listener {
        /**
         * Called when the included-countries text or its chevron is tapped. That row is shown only
         * for carriers with more than one country code.
         */
        fun onAdditionalLinkClick()
        /**
         * Called when the terms-and-conditions text or its chevron is tapped.
         */
        fun onTermsAndConditionsClick()
    }

    // endregion

    // region Fields

    var viewListener: Listener? = null

    /**
     * Assigned in onBindViews after inflation. Reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var headlineView: DentTextView
    private lateinit var sublineView: DentTextView
    private lateinit var priceDividerView: View
    private lateinit var additionalLinkView: DentTextView
    private lateinit var additionalLinkChevronView: ImageView
    private lateinit var additionalLinkGroup: Group
    private lateinit var primaryLinkView: DentTextView
    private lateinit var primaryLinkChevronView: ImageView
    private lateinit var primaryLinkGroup: Group
    private lateinit var hintView: DentTextView
    private lateinit var additionalPriceView: DentTextView
    private var selectedPackageItem: PackageItem? = null
    /**
     * Copied from the latest setup call. setupStandard checks its bonus flag here, and setupSimple
     * takes its name and detail from here.
     */
    private var tokenOfferPriceDetail: TokenOfferPriceDetail? = null
    // endregion

    // region Init / Clean up

    private fun initViews() {
        // Binding comes first so that all views, including priceView, exist when onSetupControls
        // runs.
        onBindViews()
        onSetupControls()
    }

    // endregion

    // region Controls Binding

    private fun updateHeadline(packageItem: PackageItem?, tokenOfferPriceDetail: TokenOfferPriceDetail?) {
        // Both inputs may be null; the formatter receives them as they are.
        val headline = PackageHeadlineFormatter.getOrderTokenHeadline(
            context, packageItem, tokenOfferPriceDetail
        )
        headlineView.text = headline
    }

    private fun setupAdditionalLink(packageItem: PackageItem?) {
        val countryCodes = packageItem?.carrier?.countryCodes
        // The link appears only for multi-country carriers. Two codes show it; one code, or a
        // missing carrier, hides the group.
        if (countryCodes != null && countryCodes.size > 1) {
            additionalLinkGroup.visibility = View.VISIBLE
            additionalLinkView.setText(R.string.esim_included_countries_title)
            additionalLinkView.setOnSingleClickListener { viewListener?.onAdditionalLinkClick() }
            additionalLinkChevronView.setOnSingleClickListener { viewListener?.onAdditionalLinkClick() }
        } else {
            additionalLinkGroup.visibility = View.GONE
            additionalLinkView.text = ""
        }
    }

    /**
     * Headline and subline come straight from the price detail's name and detail, or empty strings
     * when it is null. The links and hint are each evaluated from the package item.
     */
    private fun setupDetailed(orderDetails: OrderDetails) {
        val packageItem = orderDetails.packageItem
        val tokenOfferPriceDetail = orderDetails.tokenOfferPriceDetail
        val headline = tokenOfferPriceDetail?.name ?: ""
        headlineView.text = headline

        setupPrice(orderDetails)
        sublineView.text = tokenOfferPriceDetail?.detail ?: ""
        setupAdditionalLink(packageItem)
        setupTermsAndConditions(packageItem)
        setupHint(packageItem)
    }

    private fun setupHint(packageItem: PackageItem?) {
        val information = packageItem?.dataPlan?.information
        hintView.setTextOrHide(information)
    }

    private fun setupPrice(orderDetails: OrderDetails) {
        val priceDetail = orderDetails.tokenOfferPriceDetail
        // Without a price detail, the row falls back to the preformatted value and currency texts
        // in OrderDetails. The divider and second price are left as they were.
        if (priceDetail == null) {
            priceView?.bindPriceText(orderDetails.valueText, orderDetails.currencyText, orderDetails.currencySymbolPosition)
            return
        }
        val prices = priceDetail.prices
        // Only the first two entries are used. With one price, price2 is null; with a null or
        // empty list, both are null.
        val price1 = prices?.firstOrNull()
        val price2 = prices?.getOrNull(1)

        // With no first price, priceView keeps its previous content and visibility, and that
        // visibility then decides the divider.
        price1?.let { priceView?.bindPrice(it, DentPriceView.AutoHideStrategy.AutoHideUsingGone) }
        // The divider follows the price view: GONE hides it and any other visibility shows it. A
        // missing priceView also shows it, because null == GONE is false.
        updatePriceDivider(priceView?.visibility == View.GONE)

        val priceFormatted = PriceFormatter.formatPrice(price2)
        additionalPriceView.setTextOrHide(priceFormatted?.result)
    }

    private fun setupSimple(orderDetails: OrderDetails) {
        // Uses the stored tokenOfferPriceDetail, not orderDetails, so the values from the last
        // setup call apply.
        val headline = tokenOfferPriceDetail?.name ?: ""
        headlineView.text = headline
        setupPrice(orderDetails)
        sublineView.text = tokenOfferPriceDetail?.detail ?: ""
        // Simple mode hides both link groups and the hint outright instead of evaluating the
        // package item.
        additionalLinkGroup.visibility = View.GONE
        primaryLinkGroup.visibility = View.GONE
        hintView.visibility = View.GONE
    }

    private fun setupSubHeadline(orderDetails: OrderDetails) {
        val packageItem = orderDetails.packageItem
        val dataPlan = packageItem?.dataPlan
        // Inside this branch, dataPlan is smart-cast to non-null because its type matched a
        // non-null enum constant.
        val text = if (dataPlan?.type == DataPlan.ProductType.VOIP || dataPlan?.type == DataPlan.ProductType.ESIM_DATA_PLAN) {
            // The plan's own subtitle takes priority; the unit summary is built only when subtitle
            // is null.
            dataPlan.subtitle ?: DataPlanUnits.getPlanSummary(dataPlan, context)
        } else {
            // Any other product type, or a missing data plan, uses the caller's infoDetailText,
            // which may be null.
            orderDetails.infoDetailText
        }
        sublineView.text = text
    }

    private fun setupTermsAndConditions(packageItem: PackageItem?) {
        val termsAndConditionUrlString = packageItem?.dataPlan?.termsAndConditionsUrlString
        // The link is shown only when the data plan has a terms URL. The URL is not passed on; the
        // listener gets a callback without arguments.
        if (termsAndConditionUrlString == null) {
            primaryLinkGroup.visibility = View.GONE
            primaryLinkView.text = ""
        } else {
            primaryLinkGroup.visibility = View.VISIBLE
            primaryLinkView.text = context.getString(R.string.terms_and_conditions_button)
            primaryLinkView.setOnSingleClickListener { viewListener?.onTermsAndConditionsClick() }
            primaryLinkChevronView.setOnSingleClickListener { viewListener?.onTermsAndConditionsClick() }
        }
    }

    // endregion

    // region Controls Setup

    override fun onBindViews() {
        headlineView = findViewById(R.id.order_detail_headline)
        sublineView = findViewById(R.id.order_detail_subline)
        priceDividerView = findViewById(R.id.order_detail_price_separator)
        additionalLinkView = findViewById(R.id.order_detail_link_additional)
        additionalLinkChevronView = findViewById(R.id.order_detail_link_additional_chevron)
        // priceView is the nullable field inherited from the parent, so later uses go through safe
        // calls.
        priceView = findViewById(R.id.order_detail_price)
        additionalPriceView = findViewById(R.id.order_detail_additional_price)
        additionalLinkGroup = findViewById(R.id.order_detail_link_additional_group)
        primaryLinkGroup = findViewById(R.id.order_detail_link_primary_group)
        primaryLinkView = findViewById(R.id.order_detail_link_primary)
        primaryLinkChevronView = findViewById(R.id.order_detail_link_primary_chevron)
        hintView = findViewById(R.id.order_detail_hint)
    }

    fun setupStandard(orderDetails: OrderDetails) {
        // Bonus offers always get the simple fill, whichever route led here.
        tokenOfferPriceDetail?.let {
            if (it.isBonus) {
                setupSimple(orderDetails)
                return
            }
        }

        // The formatter composes the headline, and each section then evaluates the package item on
        // its own.
        updateHeadline(orderDetails.packageItem, orderDetails.tokenOfferPriceDetail)
        setupAdditionalLink(orderDetails.packageItem)
        setupPrice(orderDetails)
        setupSubHeadline(orderDetails)
        setupTermsAndConditions(orderDetails.packageItem)
        setupHint(orderDetails.packageItem)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    // endregion

    // region User Interaction

    fun setup(orderDetails: OrderDetails) {
        // Stored before the mode is chosen, because setupStandard and setupSimple read these
        // fields.
        selectedPackageItem = orderDetails.packageItem
        tokenOfferPriceDetail = orderDetails.tokenOfferPriceDetail
        // Legacy layouts ignore the layout type and always use the standard fill.
        if (orderDetails.cellLayout.legacy) {
            setupStandard(orderDetails)
        } else {
            // A MultiHeadlineDetailed cell with no package item fails this test and is not
            // MultiHeadline either, so it falls through to the standard fill.
            if (orderDetails.cellLayout.type == OrderDetailViewType.MultiHeadlineDetailed &&
                    orderDetails.packageItem != null) {
                setupDetailed(orderDetails)
            } else if (orderDetails.cellLayout.type == OrderDetailViewType.MultiHeadline) {
                setupSimple(orderDetails)
            } else {
                setupStandard(orderDetails)
            }
        }
    }

    // endregion

    // region Misc Helpers

    private fun updatePriceDivider(isHidden: Boolean) {
        DimensionUtils.setViewVisible(priceDividerView, !isHidden)
    }

    // endregion
}
