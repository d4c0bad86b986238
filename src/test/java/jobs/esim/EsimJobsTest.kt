package jobs.esim

import android.app.Activity
import android.provider.Settings
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.esim.EsimRoamingActivity
import com.zallatia.dentapp.ui.esim.buy.PackageCountrySelectionActivity
import com.zallatia.dentapp.ui.esim.install.EsimProfileInstallActivity
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentapp.ui.packageselection.includedcountries.IncludedCountriesActivity
import com.zallatia.dentapp.ui.tokenoffer.PackageCheckoutSummaryActivity
import com.zallatia.dentapp.ui.success.SuccessActivity
import jobs.market.Market
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.AppLauncher

/** The eSIM tab and the screens it opens, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Esim.PhoneEuicc::class])
class EsimJobsTest {
    private val ctx get() = RuntimeEnvironment.getApplication()

    /** The user's eSIM profile as the server holds it. */
    private fun profile(phone: String) = Market.server(phone, "/api/esim/status")[0]

    /** The tab shows the DENT balance, the bought plan with its countries and validity, and the card to set its profile up. */
    @Test
    fun esimTabShowsBalancePlanAndSetupState() {
        Esim.user()
        val (root, tab) = Esim.tab(AppCategory.Esim)
        AppLauncher.assertInWindow(root, tab.requireView().findViewById(R.id.textViewHeaderTitle), tab.requireView().findViewById(R.id.account_menuitem_text),
            tab.requireView().findViewById(R.id.esim_header_button))
        val shown = Esim.texts(tab.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("7,500", "Profile setup", "Package item state active", "eSIM included countries count: 5")))
        assertTrue(shown.toString(), "eSIM package trading coverage: Austria, Germany, Spain, Switzerland, United Kingdom" in shown)
        assertTrue(shown.toString(), "Earn unlock expires in: 7 days" in shown)
        // The plan's support button shows only its icon.
        assertEquals(emptyList<String>(), AppLauncher.unfilled(tab.requireView()).filter { it != "blank textView" })
    }

    /** The setup card installs the server's profile on the phone's eSIM; the phone reports success. */
    @Test
    fun installPurchasedProfile() {
        val phone = Esim.user()
        val (root, tab) = Esim.tab(AppCategory.Esim)
        Esim.tap(tab.requireView(), "Profile setup")
        val install = Market.next<EsimProfileInstallActivity>(root)
        assertTrue("installed", AppLauncher.settle { profile(phone)["state"].asText() == "installed" })
        assertEquals(profile(phone)["subscription"]["encodedActivationCode"].asText(), Esim.PhoneEuicc.downloaded.last())
        assertTrue("eSIM setup complete" in Esim.texts(install))
        assertEquals(Activity.RESULT_OK, shadowOf(install).resultCode)
    }

    /** An installed profile whose roaming is off asks for roaming and opens the phone's roaming settings. */
    @Test
    fun enableRoamingOfInstalledProfile() {
        Esim.user(installed = true)
        val (root, tab) = Esim.tab(AppCategory.Esim)
        Esim.tap(tab.requireView(), R.id.esim_setup_content_card_button)
        val roaming = Market.next<EsimRoamingActivity>(root)
        Esim.tap(roaming.window.decorView, R.id.state_view_button)
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(roaming).nextStartedActivity.action)
        assertTrue(roaming.isFinishing)
    }

    /** The plan's country count opens the countries it covers. */
    @Test
    fun includedCountriesOfPlan() {
        Esim.user()
        val (root, tab) = Esim.tab(AppCategory.Esim)
        Esim.tap(tab.requireView(), "eSIM included countries count: 5")
        val countries = Market.next<IncludedCountriesActivity>(root)
        val shown = Esim.texts(countries)
        assertTrue(shown.toString(), shown.containsAll(listOf("Austria", "Germany", "Spain", "Switzerland", "United Kingdom")) && "India" !in shown)
    }

    /** The plan's help button offers e-mail, contact form and chat; e-mail opens a mail to eSIM support. */
    @Test
    fun esimHelp() {
        Esim.user()
        val (root, tab) = Esim.tab(AppCategory.Esim)
        Esim.tap(tab.requireView(), R.id.esim_package_trading_question_button)
        val sheet = root.findViewById<android.view.View>(R.id.help_sheet)!!
        assertEquals(listOf("Help visit FAQ", "Help start support chat", "Help contact support"), Esim.texts(sheet))
        val mailApp = android.content.ComponentName("org.mail", "org.mail.Compose")
        shadowOf(ctx.packageManager).apply {
            addOrUpdateActivity(android.content.pm.ActivityInfo().apply { packageName = mailApp.packageName; name = mailApp.className; exported = true })
            addIntentFilterForActivity(mailApp, android.content.IntentFilter(android.content.Intent.ACTION_SENDTO).apply { addCategory(android.content.Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }
        Esim.tap(sheet, "Help contact support")
        val mail = shadowOf(root).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_SENDTO, mail.action)
        assertEquals(ctx.getString(R.string.esim_support_email_address), mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)!!.single())
    }

    private fun dent(phone: String) = Market.server(phone, "/api/balance")[0]["balance"].asDouble()

    private fun gigabytes(phone: String) = Market.server(phone, "/api/profile/balance", emptyMap<String, Any>()).sumOf { it["available"].asDouble() }

    /** From the eSIM tab's [button] (a text or an id): Germany, its 2,500 DENT plan, paid with the DENT balance. The plan screen. */
    private fun buyEuropePlan(root: android.app.Activity, tab: android.view.View, button: Any): PackageSelectionActivity {
        if (button is Int) Esim.tap(tab, button) else Esim.tap(tab, button as String)
        val countries = Market.next<PackageCountrySelectionActivity>(root)
        AppLauncher.settle()
        Esim.tap(countries.window.decorView, "Germany")
        val plans = Market.next<PackageSelectionActivity>(countries)
        AppLauncher.settle()
        Esim.tap(plans.window.decorView, "2,500 DENT")
        val checkout = Market.next<PackageCheckoutSummaryActivity>(plans)
        AppLauncher.settle()
        Esim.tap(checkout.window.decorView, R.id.paymentOptionsBox)
        Esim.tap(checkout.findViewById(R.id.token_offer_payment_options_sheet), "DENT")
        Esim.tap(checkout.window.decorView, R.id.checkoutButton)
        return plans
    }

    /** A user without a plan picks a country and a plan and pays with DENT; the server books it, the app confirms it. */
    @Test
    fun buyEsimDataPlan() {
        val phone = Esim.user(plan = null)
        val (root, tab) = Esim.tab(AppCategory.Esim)
        val plans = buyEuropePlan(root, tab.requireView(), ctx.getString(R.string.esim_teaser_card_compatible_button))
        assertTrue(AppLauncher.texts(plans).toString(), "Germany" in AppLauncher.texts(plans))
        assertTrue("paid", AppLauncher.settle { dent(phone) == 7500.0 })
        assertEquals(1.0, gigabytes(phone), 0.0)
        assertEquals(SuccessActivity::class.java.name, shadowOf(plans).nextStartedActivity.component?.className)
    }

    /** The header's add-data button tops the installed plan up with another one, paid with DENT. */
    @Test
    fun topUpEsimBalance() {
        val phone = Esim.user(installed = true)
        val (root, tab) = Esim.tab(AppCategory.Esim)
        buyEuropePlan(root, tab.requireView(), R.id.esim_header_button)
        assertTrue("topped up", AppLauncher.settle { gigabytes(phone) == 2.0 })
        assertEquals(5000.0, dent(phone), 0.0)
    }

    /** The header's network location opens the locations of the server; the one chosen is saved there. */
    @Test
    fun changeNetworkLocation() {
        val phone = Esim.user(installed = true)
        Market.server(phone, "/api/esim/locations/set-preference", mapOf("iccid" to profile(phone)["iccid"].asText(), "locationId" to "location-AT"))
        val (root, tab) = Esim.tab(AppCategory.Esim)
        Esim.texts(tab.requireView())
        Market.pause() // the header's location shows once its animation has run
        Esim.tap(Esim.all(Esim.layout(tab.requireView()), android.view.View::class.java).first { it.javaClass.simpleName == "EsimHeaderChangeNetworkLocationView" })
        val sheet = root.findViewById<android.view.View>(R.id.esim_location_bottom_sheet)!!
        assertTrue(Esim.texts(sheet).containsAll(listOf("Germany", "United States")))
        Esim.tap(sheet, "Germany")
        assertTrue("location saved", AppLauncher.settle { profile(phone)["lastCountryCode"].asText() == "DE" })
    }

    /** On a phone without eSIM the tab introduces the plans and links to the list of eSIM phones. */
    @Test
    fun compatibilityCheckOnPhoneWithoutEsim() {
        Esim.user(plan = null)
        shadowOf(ctx.getSystemService(android.telephony.euicc.EuiccManager::class.java)).setIsEnabled(false)
        val (root, tab) = Esim.tab(AppCategory.Esim)
        Esim.tap(tab.requireView(), "Card")
        assertEquals(ctx.getString(R.string.link_esimSupportedDevices), shadowOf(root).nextStartedActivity.getStringExtra("url"))
    }
}
