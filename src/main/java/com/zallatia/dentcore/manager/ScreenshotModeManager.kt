/*
 * Supplies fixed demo data to screens in screenshot mode: contacts, countries, an account, token
 * and contract balances, eSIM profiles, package offers and sales, and token-offer currencies.
 * Values declared with lazy are built once and cached. Those declared with get() build new objects
 * on every read, so the locale-dependent ones follow the displayed_locale string resource each
 * time. Reading locale goes through CoreProvider.AppContext(), so userName, account and contact
 * need that context to be available. contractBalances reads pendingPackageSales to work out its
 * selling and available amounts, so changing the pending sales changes those numbers too.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.R
import com.zallatia.dentcore.helper.DurationHelper
import com.zallatia.dentcore.manager.authentication.AuthenticationManager
import com.zallatia.dentcore.model.Badge
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.Country
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.PackageSalePriceRecommendation
import com.zallatia.dentcore.model.Seller
import com.zallatia.dentcore.model.ValueItemType
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.carrier.Carrier
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentcore.model.esim.EsimProfileSubscription
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.referral.ReferralConfiguration
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.util.NumberFormatterUtil
import java.util.Calendar

object ScreenshotModeManager {
    /**
     * This is a plain mutable flag with no synchronization; nothing in this object reads it, so
     * setting it changes none of the values here.
     */
    var isScreenshotModeEnabled: Boolean = false

    // region VoIP Call screen
    //region VoIP Call screen Display Properties
    val voipContact: Contact by lazy { createVoipContactRebeccaFournier() }
    val voipContactImageUrl: String = "https://i.imgur.com/Mv50nwC.jpg"
    /**
     * The value is in seconds: createVoipBalance(2, 37) gives 2*3600 + 37*60 = 9420.
     */
    val voipBalance: Long by lazy { createVoipBalance(2, 37) }

    // Active Call Screen
    val voipCallDuration: Long by lazy { createCallDuration(12, 2) }
    // endregion VoIP Call screen Display Properties
    // endregion

    // region NewCallActivity
    private fun createVoipContactRebeccaFournier(): Contact = Contact().apply {
        this.firstName = "Rebecca"
        this.lastName = "Fournier"
        this.phoneNumber = "+33 100 000 0000"
    }

    /**
     * Builds a second VoIP contact whose number is written without spaces, unlike the spaced
     * number in the contact above.
     */
    private fun createVoipContactSarahMiller(): Contact = Contact().apply {
        this.firstName = "Sarah"
        this.lastName = "Miller"
        this.phoneNumber = "+15555550100"
    }

    /**
     * Has the same flag dimensions as the France entry and offers only the VOIP product, so it
     * appears only where VoIP countries are listed.
     */
    private fun createVoipCountryCanada(): Country = Country().apply {
        this.imageUrl = "/api/static/flags/ca.png"
        this.countryCode = "CA"
        this.countryCodeAlpha3 = "CAN"
        this.imageHeight = 267
        this.imageWidth = 550
        this.products = setOf(DataPlan.ProductType.VOIP)
    }

    // Same country as the VoIP contact's phone number
    val voipContactCountry: Country by lazy { createVoipCountryFrance() }

    /**
     * Each call returns a new Country, while voipContactCountry caches the first one it builds.
     */
    internal fun createVoipCountryFrance(): Country = Country().apply {
        this.imageUrl = "/api/static/flags/fr.png"
        this.countryCode = "FR"
        this.countryCodeAlpha3 = "FRA"
        this.imageHeight = 267
        this.imageWidth = 550
        this.products = setOf(DataPlan.ProductType.VOIP)
    }

    val voipNumPadInput: String by lazy { "125221" }
    // endregion

    // region OnboardingFlowActivity
    // Login
    val userName: String get() = if(locale == "zh-CN") "+8613333333333" else if (locale == "zh-TW") "+85256666666" else "+1123625981"

    // Name
    val account: Account get() =
        Account().apply {
            this.id = 1331
            this.activated = true
            // The object name is needed here because inside apply a bare userName would resolve to
            // the Account's own property, not this object's locale-based getter.
            this.userName = ScreenshotModeManager.userName
            this.email = "demo.user@mail.example"

            // languageCode is "en" in every branch; only the names and the image change with the
            // locale.
            this.languageCode = "en"
            // The locale is matched against the exact strings "zh-CN" and "zh-TW"; any other
            // value, including other Chinese tags, takes the else branch.
            if (locale == "zh-CN") {
                this.firstName = "刘小龙"
                this.lastName = ""
                this.imageUrlString = "https://i.imgur.com/EsSxFFQ.jpg"
            } else if (locale == "zh-TW") {
                this.firstName = "劉小龍"
                this.lastName = ""
                this.imageUrlString = "https://i.imgur.com/EsSxFFQ.jpg"
            } else {
                this.firstName = "Michael"
                this.lastName = "Muller"
                this.imageUrlString = "https://i.imgur.com/p2N7SYJ.jpg"
            }
        }
    // endregion

    // region DepositStoreIntroVideoActivity
    // Balance
    val accountBalance: DentToken get() =
            DentToken().apply {
                // Since this is a getter, every read returns a new DentToken, so callers can
                // change it without affecting later reads.
                this.amount = 9461.0
        }
    // endregion

    // region ReferFriendActivity
    val referralConfiguration: ReferralConfiguration get() =
        ReferralConfiguration().apply {
            // Re-evaluated on each read, so the referral screen shows as enabled only while the
            // user is logged in at that moment.
            this.isEnabled = AuthenticationManager.isLoggedIn()
            this.referrerAmount = 20.0
            this.refereeAmount = 20.0
        }
    // endregion

    // region ContractsDetailsFragment
    val contractBalances: List<ContractBalanceItem> get() {
        // Reads the pendingPackageSales getter once into a local, so the sum and the list come
        // from the same build. With the single pending sale of 2.7, selling is 2.7 and available
        // is 898.0 - 2.7 = 895.3. A null displaySize counts as 0.
        val pendingPackageSales = pendingPackageSales
        var sumOfSelling: Double = 0.0
        for (it in pendingPackageSales) {
            sumOfSelling += it.displaySize ?: 0.0
        }
        return mutableListOf(
            ContractBalanceItem().apply {
                this.reservedTraffic = 0.0
                this.conversions = null
                this.amount = 898.0
                this.selling = sumOfSelling
                this.available = 898.0 - sumOfSelling
                this.rawUnit = "MB"
                this.rawType = "data"

                // 123456 minutes is about 85.7 days.
                this.expireInMinutes = 123456
                this.volumeType = DataPlan.VolumeType.FIXED
            }
        )
    }

    fun stateForBalanceItem (contractBalanceItem: ContractBalanceItem?): ContractBalanceItem.State {
        // Only a carrier whose first country code is "CA" gives active. A null item, carrier or
        // code array compares null with "CA" and gives inactive, while an empty code array makes
        // first() throw NoSuchElementException. The worldwide carrier in esimContractBalances
        // starts with "LT", so it gives inactive.
        return if (contractBalanceItem?.carrier?.countryCodes?.first() == "CA") ContractBalanceItem.State.active else ContractBalanceItem.State.inactive
    }
    // endregion

    // region EsimFragment
    val esimProfiles: List<EsimProfile> get() =
            mutableListOf(
                    EsimProfile().apply {
                        this.id = 1234
                        this.iccid = "12345678AbC"
                        this.simType = EsimProfile.SimType.Euicc
                        this.state = EsimProfile.State.Released
                        this.subscription = EsimProfileSubscription().apply {
                            this.activationCode = "12345678abc"
                            this.encodedActivationCode = "12345678abc"
                            this.smdpPlusAddress = "&12345678"
                        }
                    }
            )
    // endregion

    // region EsimSummaryFragment
    const val esimIncludedCountriesCount: Int = 60
    const val esimIncludedCountriesDisplayedCountryCode: String = "AR"
    // endregion

    // Esim ContractDetails
    private fun esimBalance (planAmount: Double, planUnit: DataPlan.TrafficUnit, planCarrier: Carrier) = ContractBalanceItem().apply {
        // rawType and rawUnit are stored as the raw strings the model parses, the enum name and
        // the unit's value. available equals amount, so none of the plan shows as used.
        this.rawType = DataPlan.ProductType.ESIM_DATA_PLAN.name
        this.rawUnit = planUnit.value
        this.amount = planAmount
        this.available = planAmount
        this.carrier = planCarrier
    }

    val esimContractBalances: List<ContractBalanceItem>
        get() {
            val japanCarrier = Carrier().apply {
                name = "Japan"
                countryCodes = arrayOf("JP")
                countryImageUrlString = "/api/static/flags/jp.png"
            }
            val canadaChatel = Carrier().apply {
                name = "Canada"
                countryCodes = arrayOf("CA")
                countryImageUrlString = "/api/static/flags/ca.png"
            }
            val worldwideCarrier = Carrier().apply {
                name = "Worldwide"
                nameOverride = "Worldwide"
                countryCodes = arrayOf("LT", "LU", "AL", "MT", "AU", "AT", "MX", "BY", "BE", "NL", "NZ", "BG", "NO", "CA", "CN", "PL", "PT", "RO", "HR", "CY", "CZ", "DK", "RS", "EE", "SG", "SK", "FI", "SI", "FR", "ZA", "ES", "GE", "DE", "GR", "SE", "CH", "TW", "TH", "TR", "HU", "IS", "IE", "GB", "US", "IL", "IT", "JP", "KZ", "KR", "LV")
                countryImageUrlString = "/api/static/flags/wwc.png"
            }
            // JP eSIM Balance
            esimBalance(10.0, DataPlan.TrafficUnit.GIGABYTES, japanCarrier)
            // Canada eSIM Balance with CA Flag
            esimBalance(698.0, DataPlan.TrafficUnit.MEGABYTES, canadaChatel)
            // 525600 minutes is 365 * 1440, one year. The symbol and expiry are set after
            // esimBalance returns, because that helper leaves them unset.
            return mutableListOf(
                    // WWC eSIM Balance
                    esimBalance(10.0, DataPlan.TrafficUnit.GIGABYTES, worldwideCarrier).apply { this.countrySetSymbol = "WWW"; this.expireInMinutes = 525600 }
            )
        }
    // endregion

    internal fun packageItem(id: Int, size: Double, unit: DataPlan.TrafficUnit, price: Double, currency: String, daysBeforeExpiry: Int = 0): PackageItem {
        // The plan size and unit go into a new DataPlan; the expiry badge and the offer are
        // attached to the PackageItem below.
        val dataPlan = DataPlan().apply {
            this.rawType = DataPlan.ProductType.ESIM_DATA_PLAN.name
            this.rawUnit = unit.value
            this.amount = size
        }
        return PackageItem().apply {
            this.id = id
            this.ticker = id.toString()
            this.dataPlan = dataPlan

            this.style = null
            this.activationOptions = null

            // Calendar.getInstance() starts from the current time in the default time zone. Adding
            // DAY_OF_YEAR rolls over month and year boundaries. With the default of 0 days the
            // date is now.
            val date = Calendar.getInstance().run {
                add(Calendar.DAY_OF_YEAR, daysBeforeExpiry)
                time
            }

            // The badge holds the minute count DurationHelper returns for that date, as a
            // Duration-type value.
            val minutesTillExpiration = DurationHelper.expiryMinutesDiffForDateFromNow(date)
            val badge = Badge(minutesTillExpiration.toDouble()).apply {
                        this.type = ValueItemType.Duration
                        this.imageURL = "/api/static/icons/calendar.png"
                    }

            // offer is set just above from packagePriceOffer, which always returns an instance, so
            // the safe calls below always assign the seller and the badges.
            this.offer = packagePriceOffer(price, "DENT")
            this.offer?.seller = Seller("Resale Data")
            this.offer?.badges = listOf(badge)
        }
    }

    /**
     * With a null price, prices keeps its default. With a price and a null currency, the currency
     * falls back to "DENT". For example, packagePriceOffer(4373.0, "DENT") gives one Price(4373.0,
     * "DENT", 0).
     */
    fun packagePriceOffer(price: Double? = null, currency: String? = null) : PackagePriceOffer {
        val offer = PackagePriceOffer()
        price?.let {
            offer.prices = listOf(Price(it, currency ?: "DENT", 0))
        }
        return offer
    }

    /**
     * Because this is lazy, the expiry minutes on the badges are fixed at first access and do not
     * count down on later reads.
     */
    val packageOfferItems: List<PackageItem> by lazy {
        mutableListOf(
                packageItem(1, 5.8, DataPlan.TrafficUnit.GIGABYTES, 4373.0, "DENT", 9),
                packageItem(2, 9.6, DataPlan.TrafficUnit.GIGABYTES, 7834.0, "DENT", 7),
                packageItem(3, 8.5, DataPlan.TrafficUnit.GIGABYTES, 6265.0, "DENT", 12)
        )
    }

    /**
     * A list with fewer than five items is returned as the same instance. With five or more, only
     * the items at indices 0, 2 and 4 are kept, so seven items become three.
     */
    fun packageItemsFrom(sourceItems: List<PackageItem>): List<PackageItem> = if (sourceItems.size < 5) sourceItems else arrayListOf<PackageItem>().apply {
        add(sourceItems[0])
        add(sourceItems[2])
        add(sourceItems[4])
    }

    /**
     * Follows the same rule as packageItemsFrom: fewer than five items are returned unchanged,
     * otherwise indices 0, 2 and 4 are kept.
     */
    fun packagePriceOffersFrom(sourceItems: List<PackagePriceOffer>): List<PackagePriceOffer> = if (sourceItems.size < 5) sourceItems else arrayListOf<PackagePriceOffer>().apply {
        add(sourceItems[0])
        add(sourceItems[2])
        add(sourceItems[4])
    }

    // Group Data Sale
    fun packageSale(size: Double, lotPrice: Double, lots: Int, remaining: Int, carrier: Carrier = Carrier()): PackageSale =
            PackageSale().apply {
                this.id = 1
                this.type = PackageSale.Type.SELL
                this.status = PackageSale.Status.OPEN
                this.packageItem = PackageItem().apply {
                    this.id = 123
                    this.ticker = "123"
                    this.dataPlan = DataPlan().apply {
                        this.rawType = DataPlan.ProductType.ESIM_DATA_PLAN.name
                        this.rawUnit = "MB"
                        // Each lot's size is the total divided by the lot count;
                        // packageSale(300.0, 100.0, 3, 3) gives 100 MB per lot. size is a Double,
                        // so lots of 0 yields Infinity instead of throwing.
                        this.amount = size / lots
                        this.unit = DataPlan.TrafficUnit.MEGABYTES
                    }
                    this.carrier = carrier
                    this.style = null
                    this.activationOptions = null
                }

                this.lotPrice = lotPrice
                this.priceRecommendation = null
                this.lotSize = lots.toDouble()
                this.lotSizeRemaining = remaining.toDouble()
                this.displaySize = size
                this.displaySizeUnit = DataPlan.TrafficUnit.MEGABYTES
                this.sortIndex = 0
                // For lotPrice 100 and 3 lots, the default is 300, the maximum is 600 and the
                // minimum is 1.0. The selling-price fields read this object's own maximumPrice,
                // minimumPrice and defaultPrice, so they must be assigned after those.
                this.priceRecommendation = PackageSalePriceRecommendation().apply {
                    this.minimumPrice = 1.0
                    this.maximumPrice = lotPrice * lots.toDouble() * 2.0
                    this.defaultPrice = lotPrice * lots.toDouble()
                    this.allowedPriceSteps = 1.0
                    this.highestSellingPrice = maximumPrice
                    this.lowestSellingPrice = minimumPrice
                    this.lastSellingPrice = defaultPrice
                }
                // The raw unit string is set alongside displaySizeUnit. pendingPackageSales
                // overrides it afterwards to "GB".
                this.rawDisplaySizeUnit = "MB"
            }

    val availablePackageSales: List<PackageSale>
        get() {
            // Each sale has a per-lot size of 100 MB and all of its lots remaining, at a lot price
            // of 100.
            return mutableListOf<PackageSale>(
                    packageSale(100.0, 100.0, 1, 1),
                    packageSale(200.0, 100.0, 2, 2),
                    packageSale(300.0, 100.0, 3, 3),
                    packageSale(400.0, 100.0, 4, 4)
            )
        }

    val pendingPackageSales: List<PackageSale>
        get() {
            // The getter builds a new carrier and sale on every read, so the dates below are taken
            // from the clock each time.
            val carrier: Carrier = Carrier().apply {
                name = "ooredoo"
                countryCodes = arrayOf("DZ")
                countryCodesAlpha3 = arrayOf("DZA")
            }
            return mutableListOf<PackageSale>(
                    packageSale(2.7, 700.0, 2, 1, carrier).apply {
                        // 2.7 split over 2 lots gives 1.35 per lot, with 1 lot remaining. The
                        // default price is 1400 and the maximum is 2800. The sale expires 63 days
                        // from now and was created 3 days ago. The raw unit is "GB" while
                        // displaySizeUnit stays MEGABYTES.
                        saleMode = PackageSale.SaleMode.Plan
                        expiresAt = Calendar.getInstance().run {
                            add(Calendar.DAY_OF_YEAR, 63)
                            Unit
                            time
                        }
                        createdAt = Calendar.getInstance().run {
                            add(Calendar.DAY_OF_YEAR, -3)
                            time
                        }
                        this.rawDisplaySizeUnit = "GB"
                    }
            )
        }

    // region TokenSetOfferActivity
    private val currencyPayPal: Currency = Currency().apply {
        name = "PayPal"
        imageUrlString = "/api/tokenset/option/icon/1"
        sortIndex = 1
    }
    private val currencyBTC: Currency = Currency().apply {
        name = "Bitcoin"
        imageUrlString = "/api/tokenset/currency/icon/3"
        sortIndex = 2
    }
    private val currencyETH: Currency = Currency().apply {
        name = "Ethereum"
        imageUrlString = "/api/tokenset/currency/icon/4"
        sortIndex = 3
    }
    private val currencyBNB: Currency = Currency().apply {
        name = "Binance Coin"
        imageUrlString = "/api/tokenset/currency/icon/6"
        sortIndex = 4
    }
    /**
     * The list is built eagerly when the object initializes. Object properties initialize in the
     * order they are written, so it must stay below the four currency vals it reads. Their
     * sortIndex values 1 to 4 match the list order.
     */
    val tokenOfferCurrencies: List<Currency> = listOf(currencyPayPal, currencyBTC, currencyETH, currencyBNB)

    // endregion

    // region VoiceTokenOfferActivity
    val summaryVoiceBonusItem: TokenOfferPriceDetail by lazy {
        TokenOfferPriceDetail().apply {
            this.category = TokenOfferPriceDetail.Category.MultiHeadline
            this.name = "100 Minutes Worldwide"
            this.detail = "DENT Voice Coupon"
            // Both prices are zero, so the bonus is shown as free in USD and in DENT.
            this.prices = listOf(Price(0.0, "USD", 2), Price(0.0, "DENT", 0))
        }
    }
    // endregion

    // region CheckoutDetailsFragment
    val checkoutDeductionPrice : Price = Price(1000.0, "DENT", 0)
    /**
     * Formats 1,600,000 tokens on every read. If the formatter returns null, or a result with a
     * null formattedAmount, the text falls back to "0".
     */
    val balanceForAfterburnerScreen: String get() = NumberFormatterUtil.formatDentToken(
            DentToken().apply { this.amount = 1600000.0 }
    )?.formattedAmount ?: "0"
    // endregion

    // Durations in minutes and balances in seconds
    internal fun createCallDuration(hours: Int, minutes: Int): Long = hours.toLong() * 60 + minutes
    /**
     * The Long literals make the arithmetic run in Long, so large hour counts cannot overflow Int.
     */
    internal fun createVoipBalance(hours: Int, minutes: Int): Long = hours * 60L * 60L + minutes * 60L

    // region AfterburnerActivity
    const val selectedVaultBalance = 1500000.00
    const val originalVaultBalance = 100000.00
    const val selectedVaultBalancePercentage = 79
    const val shortNameForSelectedCard = "black"
    // endregion

    // region CurrencyUtil
    val locale: String get() = CoreProvider.AppContext().getString(R.string.displayed_locale)
    // endregion

    // region Misc
    val contactDisplayPhoneNumber: String get() = if(locale == "zh-CN") "+6281234560000" else if (locale == "zh-TW") "+6281234560000" else "+6281234560000"
    val contact: Contact
        get() = Contact().apply {
            if (locale == "zh-CN") {
                this.firstName = "Budi"
                this.lastName = "Nugroho"
                this.phoneNumber = "+62800000000"
            } else if (locale == "zh-TW") {
                this.firstName = "Budi"
                this.lastName = "Nugroho"
                this.phoneNumber = "+62800000000"
            } else {
                this.firstName = "Budi"
                this.lastName = "Nugroho"
                this.phoneNumber = "+62800000000"
            }
            // This step runs after the locale branches, so on any server type other than
            // production it replaces the name and number whatever the locale. For enum constants,
            // the identity comparison !== behaves the same as !=.
            if (ServerConfiguration.serverType() !== ServerConfiguration.ServerType.production) {
                this.phoneNumber = "+525500000000"
                this.firstName = "Javier"
                this.lastName = "Garcia Lopez"
            }
        }
    // endregion
}
