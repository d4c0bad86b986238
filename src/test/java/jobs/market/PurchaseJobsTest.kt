package jobs.market

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserActivity
import com.zallatia.dentapp.ui.success.SuccessActivity
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryActivity
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferActivity
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferStateDetailActivity
import jobs.hub.TestAccount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import payment.StripePayments
import testsupport.AppLauncher

/** Buying packages and DENT through the checkout, from the app's start, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PurchaseJobsTest {
    private lateinit var token: String

    @After
    fun noGooglePay() {
        StripePayments.testStripeSupported = false
        StripePayments.testGooglePayReady = false
        StripePayments.testPaid = false
        StripePayments.checkGooglePayReadiness(RuntimeEnvironment.getApplication())
    }

    /** A returning customer (confirmed name and e-mail, the welcome 10,000 DENT unless [phone] says otherwise), signed in; the app started with [link]. */
    private fun start(link: String? = null, phone: String = Market.customer()): Activity {
        TestAccount.returning()
        DentRepository.clear() // nothing of an earlier test's account, as in a new process
        token = TestAccount.token(TestAccount.signIn(phone))
        return AppLauncher.launch(link)
    }

    private fun balance() = Regex("\"balance\":([0-9.]+)").find(TestAccount.post("/api/balance", null, token))!!.groupValues[1]

    /** Presses the view that takes taps for the text [text] shown in [within] (all of [screen] by default); the screen shown after. */
    private fun tap(screen: Activity, text: String, within: View = screen.window.decorView): Activity {
        AppLauncher.settle { AppLauncher.find(within) { it is TextView && it.isShown && it.text.toString() == text } != null }
        var view: View = AppLauncher.find(within) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\" on ${screen.javaClass.simpleName}: ${AppLauncher.texts(screen)}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        return AppLauncher.press(screen, view)
    }

    /** The package browser, as the dashboard's roster opens it. */
    private fun browser(root: Activity): Activity {
        PackageBrowserActivity.startActivity(root)
        return AppLauncher.follow(root)
    }

    /** The checkout of the 60-minute package (to Germany, 1,200 DENT) to keep, from [browser]'s action sheet, paid in [currency]. */
    private fun keepCheckout(browser: Activity, currency: String): Activity {
        tap(browser, "1,200")
        val checkout = tap(browser, "Package browser send later")
        AppLauncher.press(checkout, checkout.findViewById<View>(R.id.paymentOptionsBox)!!)
        tap(checkout, currency, checkout.findViewById(R.id.token_offer_payment_options_sheet)!!)
        return checkout
    }

    /** Buys the 60-minute package in [browser] to keep, paying with DENT at the checkout; the screen after. */
    private fun buyToKeep(browser: Activity): Activity {
        val checkout = keepCheckout(browser, "DENT")
        return AppLauncher.press(checkout, checkout.findViewById<View>(R.id.checkoutButton)!!)
    }

    /** From a package purchase: DENT short of the price show the balance-too-low box at the checkout; its button opens the DENT offers. */
    @Test
    @Config(qualifiers = "w320dp-h470dp") // a phone's window: the price and the pay button lie in it
    fun balanceTooLowOpensTheDentOffers() {
        val browser = browser(start(phone = Market.customer(dent = false)))
        tap(browser, "60")
        val checkout = tap(browser, "Package browser send later")
        AppLauncher.assertInWindow(checkout, checkout.findViewById<View>(R.id.valueTextView)?.findViewById(R.id.price_view_price_text), checkout.findViewById(R.id.checkoutButton))
        AppLauncher.press(checkout, checkout.findViewById<View>(R.id.paymentOptionsBox)!!)
        tap(checkout, "DENT", checkout.findViewById(R.id.token_offer_payment_options_sheet)!!)
        val box = checkout.findViewById<View>(R.id.orderDetailErrorContainer)!!
        AppLauncher.settle { AppLauncher.find(box) { it is TextView && it.isShown } != null }
        assertEquals(emptyList<String>(), AppLauncher.unfilled(box))
        // The voucher code's error line stays empty until a code is refused.
        assertEquals(emptyList<String>(), AppLauncher.unfilled(checkout.window.decorView).filter { it != "blank voucherCodeErrorTextView" })
        assertEquals(TokenOfferActivity::class.java, tap(checkout, checkout.getString(R.string.afterburner_summary_error_balance_too_low_action), box).javaClass)
    }

    /** A package bought to keep is paid with DENT on the server and held there, not activated. */
    @Test
    fun buyPackageAndKeepIt() {
        val done = buyToKeep(browser(start()))
        assertEquals(SuccessActivity::class.java, done.javaClass)
        assertEquals(emptyList<String>(), AppLauncher.dialogs()) // a phone with no eSIM profile asked for no recent locations
        assertEquals("8800.0", balance())
        val held = TestAccount.post("/api/profile/balance", "{}", token)
        assertTrue(held, "\"id\":7," in held && "\"available\":60.0" in held && "\"state\":\"inactive\"" in held)
    }

    /** The success screen after a purchase confirms it; its button closes it and the browser, back to the tabs. */
    @Test
    fun successScreen() {
        val browser = browser(start())
        val success = buyToKeep(browser)
        assertEquals(listOf("Activation", "Order complete", "Home"), AppLauncher.texts(success))
        AppLauncher.assertInWindow(success, success.findViewById(R.id.package_success_screen_primary_button))
        tap(success, "Home")
        shadowOf(browser).receiveResult(success.intent, shadowOf(success).resultCode, shadowOf(success).resultIntent)
        assertTrue(success.isFinishing && browser.isFinishing)
    }

    /** My packages lists the packages the server holds for me; one kept unactivated opens the contact choice to activate it. */
    @Test
    fun myPackages() {
        val root = start()
        TestAccount.post("/api/buy", """{"package_id":7,"mode":"new","activation_type":"store"}""", token)
        // Nothing in the program opens this mode yet: the browser is started with it as its intent asks.
        root.startActivity(Intent(root, PackageBrowserActivity::class.java).putExtra("MODE_KEY", PackageBrowserActivity.Mode.MyPackages.ordinal))
        val mine = AppLauncher.follow(root)
        AppLauncher.settle { "60" in AppLauncher.texts(mine) }
        assertTrue(AppLauncher.texts(mine).toString(), AppLauncher.texts(mine).containsAll(listOf("My packages", "60", "MIN")))
        assertEquals(emptyList<String>(), AppLauncher.dialogs())
        assertEquals(ContactSelectionActivity::class.java, tap(mine, "60").javaClass)
    }

    /** The checkout of the 50,000 DENT offer, paid in [currency], from the offers the "Buy DENT" link opens. */
    private fun tokenCheckout(currency: String): Activity {
        val offers = start("dent://tokenset/buy")
        tap(offers, currency, offers.findViewById(R.id.payment_options_rec_view)!!)
        AppLauncher.settle { DentRepository.tokenOffers.size == 3 }
        Market.tapRow(offers.findViewById(R.id.recyclerView)!!, 0)
        return AppLauncher.follow(offers)
    }

    /** Google Pay closed unpaid leaves the purchase pending and no DENT credited; paid, Stripe's notice completes it. */
    @Test
    fun payWithGooglePay() {
        StripePayments.testStripeSupported = true
        StripePayments.testGooglePayReady = true
        StripePayments.checkGooglePayReadiness(RuntimeEnvironment.getApplication()) // as the app does when it comes to the front
        val checkout = tokenCheckout("EUR")
        val unpaid = AppLauncher.press(checkout, checkout.findViewById<View>(R.id.buyWithGoogleButton)!!)
        AppLauncher.settle { "\"status\":\"pending\"" in TestAccount.post("/api/asset/payments", "{}", token) }
        assertEquals(CheckoutSummaryActivity::class.java, unpaid.javaClass)
        assertEquals("10000.0", balance())

        StripePayments.testPaid = true
        val paid = AppLauncher.press(checkout, checkout.findViewById<View>(R.id.buyWithGoogleButton)!!)
        assertEquals(TokenOfferStateDetailActivity::class.java, paid.javaClass)
        assertTrue("\"status\":\"completed\"" in TestAccount.post("/api/asset/payments", "{}", token))
        assertEquals("60000.0", balance())
    }

    /** The checkout deducts the DENT balance (1,000 DENT) from the package's price, Google Pay pays the rest, and the server takes the DENT and delivers. */
    @Test
    fun deductDentBalanceAndPayTheRest() {
        StripePayments.testStripeSupported = true
        StripePayments.testGooglePayReady = true
        StripePayments.checkGooglePayReadiness(RuntimeEnvironment.getApplication())
        val root = start()
        TestAccount.post("/api/buy", """{"package_id":2,"mode":"new"}""", token) // 9,000 of the 10,000 DENT
        val checkout = keepCheckout(browser(root), "EUR")
        AppLauncher.press(checkout, checkout.findViewById<View>(R.id.token_offer_summary_use_balance_clickable_view)!!)
        assertTrue(AppLauncher.texts(checkout).toString(), AppLauncher.texts(checkout).containsAll(listOf("€ 1.27", "DENT balance", "€ 0.21")))
        StripePayments.testPaid = true
        assertEquals(TokenOfferStateDetailActivity::class.java, AppLauncher.press(checkout, checkout.findViewById<View>(R.id.buyWithGoogleButton)!!).javaClass)
        assertTrue("\"status\":\"completed\"" in TestAccount.post("/api/asset/payments", "{}", token))
        assertEquals("0.0", balance())
        val held = TestAccount.post("/api/profile/balance", "{}", token)
        assertTrue(held, "\"id\":7," in held && "\"available\":60.0" in held)
    }

    /** With no Samsung Blockchain wallet on the phone, the app asks for no wallet payment and offers none. */
    @Test
    fun noSamsungColdWallet() {
        val offers = start("dent://tokenset/buy")
        AppLauncher.settle { DentRepository.tokenOfferCurrencies.size == 2 }
        assertEquals(listOf("crypto", "binance-pay"), DentRepository.tokenOfferCurrencies.map { it.paymentOption?.apiRoute })
        assertEquals(listOf("ETH", "BNB"), Market.rows(offers.findViewById(R.id.payment_options_rec_view)!!))
    }
}
