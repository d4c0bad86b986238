/*
 * Binds one eSIM package balance item into a ConstraintLayout card: the country name, data amount,
 * carrier image, state label, included-country count, coverage, expiry, validity and a kickback
 * hint, plus add, sell and question buttons. onFinishInflate looks up the child views once and
 * wires their clicks to the optional Listener, so bind can only run after inflation has finished.
 * bind stores the item first, and the update helpers then read it back from the balanceItem field.
 * Visibility flags are properties whose getters read the child view's visibility, so they report
 * what is on screen rather than a stored value.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.balance.CountryNames
import app.balance.DataPlanUnits
import app.balance.ImageHelper
import app.core.MockDataProvider
import app.duration.DurationFormatter
import app.duration.DimensionUtils
import app.duration.setTextOrHide
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.RoundedButton

/**
 * Shows an eSIM package balance item with its add, sell and question buttons.
 */
class EsimPackageTradingView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Each callback fires from a single-click listener that setupControls attaches; nothing fires
     * while viewListener is null.
     */
    interface Listener {
        fun onAddClicked()
        fun onSellClicked()
        fun onQuestionClicked()
        fun onIncludedCountriesClicked()
    }

    /**
     * All of these are assigned in initLayout; touching one before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var countryText: DentTextView
    private lateinit var countryImage: ImageViewWithUrl
    private lateinit var countryPlaceholderImage: ImageView
    private lateinit var addButton: RoundedButton
    private lateinit var sellButton: RoundedButton
    private lateinit var questionButton: RoundedButton
    private lateinit var dataPlanValueText: DentTwoValuesTextView
    private lateinit var esimImage: ImageView
    private lateinit var includedCountriesContainer: ConstraintLayout
    private lateinit var includedCountriesText: DentTextView
    private lateinit var expireTextView: DentTextView
    private lateinit var validityContainer: View
    private lateinit var validityTextView: DentTextView
    private lateinit var coverageTextView: DentTextView
    private lateinit var kickbackHintContainer: LinearLayout
    private lateinit var activeStateTextView: DentTextView
    private lateinit var buttonContainer: ConstraintLayout

    /**
     * Lookup must come before setupControls, because setupControls styles the buttons and attaches
     * listeners to the looked-up views.
     */
    private fun initViews() {
        initLayout()
        setupControls()
    }

    private fun initLayout() {
        countryText = this.findViewById(R.id.esim_package_trading_country_text)
        countryImage = this.findViewById(R.id.esim_package_trading_country_image)
        countryPlaceholderImage = this.findViewById(R.id.esim_package_trading_country_placeholder_image)
        dataPlanValueText = this.findViewById(R.id.esim_package_trading_data_value_text)
        addButton = this.findViewById(R.id.esim_package_trading_add_button)
        sellButton = this.findViewById(R.id.esim_package_trading_sell_button)
        questionButton = this.findViewById(R.id.esim_package_trading_question_button)
        validityContainer = this.findViewById(R.id.esim_package_trading_link_container)
        validityTextView = this.findViewById(R.id.esim_package_trading_link_text)
        esimImage = this.findViewById(R.id.esim_package_trading_esim_image)
        activeStateTextView = this.findViewById(R.id.esim_package_trading_active_state_text_view)
        buttonContainer = this.findViewById(R.id.esim_package_trading_button_container)
        includedCountriesContainer = this.findViewById(R.id.esim_package_trading_included_countries_container)
        includedCountriesText = this.findViewById(R.id.esim_package_trading_included_countries_text)
        coverageTextView = this.findViewById(R.id.esim_package_trading_coverage_text_view)
        expireTextView = this.findViewById(R.id.esim_package_trading_expire_text_view)
        kickbackHintContainer = this.findViewById(R.id.esim_package_trading_kickback_container)
    }

    private fun setupControls() {
        // Only the horizontal padding is replaced; the top and bottom padding are carried over
        // from the button's current values.
        val sidePadding = this.context.resources.getDimensionPixelSize(R.dimen.esim_package_trading_button_horizontal_padding)

        sellButton.text = this.context.getString(R.string.esim_plan_sell)
        sellButton.icon = ContextCompat.getDrawable(this.context, R.drawable.ic_earn_coin_grey24)
        sellButton.setPadding(sidePadding, sellButton.paddingTop, sidePadding, sellButton.paddingBottom)

        addButton.text = this.context.getString(R.string.esim_plan_add)
        addButton.icon = ContextCompat.getDrawable(this.context, R.drawable.ic_shopping_cart_dent_red)
        addButton.setPadding(sidePadding, sellButton.paddingTop, sidePadding, sellButton.paddingBottom)

        questionButton.icon = ContextCompat.getDrawable(this.context, R.drawable.ic_support_dent_red)

        this.addButton.setOnSingleClickListener {
            this.viewListener?.onAddClicked()
        }
        this.sellButton.setOnSingleClickListener {
            this.viewListener?.onSellClicked()
        }
        this.questionButton.setOnSingleClickListener {
            this.viewListener?.onQuestionClicked()
        }
        this.includedCountriesContainer.setOnSingleClickListener {
            this.viewListener?.onIncludedCountriesClicked()
        }
    }

    private fun updateExpiry(balance: ContractBalanceItem) {
        // Takes the full expiry text from DataPlanUnits and substitutes it for the placeholder
        // token in the localized template.
        val expiryText = DataPlanUnits.getExpiryFullText(balance, this.context) ?: "X days"
        this.expireTextView.text = this.context.getString(R.string.esim_package_trading_expiry_text).replace("#timestamp-placeholder", expiryText)
    }

    private fun updateValidityText(balance: ContractBalanceItem) {
        // Unlimited expiry wins over any expireInMinutes value. With neither, the text is empty,
        // which hides the validity container.
        val validityText = when {
            balance.expiryType == DataPlan.ExpiryType.Unlimited -> this.context.getString(R.string.esim_data_plan_validity_unlimited)
            balance.expireInMinutes != null -> {
                // The `?: 0` only satisfies the nullable type, since this branch runs only when
                // expireInMinutes is non-null. If the formatter returns amount 3 and longUnit
                // "days", the text becomes "3 days" inside the expires-in template.
                val durationValue = DurationFormatter.instance.formatMinutesHalfUp(balance.expireInMinutes ?: 0, this.context)
                val durationWithUnit = "${durationValue.amount.toString()} ${durationValue.longUnit}"
                this.context.getString(R.string.earn_unlock_expires_in).replace("#time-left-placeholder", durationWithUnit)
            }
            else -> ""
        }
        this.validityTextView.text = validityText
        this.showsValidity = validityText.isNotEmpty()
    }

    private fun updateCoverage(country: String?) {
        val coverageText = this.context.getString(R.string.esim_package_trading_coverage_text)
        // With a null country, the coverage text is left as it was from any earlier bind of this
        // view.
        if (country == null) {
            return
        }
        this.coverageTextView.text = coverageText.replace("#country-placeholder", country)
    }

    private fun getStateText(balanceItem: ContractBalanceItem?): String? {
        var activeText: String? = null

        // The state checks are mutually exclusive, so at most one assignment happens. Every other
        // state, and a null item, yields null.
        if (balanceItem?.state == ContractBalanceItem.State.active) {
            activeText = context.getString(R.string.package_item_state_active)
        }

        if (balanceItem?.state == ContractBalanceItem.State.activeNext) {
            activeText = context.getString(R.string.package_item_state_next_active)
        }

        return activeText
    }

    private fun updateActiveState() {
        // Reads the stored item's own state rather than the debug-resolved state that bind uses
        // for the eSIM image and buttons.
        activeStateTextView.setTextOrHide(getStateText(balanceItem))

        val color = when (balanceItem?.state) {
            ContractBalanceItem.State.active -> R.color.text_green
            ContractBalanceItem.State.activeNext -> R.color.neutral_dark_gray
            else -> null
        }

        // For states other than active and activeNext the text colour is not reset, so it keeps
        // whatever colour an earlier bind set.
        color?.let {
            activeStateTextView.setTextColor(ContextCompat.getColor(context, it))
        }
    }

    /**
     * The active style is a filled primary background with white text and icon. Otherwise the
     * button gets an accent background with primary-coloured text and icon.
     */
    private fun applyButtonStyle(button: RoundedButton, activeStyle: Boolean) {
        if (activeStyle) {
            button.setButtonBackgroundColor(ContextCompat.getColor(context, R.color.primary_default))
            button.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            button.setVectorImageColorWithResId(android.R.color.white)
        } else {
            button.setButtonBackgroundColor(ContextCompat.getColor(context, R.color.background_surface_accent))
            button.setTextColor(ContextCompat.getColor(context, R.color.primary_default))
            button.setVectorImageColorWithResId(R.color.primary_default)
        }
    }

    private fun updateIncludedCountries() {
        val balance = this.balanceItem
        // In debug mode the count is fixed at 60 whatever the carrier has. Otherwise it is the
        // size of the carrier's country code list, which is null when the carrier or its list is
        // null.
        val countryCount = when {
            MockDataProvider.debugEnabled -> {
                60
            }
            else -> {
                balance?.carrier?.countryCodes?.count()
            }
        }

        if (countryCount == null) {
            this.showsIncludedCountriesContainer = false
            return
        }

        // The container appears only for two or more countries. For example, 3 codes put "3" in
        // place of the placeholder, while 0 or 1 hides it.
        if (countryCount > 1) {
            val amountString = countryCount.toString()
            val textFormat = context.getString(R.string.esim_included_countries_count_text)
            val text = textFormat.replace("#country-count-placeholder", amountString)
            this.includedCountriesText.text = text
            this.showsIncludedCountriesContainer = true
        } else {
            this.showsIncludedCountriesContainer = false
        }
    }

    private fun applyStateToButtons(state: ContractBalanceItem.State?) {
        // Only the active state gets the filled style; activeNext, other states and null all get
        // the accent style.
        val activeStyle = state == ContractBalanceItem.State.active
        applyButtonStyle(addButton, activeStyle)
        applyButtonStyle(sellButton, activeStyle)
        applyButtonStyle(questionButton, activeStyle)
    }

    private fun loadCountryImage() {
        // Without a bound item, the image is left untouched.
        val balance = this.balanceItem ?: return

        val imageUrl = balance.carrierImageURL

        // Clearing the bitmap keeps the placeholder that bind made visible, because
        // showCountryImage is never called on this path.
        if (imageUrl == null) {
            this.countryImage.setImageBitmap(null)
            return
        }

        val cacheKey = (Math.random() * 100_000).toInt()

        // An image already loaded for this URL is shown at once; otherwise it is shown only from
        // the load callback.
        if (ImageHelper.isUrlLoaded(imageUrl, this.countryImage)) {
            showCountryImage()
        } else {
            ImageHelper.loadImage(imageUrl, countryImage, cacheKey) { bitmap, success ->
                if (bitmap != null && success && this.balanceItem?.carrierImageURL == imageUrl) {
                    showCountryImage()
                }
            }
        }
    }

    /**
     * Whether the setter hides with GONE or INVISIBLE depends on DimensionUtils.setVisible; the
     * getter only checks for VISIBLE.
     */
    private var showsValidity: Boolean
        get() {
            return this.validityContainer.visibility == View.VISIBLE
        }
        set(value) {
            DimensionUtils.setVisible(this.validityContainer, value)
        }

    /**
     * Changed only by bind, which sets it before any update helper reads it.
     */
    var balanceItem: ContractBalanceItem? = null
        private set

    var showsTradingButtons: Boolean
        get() {
            return this.buttonContainer.visibility == View.VISIBLE
        }
        set(value) {
            DimensionUtils.setVisible(this.buttonContainer, value)
        }

    var showAddButton: Boolean
        get() {
            return this.addButton.visibility == View.VISIBLE
        }
        set(value) {
            // Disabling along with hiding means a hidden add button cannot still take clicks.
            this.addButton.isEnabled = value
            DimensionUtils.setVisible(this.addButton, value)
        }

    var showSellButton: Boolean
        get() {
            return this.sellButton.visibility == View.VISIBLE
        }
        set(value) {
            this.sellButton.isEnabled = value
            DimensionUtils.setVisible(this.sellButton, value)
        }

    private var showsKickbackHint: Boolean
        get() {
            return this.kickbackHintContainer.visibility == View.VISIBLE
        }
        set(value) {
            DimensionUtils.setVisible(this.kickbackHintContainer, value)
        }

    var showsIncludedCountriesContainer: Boolean
        get() {
            return this.includedCountriesContainer.visibility == View.VISIBLE
        }
        set(value) {
            DimensionUtils.setVisible(this.includedCountriesContainer, value)
        }

    private fun updateKickbackHint() {
        // A missing eligibility counts as disabled, so only an explicit nonEligible value shows
        // the hint.
        val eligibilityStatus = balanceItem?.kickbackEligibility
            ?: ContractBalanceItem.KickbackEligibilityEnum.disabled
        showsKickbackHint = eligibilityStatus == ContractBalanceItem.KickbackEligibilityEnum.nonEligible
    }

    /**
     * Each call resets every bound child, so the view can be rebound to a different item.
     */
    fun bind(balanceItem: ContractBalanceItem, position: Int) {
        this.balanceItem = balanceItem

        val countryName = CountryNames.getCarrierDisplayName(balanceItem.carrier)
        this.countryText.text = countryName
        val amount = DataPlanUnits.getContractBalanceText(balanceItem, context)
        this.dataPlanValueText.leftText = amount.value
        this.dataPlanValueText.rightText = amount.unit

        countryImage.setBackgroundResource(R.drawable.background_country_voip_plan_info)

        // In debug mode MockDataProvider supplies the state that drives the eSIM image and the
        // button style.
        val effectiveState =
            if (MockDataProvider.debugEnabled) {
                MockDataProvider.resolveContractState(balanceItem)
            } else {
                balanceItem.state
            }
        this.esimImage.visibility =
            if (effectiveState == ContractBalanceItem.State.active) View.VISIBLE else View.GONE

        updateActiveState()

        applyStateToButtons(effectiveState)

        updateIncludedCountries()

        // Default state for the image is showing the placeholder. Loaded image will change visibility when bitmap is loaded.
        countryImage.visibility = View.GONE
        // Resetting to the placeholder before loading means an image from an earlier bind never
        // shows while the new one loads.
        countryPlaceholderImage.visibility = View.VISIBLE
        loadCountryImage()

        // Coverage is filled from the same carrier display name shown in countryText.
        updateCoverage(countryName)
        updateExpiry(balanceItem)
        updateValidityText(balanceItem)

        // Kickback hint
        updateKickbackHint()
    }

    private fun showCountryImage() {
        this.countryImage.visibility = View.VISIBLE
        this.countryPlaceholderImage.visibility = View.GONE
    }

    /**
     * Child views exist only once inflation finishes, so lookup and wiring have to wait until
     * here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Callers set this at any time; the click lambdas read it on each click, so a listener set
     * after inflation still receives events.
     */
    var viewListener: Listener? = null
}
