/*
 * Builds fixed sample objects (accounts, contacts, currencies, package items, sales, eSIM profiles
 * and balance items) that screens can show without other input. Eager fields are built when the
 * object starts. Lazy fields are built on first read and cached after that. Factory functions
 * return fresh instances on every call. Several builders read the displayed locale from Android
 * string resources through CoreProvider.context, so that context must be ready before they run.
 * createPackageSale feeds both createPackageSales and createPlanSales, and createDataPackageItem
 * relies on createPriceOffer for its offer.
 */
package app.core

import app.api.ApiConfig
import app.balance.PriceFormatter
import app.duration.DurationFormatter

import com.zallatia.dentapp.R
import com.zallatia.dentcore.CoreProvider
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
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail

import java.util.Calendar

object MockDataProvider {
	val avatarUrl = "https://i.imgur.com/Mv50nwC.jpg"
	val debugEnabled = false
	/**
	 * Returns the object itself, so callers using instance and direct access share the same cached
	 * lazy values.
	 */
	val instance: MockDataProvider get() = this

	/**
	 * Built once on first read and then shared by every caller, so a change to its fields shows up
	 * everywhere it is used.
	 */
	val contact: Contact by lazy { createContact() }
	val country: Country by lazy { createCountry() }

	/**
	 * toSeconds(2, 37) gives 2 * 3600 + 37 * 60 = 9420.
	 */
	val secondsDuration: Long by lazy {
		toSeconds(2, 37)
	}

	/**
	 * toMinutes(12, 2) gives 12 * 60 + 2 = 722.
	 */
	val minutesDuration: Long by lazy {
		toMinutes(12, 2)
	}

	val shortCode: String by lazy {
		"125221"
	}

	/**
	 * The currencies are created eagerly when the object starts, and their sortIndex values 1 to 4
	 * follow their order in the currencies list.
	 */
	private val payPalCurrency: Currency = Currency()
			.apply {
				name = "PayPal"
				imageUrlString = "/api/tokenset/option/icon/1"
				sortIndex = 1
			}

	private val bitcoinCurrency: Currency = Currency()
			.apply {
				name = "Bitcoin"
				imageUrlString = "/api/tokenset/currency/icon/3"
				sortIndex = 2
			}

	private val ethereumCurrency: Currency = Currency()
			.apply {
				name = "Ethereum"
				imageUrlString = "/api/tokenset/currency/icon/4"
				sortIndex = 3
			}

	private val binanceCoinCurrency: Currency = Currency()
			.apply {
				name = "Binance Coin"
				imageUrlString = "/api/tokenset/currency/icon/6"
				sortIndex = 4
			}

	val currencies: List<Currency> = listOf(payPalCurrency, bitcoinCurrency, ethereumCurrency, binanceCoinCurrency)

	/**
	 * Each item's badge counts the minutes from first access until availableInDays later. Because
	 * the list is lazy, those minute values stay frozen after the first read.
	 */
	val packageItems: List<PackageItem> by lazy {
		arrayListOf(
				createDataPackageItem(1, 5.8, DataPlan.TrafficUnit.GIGABYTES, 4373.0, "DENT", 9),
				createDataPackageItem(2, 9.6, DataPlan.TrafficUnit.GIGABYTES, 7834.0, "DENT", 7),
				createDataPackageItem(3, 8.5, DataPlan.TrafficUnit.GIGABYTES, 6265.0, "DENT", 12)
		)
	}

	val tokenOfferDetail: TokenOfferPriceDetail by lazy {
		TokenOfferPriceDetail().apply {
			category = TokenOfferPriceDetail.Category.MultiHeadline
			name = "100 Minutes Worldwide"
			detail = "DENT Voice Coupon"
			prices = listOf(
					Price(0.0, "USD", 2),
					Price(0.0, "DENT", 0)
			)
		}
	}

	val rewardItem: RewardItem by lazy {
		RewardItem().apply {
			// The context is read only on first access, so the caption stays in whatever language
			// was active at that moment.
			val context = CoreProvider.context
			reward = RewardItem.Reward().apply {
				displaySize = "12"
				displayUnit = "DENT"
				caption = context.getString(R.string.reward_caption)
			}
			status = RewardItem.Status.Available
		}
	}

	val defaultPrice = Price(1000.0, "DENT", 0)

	/**
	 * Resources are looked up on every read, so the locale-dependent builders follow the current
	 * configuration each time they are called.
	 */
	val displayedLocale: String
		get() = CoreProvider.context.getString(R.string.displayed_locale)

	fun resolveContractState(contractBalanceItem: ContractBalanceItem?): ContractBalanceItem.State {
		// If the item, its carrier or its country codes are null, the result is inactive. Only the
		// first code is checked: the worldwide carrier's list starts with "LT", so it resolves to
		// inactive even though it contains "CA". A non-null but empty array makes first() throw
		// NoSuchElementException.
		return when (contractBalanceItem?.carrier?.countryCodes?.first()) {
			"CA" -> ContractBalanceItem.State.active
			else -> ContractBalanceItem.State.inactive
		}
	}

	fun createAccount(): Account {
		return Account().apply {
			id = 1331
			activated = true
			// The user name is taken from userPhoneNumber, which switches on the same locale value
			// as the names below.
			userName = userPhoneNumber
			email = "daniel@mail.example"
			languageCode = "en"
			// The two Chinese locales share one image and differ only in the script of the first
			// name. Every other locale gets the default name and image.
			if (displayedLocale == "zh-CN") {
				firstName = "刘小龙"
				lastName = ""
				imageUrlString = "https://i.imgur.com/EsSxFFQ.jpg"
			} else if (displayedLocale == "zh-TW") {
				firstName = "劉小龍"
				lastName = ""
				imageUrlString = "https://i.imgur.com/EsSxFFQ.jpg"
			} else {
				firstName = "Daniel"
				lastName = "Berger"
				imageUrlString = "https://i.imgur.com/p2N7SYJ.jpg"
			}
		}
	}

	fun createDentToken(): DentToken {
		return DentToken().apply {
			amount = 9461.0
		}
	}

	/**
	 * A null price leaves prices at the offer's default, while a null currency falls back to
	 * "DENT".
	 */
	fun createPriceOffer(price: Double?, currency: String?): PackagePriceOffer {
		return PackagePriceOffer().apply {
			if (price != null) {
				prices = listOf(
						Price(price, currency ?: "DENT", 0)
				)
			}
		}
	}

	fun pickSampleOffers(sourceItems: List<PackagePriceOffer>): List<PackagePriceOffer> {
		// With fewer than five offers, the same list instance is returned unchanged. Otherwise
		// indices 0, 2 and 4 are picked, so six offers give the first, third and fifth.
		if (sourceItems.size < 5) {
			return sourceItems
		}
		return arrayListOf(sourceItems[0], sourceItems[2], sourceItems[4])
	}

	fun createPackageSale(size: Double, lotPrice: Double, lotSize: Int, lotSizeRemaining: Int, carrier: Carrier = Carrier()): PackageSale {
		// For example, a lotPrice of 100 and a lotSize of 3 give a default of 300, a maximum of
		// 600 and a minimum of 1.
		val defaultSalePrice = lotPrice * lotSize.toDouble()
		val priceRecommendation = PackageSalePriceRecommendation().apply {
			minimumPrice = 1.0
			maximumPrice = 2.0 * defaultSalePrice
			defaultPrice = defaultSalePrice
			allowedPriceSteps = 1.0
			highestSellingPrice = maximumPrice
			lowestSellingPrice = minimumPrice
			// this.defaultPrice is the recommendation's own field, just set to defaultSalePrice,
			// not the object-level defaultPrice.
			lastSellingPrice = this.defaultPrice
		}

		val dataPlan = DataPlan().apply {
			rawType = DataPlan.ProductType.ESIM_DATA_PLAN.name
			rawUnit = "MB"
			// The amount is per lot: a size of 300 and a lotSize of 3 give 100 MB. A lotSize of 0
			// makes this Double division yield Infinity, or NaN when size is also 0.
			amount = size / lotSize.toDouble()
			unit = DataPlan.TrafficUnit.MEGABYTES
		}
		val packageItem = PackageItem().apply {
			id = 123
			ticker = "123"
			this.dataPlan = dataPlan
			this.carrier = carrier
			style = null
			activationOptions = null
		}

		return PackageSale().apply {
			id = 1
			type = PackageSale.Type.SELL
			status = PackageSale.Status.OPEN
			this.packageItem = packageItem
			this.lotPrice = lotPrice
			this.priceRecommendation = null
			this.lotSize = lotSize.toDouble()
			this.lotSizeRemaining = lotSizeRemaining.toDouble()
			displaySize = size
			displaySizeUnit = DataPlan.TrafficUnit.MEGABYTES
			sortIndex = 0
			// This later assignment replaces the null set above, so every sale ends up carrying
			// the recommendation.
			this.priceRecommendation = priceRecommendation
			rawDisplaySizeUnit = "MB"
		}
	}

	/**
	 * Each sale has a size of 100 times its lot count, so every data plan amount works out to 100
	 * MB per lot. Remaining equals lotSize, so all lots are still open.
	 */
	fun createPackageSales(): List<PackageSale> {
		return arrayListOf(
				createPackageSale(100.0, 100.0, 1, 1),
				createPackageSale(200.0, 100.0, 2, 2),
				createPackageSale(300.0, 100.0, 3, 3),
				createPackageSale(400.0, 100.0, 4, 4)
		)
	}

	fun createPlanSales(): List<PackageSale> {
		val carrier = Carrier().apply {
			name = "ooredoo"
			countryCodes = arrayOf("DZ")
			countryCodesAlpha3 = arrayOf("DZA")
		}
		// Two lots with one remaining: the plan amount is 2.7 / 2 = 1.35, the default sale price
		// is 700 * 2 = 1400, and the raw display unit is then switched to GB.
		val packageSale = createPackageSale(2.7, 700.0, 2, 1, carrier).apply {
			saleMode = PackageSale.SaleMode.Plan

			// Both dates come from the clock at call time: expiry is 63 days ahead and creation is
			// 3 days back, so each call produces different timestamps.
			val now = Calendar.getInstance()
			now.add(Calendar.DAY_OF_YEAR, 63)
			expiresAt = now.time
			val now2 = Calendar.getInstance()
			now2.add(Calendar.DAY_OF_YEAR, -3)
			createdAt = now2.time

			rawDisplaySizeUnit = "GB"
		}
		return mutableListOf(packageSale)
	}

	fun formatDentAmount(): String {
		// The token holds 1,600,000. If the formatter returns null, or its formattedAmount is
		// null, the result is "0".
		return PriceFormatter.formatToken(DentToken().apply { amount = 1.6 * 1000.0 * 1000.0 })?.formattedAmount ?: "0"
	}

	val userPhoneNumber: String
		get() {
			// Each Chinese locale gets its own number, and any other locale falls back to the last
			// one.
			return when (displayedLocale) {
				"zh-CN" -> "+8613333333333"
				"zh-TW" -> "+85256666666"
				else -> "+1123625981"
			}
		}

	fun createLocalizedContact(): Contact {
		return Contact().apply {
			if (displayedLocale == "zh-CN") {
				firstName = "Budi"
				lastName = "Nugroho"
				phoneNumber = "+62816826818"
			} else if (displayedLocale == "zh-TW") {
				firstName = "Budi"
				lastName = "Nugroho"
				phoneNumber = "+62816826818"
			} else {
				firstName = "Budi"
				lastName = "Nugroho"
				phoneNumber = "+62816826818"
			}
			// Outside the production environment, all three fields are overwritten no matter which
			// locale branch ran above.
			if (ApiConfig.environment != ApiConfig.Environment.production) {
				phoneNumber = "+525554321234"; firstName = "Javier"; lastName = "Garcia Lopez"
			}
		}
	}

	/**
	 * A new mutable list holding a single released eUICC profile is returned on every call.
	 */
	fun createEsimProfiles(): List<EsimProfile> {
		return mutableListOf(
				EsimProfile().apply {
					id = 1234
					iccid = "12345678AbC"
					simType = EsimProfile.SimType.Euicc
					state = EsimProfile.State.Released
					subscription = EsimProfileSubscription().apply {
						activationCode = "12345678abc"
						encodedActivationCode = "12345678abc"
						smdpPlusAddress = "&12345678"
					}
				}
		)
	}

	private fun createContractBalanceItem(planAmount: Double, planUnit: DataPlan.TrafficUnit, planCarrier: Carrier): ContractBalanceItem {
		return ContractBalanceItem().apply {
			rawType = DataPlan.ProductType.ESIM_DATA_PLAN.name
			// Available equals the amount, so the item reads as completely unused.
			rawUnit = planUnit.value
			amount = planAmount
			available = planAmount
			carrier = planCarrier
		}
	}

	fun createContractBalanceItems(): MutableList<ContractBalanceItem> {
		val carrier1 = Carrier().apply {
			name = "Japan"
			countryCodes = arrayOf("JP")
			countryImageUrlString = "/api/static/flags/jp.png"
		}
		val carrier2 = Carrier().apply {
			name = "Canada"
			countryCodes = arrayOf("CA")
			countryImageUrlString = "/api/static/flags/ca.png"
		}
		val carrier3 = Carrier().apply {
			name = "Worldwide"
			nameOverride = "Worldwide"
			countryCodes = arrayOf("LT", "LU", "AL", "MT", "AU", "AT", "MX", "BY", "BE", "NL", "NZ", "BG", "NO", "CA", "CN", "PL", "PT", "RO", "HR", "CY", "CZ", "DK", "RS", "EE", "SG", "SK", "FI", "SI", "FR", "ZA", "ES", "GE", "DE", "GR", "SE", "CH", "TW", "TH", "TR", "HU", "IS", "IE", "GB", "US", "IL", "IT", "JP", "KZ", "KR", "LV")
			countryImageUrlString = "/api/static/flags/wwc.png"
		}

		// The Japan and Canada items are built, but only the worldwide item is returned
		createContractBalanceItem(10.0, DataPlan.TrafficUnit.GIGABYTES, carrier1)
		createContractBalanceItem(698.0, DataPlan.TrafficUnit.MEGABYTES, carrier2)
		// The returned item's carrier lists "LT" first, so resolveContractState reports it as
		// inactive.
		return arrayListOf(
				createContractBalanceItem(10.0, DataPlan.TrafficUnit.GIGABYTES, carrier3).apply {
					countrySetSymbol = "WWW"
					expireInMinutes = 525600
				}
		)
	}

	private fun createDataPackageItem(id: Int, size: Double, unit: DataPlan.TrafficUnit, price: Double, currency: String, availableInDays: Int): PackageItem {
		val dataPlan = DataPlan().apply {
			rawType = DataPlan.ProductType.ESIM_DATA_PLAN.name
			rawUnit = unit.value
			amount = size
		}

		return PackageItem().apply {
			this.id = id
			ticker = id.toString()
			this.dataPlan = dataPlan
			style = null
			activationOptions = null
		}.apply {
			// availableUntil is the current time plus availableInDays. The badge stores
			// DurationFormatter's minute count up to that moment as a Double.
			val availableUntil = Calendar.getInstance().apply {
				add(Calendar.DAY_OF_YEAR, availableInDays)
			}.time
			val prolongationBadge = Badge(DurationFormatter.instance.minutesUntil(availableUntil).toDouble()).apply {
				type = ValueItemType.Duration
				imageURL = "/api/static/icons/calendar.png"
			}
			// The offer is always priced in DENT, regardless of the given currency
			offer = createPriceOffer(price, "DENT").apply {
				seller = Seller("Resale Data")
				badges = listOf(prolongationBadge)
			}
		}
	}

	private fun createContact(): Contact {
		return Contact().apply {
			firstName = "Rebecca"
			lastName = "Fournier"
			phoneNumber = "+33 151 564 8567"
		}
	}

	private fun createCountry(): Country {
		return Country().apply {
			imageUrl = "/api/static/flags/fr.png"
			countryCode = "FR"
			countryCodeAlpha3 = "FRA"
			imageHeight = 267
			imageWidth = 550
			// The country offers only the VOIP product type.
			products = setOf(DataPlan.ProductType.VOIP)
		}
	}

	// Total duration in minutes
	private fun toMinutes(hours: Int, minutes: Int): Long {
		// hours is widened to Long before multiplying, so the whole calculation runs in Long.
		return hours.toLong() * 60 + minutes
	}

	// Total duration in seconds
	private fun toSeconds(hours: Int, minutes: Int): Long {
		val factor = 60L
		// Multiplying the Int arguments by the Long factor promotes them to Long: (2, 37) gives
		// 7200 + 2220 = 9420.
		return hours * factor * factor + minutes * factor
	}
}
