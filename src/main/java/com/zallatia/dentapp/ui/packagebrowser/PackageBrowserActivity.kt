/*
 * Single screen that hosts one package-browsing fragment, chosen by a Mode passed as an ordinal in
 * the launch intent. readModeFromIntent maps that ordinal to a Mode, and selectFragment maps the
 * Mode to a fragment. showFragment puts that fragment in the container in onCreate and again on
 * every onResume. When a hosted fragment reports a successful purchase, the ordinary flow launches
 * SuccessActivity. The eSIM flow either starts the install continuation or switches mode to
 * EsimPurchaseCompleted and shows the success fragment in place. Fragment-created and
 * success-shown callbacks reapply the toolbar for the current mode.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.api.PackageBuyRequest
import app.balance.CountryNames
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.EsimManager
import app.log.Logger
import app.nav.EntryPoint
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.esim.EsimBuyDataContinueSetupActivity
import com.zallatia.dentapp.ui.esim.buy.EsimBrowsePlansFragment
import com.zallatia.dentapp.ui.esim.buy.EsimPurchaseSuccessFragment
import com.zallatia.dentapp.ui.packageselection.PackageItemPurchaseListener
import com.zallatia.dentapp.ui.success.SuccessActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackageSearchMode
import com.zallatia.dentcore.model.packageitem.PackageItem

class PackageBrowserActivity : BaseActivity() {

    /**
     * Intents carry modes as ordinals, so reordering these entries changes which screen an
     * existing intent opens.
     */
    enum class Mode {
        AllPackages,

        MyPackages,

        EsimDataPlans,

        // Show completed purchase
        EsimPurchaseCompleted,

        // Package trading
        PackageTrading
        ;

        companion object {
            fun fromOrdinal(ordinal: Int): Mode? {
                // An out-of-range ordinal gives null; for example, 9 yields null, and
                // readModeFromIntent then falls back to AllPackages.
                return values().getOrNull(ordinal)
            }
        }
    }

    /**
     * The fragment is created lazily on first access in onCreate and then reused on later calls.
     * By then fragmentListener and purchaseListener, which are declared further down, are already
     * initialised; building it eagerly here would attach null listeners.
     */
    private val allPackagesFragment by lazy {
        AllPackagesFragment.newInstance().apply { attachPurchaseListeners(this) }
    }

    private val myPackagesFragment by lazy {
        MyPackagesFragment.newInstance().apply { attachPurchaseListeners(this) }
    }

    /**
     * This is a separate AllPackagesFragment instance, searching in PackageTrading mode with the
     * Marketplace entry point, so it never shares arguments with allPackagesFragment.
     */
    private val allPackageTradingPackagesFragment by lazy {
        AllPackagesFragment.newInstanceWithSearch(
            PackageSearchMode.PackageTrading,
            EntryPoint.Marketplace,
        ).apply { attachPurchaseListeners(this) }
    }

    /**
     * eSIM plans use esimPurchaseListener, so a successful purchase goes to the install-or-success
     * branch and not to SuccessActivity.
     */
    private val esimDataPlansFragment by lazy {
        EsimBrowsePlansFragment.create().apply { attachEsimListeners(this) }
    }

    /**
     * True between onStop and the next onStart; showFragment checks it so that no fragment
     * transaction is committed while the activity is stopped.
     */
    private var stopped = false
    /**
     * Assigned only by the eSIM success path and read when the purchase-success fragment is built.
     */
    private var countryName: String? = null
    private var mode = Mode.AllPackages

    private fun attachEsimListeners(fragment: PackageBrowserBaseFragment) {
        fragment.setListener(fragmentListener)
        // The argument types select different setListener overloads. The first stores the
        // fragment-created listener and the second takes the purchase listener, so both remain
        // attached.
        fragment.setListener(esimPurchaseListener)
    }

    private fun attachPurchaseListeners(fragment: PackageBrowserBaseFragment) {
        fragment.setListener(fragmentListener)
        fragment.setListener(purchaseListener)
    }

    private fun updateToolbarForMode() {
        // Only MyPackages and EsimPurchaseCompleted restyle the toolbar; every other mode keeps
        // the toolbar set in onCreate.
        when (mode) {
            Mode.MyPackages -> setupMyPackagesToolbar()
            Mode.EsimPurchaseCompleted -> setupEsimToolbar()
            Mode.AllPackages -> {} // Nothing
            else -> {}
        }
    }

    private fun setupEsimToolbar() {
        toolbar?.title = getString(R.string.esim_processing_toolbar_title)
        setSupportActionBar(toolbar)
        applyDarkActionBar()
        clearAmountClick()
    }

    private fun setupMyPackagesToolbar() {
        toolbar?.title = getString(R.string.my_packages_title)
        setSupportActionBar(toolbar)
        applyLightActionBar()
        refreshAccountMenu()
        clearAmountClick()
    }

    /**
     * All four BaseActivity hooks are left empty; the screen's content comes entirely from the
     * hosted fragment.
     */
    override fun handleNotification(notification: DentRepository.AppEvent) {
    }

    override fun refreshOnResume() {}

    override fun refreshContent() {}

    override fun setupContent() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes are compared by enum ordinal. Closing the success screen with the primary button
        // or back finishes this browser too, while any other result leaves it open.
        if (requestCode == DentDefines.RequestCode.SHOW_SUCCESS.ordinal) {
            // Success screen closed
            if (resultCode == DentDefines.ResultCode.SUCCESS_PRIMARY_BUTTON_CLICKED.ordinal ||
                    resultCode == DentDefines.ResultCode.SUCCESS_BACK_PRESSED.ordinal) {
                finish()
            }
        }
    }

    /**
     * The country reaches the shared allPackagesFragment through its arguments bundle, under the
     * same key the intent uses.
     */
    private fun countryPackagesFragment(iso3Code: String): NetworkObservingFragment {
        val bundle = Bundle().apply {
            putString(DentDefines.BundleKey.COUNTRY_KEY.name, iso3Code)
        }
        allPackagesFragment.arguments = bundle
        return allPackagesFragment
    }

    private fun selectFragment(): NetworkObservingFragment {
        // Only EsimPurchaseCompleted builds a new fragment on each call; every other mode returns
        // its cached lazy instance. For AllPackages, a blank intent country such as "" gives the
        // plain list, while "DEU" gives the country-filtered one.
        return when (mode) {
            Mode.MyPackages -> myPackagesFragment
            Mode.AllPackages -> if (getCountryFromIntent().isBlank()) allPackagesFragment else countryPackagesFragment(getCountryFromIntent())
            Mode.PackageTrading -> allPackageTradingPackagesFragment
            Mode.EsimDataPlans -> esimDataPlansFragment
            Mode.EsimPurchaseCompleted -> createEsimPurchaseSuccessFragment(countryName)
        }
    }

    private val fragmentListener = object : PackageBrowserBaseFragment.Listener {
        // Runs in each hosted fragment's onViewCreated, so the toolbar is reapplied after every
        // replacement.
        override fun onFragmentCreated(fragment: PackageBrowserBaseFragment) {
            updateToolbarForMode()
        }
    }

    override fun onBackPressed() {
        // The current mode's fragment is asked first; default back handling runs only when
        // finishActivity returns false.
        if (!selectFragment().finishActivity()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_package_browser)

        // The toolbar is installed before the mode is known; mode-specific styling follows later
        // via updateToolbarForMode.
        setSupportActionBar(toolbar)

        mode = readModeFromIntent()

        showCurrentFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The up arrow is routed through onBackPressed, so the hosted fragment can intercept
            // it in the same way as the back key.
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun readModeFromIntent(): Mode {
        val ordinal = intent.getIntExtra(MODE_KEY, Mode.AllPackages.ordinal)
        return Mode.fromOrdinal(ordinal) ?: Mode.AllPackages
    }

    override fun onResume() {
        super.onResume()

        // Re-commits the fragment for the current mode. This is how a mode switch made while the
        // activity was stopped still becomes visible.
        showCurrentFragment()
    }

    private fun showCurrentFragment() {
        // Select which fragment to show based on mode
        showFragment(selectFragment())
    }

    private fun showFragment(fragment: NetworkObservingFragment) {
        // A transaction is skipped while stopped or restoring state, because committing after
        // state is saved throws IllegalStateException. The mode is still updated in that case, so
        // the next onResume shows the right fragment.
        if (stopped || isRestoringState()) {
            return
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.package_browser_container, fragment)
            .commit()
    }

    override fun onStart() {
        super.onStart()
        stopped = false

        // In MyPackages mode the amount click is cleared on every start, not only when the toolbar
        // is first set up.
        if (mode == Mode.MyPackages) {
            clearAmountClick()
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    private fun getCountryFromIntent(): String {
        // A missing extra becomes "", which selectFragment treats as no country.
        return intent.getStringExtra(DentDefines.BundleKey.COUNTRY_KEY.name) ?: ""
    }

    private val purchaseListener = object : PackageItemPurchaseListener {
        override fun onPurchaseResult(
            success: Boolean,
            packageItem: PackageItem,
            packagePriceOffer: PackagePriceOffer,
            contact: Contact?,
        ) {
            // Failed purchases are ignored here. A success opens SuccessActivity as a Store
            // activation with the item and contact, and passes no products or phone number.
            if (success) {
                SuccessActivity.launchForActivation(
                    activity = this@PackageBrowserActivity,
                    products = null,
                    contact = contact,
                    phoneNumber = null,
                    packageItem = packageItem,
                    activationType = PackageBuyRequest.ActivationType.Store,
                )
            }
        }
    }

    private fun createEsimPurchaseSuccessFragment(countryName: String?): EsimPurchaseSuccessFragment {
        return EsimPurchaseSuccessFragment.newInstance(
            countryName = countryName,
            listener = object : EsimPurchaseSuccessFragment.Listener {

                override fun onContinue() {
                    finish()
                }

                override fun onShown() {
                    // Because mode is already EsimPurchaseCompleted at this point, this applies
                    // the dark eSIM processing toolbar.
                    updateToolbarForMode()
                }
            }
        )
    }

    private val esimPurchaseListener = object : PackageItemPurchaseListener {
        override fun onPurchaseResult(
            success: Boolean,
            packageItem: PackageItem,
            packagePriceOffer: PackagePriceOffer,
            contact: Contact?,
        ) {
            if (!success) {
                return
            }

            // Takes the first installable profile. When no profiles are loaded, profile is null, a
            // warning is logged, and needInstall ends up false.
            val profile = DentRepository.esimProfiles?.firstOrNull { it.isInstallable }
            if (profile == null) {
                Logger.logWarning("No profile loaded yet")
            }
            val isAndroid = EsimManager.isEsimSupported()
            // A supported device with an installable profile not yet installed goes to the setup
            // continuation and closes this screen. An installed profile, no profile or an
            // unsupported device shows the success fragment here.
            val needInstall = isAndroid && profile != null && !EsimManager.isProfileInstalled(profile)
            if (needInstall) {
                // Go continue on installation
                EsimBuyDataContinueSetupActivity.start(this@PackageBrowserActivity)

                // Close myself
                finish()
            } else {
                // Show purchase success
                mode = Mode.EsimPurchaseCompleted
                countryName = CountryNames.getPackageDisplayName(packageItem)

                showCurrentFragment()
            }
        }
    }

    companion object {
        /**
         * Extra key under which the Mode ordinal travels in the intent.
         */
        private const val MODE_KEY = "MODE_KEY"

        fun createIntent(context: Context): Intent {
            // Always starts in AllPackages mode; startActivityForCountry adds the country extra to
            // this same intent.
            return Intent(context, PackageBrowserActivity::class.java)
                .apply { putExtra(MODE_KEY, Mode.AllPackages.ordinal) }
        }

        fun startActivity(context: Context?) {
            // A null context makes the call a silent no-op, and startActivityForCountry and
            // startEsimDataPlans behave the same way.
            if (context == null) {
                return
            }
            val intent = createIntent(context)

            context.startActivity(intent)
        }

        fun startActivityForCountry(context: Context?, iso3Code: String) {
            if (context == null) {
                return
            }

            val intent = createIntent(context)
            intent.putExtra(DentDefines.BundleKey.COUNTRY_KEY.name, iso3Code)

            context.startActivity(intent)
        }

        fun startEsimDataPlans(context: Context?) {
            if (context == null) {
                return
            }

            context.startActivity(createEsimDataPlansIntent(context))
        }

        fun createEsimDataPlansIntent(context: Context): Intent {
            return Intent(context, PackageBrowserActivity::class.java)
                .apply { putExtra(MODE_KEY, Mode.EsimDataPlans.ordinal) }
        }
    }
}
