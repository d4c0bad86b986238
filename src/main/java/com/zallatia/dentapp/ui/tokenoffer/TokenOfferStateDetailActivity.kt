/*
 * Shows the detail screen for one token offer purchase by hosting a detail fragment, and decides
 * where the back action leads. start puts the purchase metadata, a back target stored as an enum
 * ordinal, and optional contact, products, country set symbol and country codes extras into the
 * intent. onCreate reads the metadata back and finishes the screen if it is missing. onStart
 * attaches the fragment built from that metadata, and onBackPressed uses the stored target to pick
 * the next screen, reusing the intent extras for package selection and VoIP plan review.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import app.base.BaseActivity
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.account.AccountActivity
import com.zallatia.dentapp.ui.afterburner.AfterburnerActivity
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserActivity
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.zallatia.dentapp.ui.voip.VoipReviewPlanActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import app.core.DentRepository
import app.log.Logger
import app.nav.EntryPoint

class TokenOfferStateDetailActivity : BaseActivity() {

    /**
     * Built from purchaseMetadata on the first attach and reused on later attaches, so the same
     * instance is put back rather than a new one.
     */
    private lateinit var detailFragment: TokenOfferStateDetailFragment
    /**
     * Assigned in onCreate only when activityData is a TokenOfferPurchaseMetadata; otherwise the
     * activity finishes with it unset.
     */
    private lateinit var purchaseMetadata: TokenOfferPurchaseMetadata

    override fun refreshContent() {
    }

    override fun refreshOnResume() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_token_offer_transaction_detail)

        (activityData as? TokenOfferPurchaseMetadata)?.let {
            purchaseMetadata = it
        } ?: run {
            // Calling finish inside onCreate makes the framework go straight to onDestroy, so
            // onStart never tries to build the fragment without metadata; setupToolbar below still
            // runs first.
            Logger.logError("No metadata found!")
            finish()
        }

        setupToolbar()
    }

    private fun setupToolbar() {
        setToolbarTitle(R.string.transaction_detail_title)

        setSupportActionBar(toolbar)

        // Only Previous, which is also the default when no back target was passed, gets the light
        // action bar; every other target gets the dark one.
        when (backNavigation) {
            EntryPoint.Previous -> applyLightActionBar()
            else -> applyDarkActionBar()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow follows the same routing as the system back action.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, but the transaction is skipped when the fragment is already in the
        // manager, for example when returning from another screen.
        attachDetailFragmentIfNeeded()
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
    }

    private fun attachDetailFragment() {
        if (!this::detailFragment.isInitialized) {
            detailFragment = TokenOfferStateDetailFragment.newInstance(purchaseMetadata)
        }

        // Zero animation resources turn off enter and exit transitions, and replace removes
        // whatever already sits in fragment_container.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(R.id.fragment_container, detailFragment)
                .commit()
    }

    private fun attachDetailFragmentIfNeeded() {
        // True on the first start and whenever the cached instance is no longer among the
        // manager's fragments.
        if (!this::detailFragment.isInitialized
                || !supportFragmentManager.fragments.contains(detailFragment)) {
            attachDetailFragment()
        }
    }

    /**
     * Reads an extra written by start; like the getters below it re-reads the intent on each
     * access and yields null when start got no value.
     */
    private val contact: Contact?
        get() = intent.getParcelableExtra<Contact>(DentDefines.BundleKey.CONTACT_BUNDLE_KEY.name)

    /**
     * start stores the set as an ArrayList extra, and this turns it back into a set; null when no
     * products were passed.
     */
    private val products: Set<DataPlan.ProductType>?
        get() = intent.getParcelableArrayListExtra<DataPlan.ProductType>(DentDefines.BundleKey.PRODUCTS_BUNDLE_KEY.name)
                ?.toSet()

    private val countrySetSymbol: String?
        get() = intent.getStringExtra(DentDefines.BundleKey.COUNTRY_SET_SYMBOL_BUNDLE_KEY.name)

    private val countryCodes: Array<String>?
        get() = intent.getStringArrayExtra(DentDefines.BundleKey.COUNTRY_CODES_BUNDLE_KEY.name)

    override fun setupContent() {
    }

    /**
     * Previous pops the screen normally. Dashboard, Afterburner and the three tab targets open a
     * screen without finishing this one, while the other handled targets open a screen and then
     * finish.
     */
    override fun onBackPressed() {
        when (backNavigation) {
            EntryPoint.Previous -> super.onBackPressed()

            EntryPoint.Dashboard -> {
                RootActivity.start(this, AppCategory.Dashboard, true)
            }

            EntryPoint.Account -> {
                AccountActivity.start(this, true)
                finish()
            }

            EntryPoint.Afterburner -> {
                // A null intent leaves back without effect, and this screen stays open.
                val intent = AfterburnerActivity.createIntent(this) ?: return

                // CLEAR_TOP reuses an existing instance of the target in the task by closing the
                // activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }

            EntryPoint.CheckoutSummary -> {
                val intent = Intent(this, PackageCheckoutSummaryActivity::class.java)

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }

            EntryPoint.PackageSelection -> {
                var contact: Contact? = null
                var countryCodes: Array<String>? = null
                var countrySetSymbol: String? = null

                // eSIM products lead package selection by country set symbol or country codes, and
                // other products lead it by contact. For example, an eSIM product set with neither
                // country extra leaves both values null and only logs an error before navigating.
                if (DataPlan.isEsimType(products)) {
                    countrySetSymbol = this.countrySetSymbol
                    countryCodes = this.countryCodes

                    if (countrySetSymbol == null && countryCodes == null) {
                        Logger.logError("countrySetSymbol and countryCodes null, navigation is broken!")
                    }
                } else {
                    contact = this.contact
                }

                // The unset values and nulls fill parameters this screen has no data for; if no
                // intent comes back, back does nothing.
                val intent = PackageSelectionActivity.createIntent(
                    this,
                    contact,
                    false,
                    DentDefines.unsetValue,
                    DentDefines.unsetValue,
                    null,
                    this.products,
                    countrySetSymbol,
                    null,
                    countryCodes,
                    null
                ) ?: return

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }

            EntryPoint.AllPackages -> {
                val intent = PackageBrowserActivity.createIntent(this)

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }

            EntryPoint.EsimBrowsePlans -> {
                val intent = PackageBrowserActivity.createEsimDataPlansIntent(this)

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }

            EntryPoint.EsimTab -> {
                openTab(AppCategory.Esim)
            }

            EntryPoint.EarnTab -> {
                openTab(AppCategory.Earn)
            }

            EntryPoint.Marketplace -> {
                openTab(AppCategory.PackageTradingRoot)
            }

            EntryPoint.VoipPlanReview -> {
                // With a contact, the VoIP plan review reopens for it; without one, the app root
                // opens on the VoIP category.
                val contact = this.contact
                if (contact == null) {
                    RootActivity.start(this, AppCategory.Voip, true)
                } else {
                    VoipReviewPlanActivity.launch(this, contact, null, true)
                }
                finish()
            }

            else -> {}
        }
    }

    private fun openTab(selectedTab: AppCategory) {
        RootActivity.start(this, selectedTab, true)
    }

    /**
     * Turns the stored ordinal back into an EntryPoint, defaulting to Previous when the extra is
     * missing. For example, start writing EntryPoint.Account.ordinal makes this return Account,
     * since both sides index the same enum.
     */
    private val backNavigation: EntryPoint
        get() {
            val entryPointValue = intent.getIntExtra(DentDefines.BundleKey.BACK_NAVIGATION.name,
                    EntryPoint.Previous.ordinal)
            return EntryPoint.values()[entryPointValue]
        }

    companion object {

        /**
         * Returns false without launching when activity is null, and true once the intent is sent.
         * The navigation target becomes the back target, and each optional value is added only
         * when non-null.
         */
        fun start(
            activity: FragmentActivity?,
            tokenOfferPurchaseMetadata: TokenOfferPurchaseMetadata,
            onPurchaseSuccessNavigationTarget: EntryPoint = EntryPoint.Previous,
            contact: Contact? = null,
            products: Set<DataPlan.ProductType>? = null,
            countrySetSymbol: String? = null,
            countryCodes: Array<String>? = null
        ): Boolean {
            if (activity == null) {
                return false
            }

            // The metadata travels with the intent built here, and onCreate finishes the screen if
            // activityData does not yield it.
            val intent = BaseActivity.createIntent(activity, TokenOfferStateDetailActivity::class.java,
                    tokenOfferPurchaseMetadata)
            // Stored as an ordinal, so writing here and reading in backNavigation both rely on the
            // same declaration order of EntryPoint.
            intent.putExtra(DentDefines.BundleKey.BACK_NAVIGATION.name, onPurchaseSuccessNavigationTarget.ordinal)

            contact?.let { contact ->
                intent.putExtra(DentDefines.BundleKey.CONTACT_BUNDLE_KEY.name, contact)
            }

            products?.let { products ->
                intent.putParcelableArrayListExtra(DentDefines.BundleKey.PRODUCTS_BUNDLE_KEY.name,
                        ArrayList(products))
            }

            countrySetSymbol?.let { countrySetSymbol ->
                intent.putExtra(DentDefines.BundleKey.COUNTRY_SET_SYMBOL_BUNDLE_KEY.name, countrySetSymbol)
            }

            countryCodes?.let { countryCodes ->
                intent.putExtra(DentDefines.BundleKey.COUNTRY_CODES_BUNDLE_KEY.name, countryCodes)
            }

            activity.startActivity(intent)

            return true
        }
    }
}
