/*
 * Runs a single package sale and then routes the user onward. onCreate reads the sale data, and
 * onStart calls startSale, which moves the state from Neutral to PackageSaleInProgress, shows the
 * loading fragment and asks DentRepository to sell. handleNotification receives the two event
 * types registered in setupContent and sets the final state; on success it opens the success
 * screen. onActivityResult handles the SHOW_SUCCESS request code, and the PackageTradingSellRoot
 * passed to start decides which screen opens next. The state also decides what back navigation
 * does.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.success.SuccessActivity
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentcore.network.base.NetworkError

class PackageTradingSellPackageActivity: BaseActivity() {

    /**
     * Neutral is the only state from which startSale sends a sale; onBackPressed ignores back
     * while a sale is in progress and goes to the root screen after success.
     */
    enum class State {
        Neutral,
        PackageSaleInProgress,
        PackageSaleFinishedWithSuccess,
        PackageSaleFinishedWithError
    }

    companion object {
        /**
         * Puts the sale data in through createIntent and the sell root under the
         * PACKAGE_TRADING_SELL_ROOT key, which getRoot reads back later to choose where to go
         * after success.
         */
        fun start(activity: BaseActivity, data: PackageTradingSaleProgressData, packageTradingSellRoot: PackageTradingSellRoot) {
            val intent = BaseActivity.createIntent(activity, PackageTradingSellPackageActivity::class.java, data)
            intent.putExtra(DentDefines.BundleKey.PACKAGE_TRADING_SELL_ROOT.name, packageTradingSellRoot)
            activity.startActivity(intent)
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * Variables
     */
    private var state: State = State.Neutral
    /**
     * Null when the activity data is missing or of another type; startSale then reports
     * invalidPackageSaleData instead of selling.
     */
    private var saleData: PackageTradingSaleProgressData? = null

    private val loadingFragment: PackageTradingSellPackageLoadingFragment by lazy { PackageTradingSellPackageLoadingFragment.newInstance() }

    /* ---------------------------------------------------------------------------------------------
     * Private functions
     */
    private fun getRoot(): PackageTradingSellRoot {
        // A missing extra or an object of another type falls back to Unknown, which sends the user
        // to the root screen after success.
        val rootObject = this.intent?.extras?.getSerializable(DentDefines.BundleKey.PACKAGE_TRADING_SELL_ROOT.name)
        return if (rootObject is PackageTradingSellRoot) {
            rootObject
        } else {
            PackageTradingSellRoot.Unknown
        }
    }

    private fun isNeutral(): Boolean {
        return state == State.Neutral
    }

    private fun markSaleSucceeded() {
        state = State.PackageSaleFinishedWithSuccess

        openSuccessScreen()
    }

    private fun markSaleFailed() {
        state = State.PackageSaleFinishedWithError
    }

    private fun startSale(): Boolean {
        // onStart runs each time the screen returns to the foreground, so this guard keeps a
        // second sale from being sent once the state has left Neutral; a failed sale stays
        // PackageSaleFinishedWithError and is not resent here.
        if (!isNeutral()) {
            return false
        }

        val packageSale = saleData?.getPackageSale()
        val selectedPrice = saleData?.getSelectedPrice()
        if (packageSale == null || selectedPrice == null) {
            // The state stays Neutral on this path, so the next onStart checks the data again.
            DentRepository.setError(ResponseErrorInfo.createForStatus(this, NetworkError.StatusCode.invalidPackageSaleData))
            return false
        }

        // Set before the request, so a back press during the sale is ignored and a repeated
        // onStart does not sell twice.
        state = State.PackageSaleInProgress

        showLoadingFragment()

        // Lot and amount may be null and are passed on unchecked; only the package and price are
        // required above.
        DentRepository.sellPackage(DentApplication.appContext, packageSale, selectedPrice, saleData?.getSelectedLot(), saleData?.getSelectedAmountValue())

        return true
    }

    private fun setUpToolbar() {
        setToolbarTitle(R.string.sell_pending_title)
        setSupportActionBar(toolbar)
    }

    private fun showLoadingFragment() {
        // Replaces the container content with the one lazily created loading fragment, using zero
        // animation resources so it shows without a transition.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.fragment_container, loadingFragment)
            .commit()
    }

    private fun openSuccessScreen() {
        SuccessActivity.start(this, getRoot())
    }

    private fun openCategory(appCategory: AppCategory) {
        RootActivity.start(this, appCategory, true)
    }

    /**
     * Starts RootActivity with no extras and finishes this activity, so back cannot return to the
     * completed sale.
     */
    private fun openRootScreen() {
        startActivity(Intent(this, RootActivity::class.java))

        finish()
    }

    /* ---------------------------------------------------------------------------------------------
     * Overridden functions
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A failed cast gives null rather than throwing; startSale reports that case.
        saleData = activityData as? PackageTradingSaleProgressData

        setContentView(R.layout.activity_package_trading_sell_package)
        setUpToolbar()
    }

    override fun onStart() {
        super.onStart()

        startSale()
    }

    override fun onBackPressed() {
        when (state) {
            // Back is swallowed while the request is running.
            State.PackageSaleInProgress -> { return }
            State.PackageSaleFinishedWithSuccess -> {
                openRootScreen()
                return
            }
            else -> { }
        }

        // Neutral and error states use the default back behaviour.
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button follows the same back rules.
                onBackPressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun refreshOnResume() {

    }

    override fun refreshContent() {

    }

    override fun setupContent() {
        // handleNotification acts only on these two types; any other type falls into its empty
        // branch.
        notificationTypes.add(AppEvent.EventType.PACKAGE_SALE_PLACED)
        notificationTypes.add(AppEvent.EventType.ERROR_OCCURRED)
    }

    override fun handleNotification(notification: AppEvent) {
        when (notification.eventType) {
            AppEvent.EventType.PACKAGE_SALE_PLACED -> {
                markSaleSucceeded()
            }

            AppEvent.EventType.ERROR_OCCURRED -> {
                // Any ERROR_OCCURRED event sets the failed state, whatever the current state;
                // nothing is shown from here.
                markSaleFailed()
            }

            else -> {

            }
        }
    }

    override fun onErrorRetry(error: ResponseErrorInfo?) {
        // Retrying an error closes this screen instead of sending the sale again.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Codes are compared by enum ordinal, and only the three success results are acted on.
        if (requestCode == DentDefines.RequestCode.SHOW_SUCCESS.ordinal) {
            if (resultCode == DentDefines.ResultCode.SUCCESS_PRIMARY_BUTTON_CLICKED.ordinal ||
                resultCode == DentDefines.ResultCode.SUCCESS_SECONDARY_BUTTON_CLICKED.ordinal ||
                resultCode == DentDefines.ResultCode.SUCCESS_BACK_PRESSED.ordinal) {

                when (getRoot()) {
                    PackageTradingSellRoot.MarketplaceTab -> {
                        openCategory(AppCategory.PackageTradingRoot)
                    }
                    // For example, primary or back opens Esim, and secondary opens
                    // PackageTradingRoot.
                    PackageTradingSellRoot.DataTab -> {
                        if (resultCode == DentDefines.ResultCode.SUCCESS_PRIMARY_BUTTON_CLICKED.ordinal ||
                            resultCode == DentDefines.ResultCode.SUCCESS_BACK_PRESSED.ordinal) {
                            openCategory(AppCategory.Esim)
                        }
                        else if (resultCode == DentDefines.ResultCode.SUCCESS_SECONDARY_BUTTON_CLICKED.ordinal) {
                            openCategory(AppCategory.PackageTradingRoot)
                        }
                    }
                    PackageTradingSellRoot.Unknown -> {
                        openRootScreen()
                    }
                    else -> {}
                }
            }
        }
    }
}
