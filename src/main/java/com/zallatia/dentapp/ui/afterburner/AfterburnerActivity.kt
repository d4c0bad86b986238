package com.zallatia.dentapp.ui.afterburner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.transactionhistory.TransactionHistoryActivity
import com.zallatia.dentcore.model.AfterburnerAction
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import afterburner.CardDisplayType
import app.core.AfterburnerImageLoader
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.MockDataProvider
import app.deeplink.AfterburnerManager
import app.log.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Activity to display afterburners to the user.
 */
class AfterburnerActivity : BaseActivity() {

    /**
     * Entry points only open the screen once afterburner status has been loaded; otherwise they
     * return null or false.
     */
    companion object {
        /**
         * Build display model that is required for the activity.
         *
         * @param mode to show on screen
         * @return display model or null if related data is not available
         */
        private fun buildDisplayData(mode: Mode): AfterburnerDisplayData? {
            // With no afterburner status there is nothing to show, so createIntent returns null
            // and start and startFromFragment return false.
            if (DentRepository.getAfterburnerStatus() == null) {
                return null
            }

            val displayData = AfterburnerDisplayData(mode)
            // initialize runs before refreshState so the state is worked out on an already set-up
            // model.
            displayData.rebuildPercentMap()
            displayData.refresh()
            return displayData
        }

        /**
         * Determine which mode is currently active.
         *
         * @return membership overview if the user has a card, join otherwise
         */
        fun detectMode(): Mode {
            return when (AfterburnerManager.hasAfterburnerCard()) {
                true -> Mode.MembershipOverview
                false -> Mode.Join
            }
        }

        /**
         * Get an intent to start the activity.
         *
         * @param context to create the intent within
         * @param mode to show on screen
         * @return intent or null if related data is not available
         */
        fun createIntent(context: Context, mode: Mode = detectMode()): Intent? {
            // The default mode comes from detectMode() on every call, so it reflects whether the
            // user holds a card when the intent is built.
            val displayData = buildDisplayData(mode) ?: return null
            return BaseActivity.createIntent(context, AfterburnerActivity::class.java, displayData)
        }

        /**
         * Start the activity from an activity context.
         *
         * @param activity context to start the activity from
         * @param mode to show on screen
         * @return true if activity was started
         */
        fun start(activity: Activity, mode: Mode): Boolean {
            val intent = createIntent(activity, mode) ?: return false
            activity.startActivity(intent)
            return true
        }

        /**
         * Start the activity from an fragment context.
         *
         * @param fragment context to start the activity from
         * @param mode to show on screen
         * @return true if activity was started
         */
        fun startFromFragment(fragment: Fragment, mode: Mode): Boolean {
            // A detached fragment has no context; report "not started" instead of launching.
            val context = fragment.context ?: return false
            val intent = createIntent(context, mode) ?: return false
            fragment.startActivity(intent)
            return true
        }
    }

    /**
     * Modes that control how this activity behaves.
     */
    enum class Mode {
        MembershipOverview,
        Join
    }

    /* Members */
    private val cardFragment : AfterburnerCardFragment by lazy { createCardFragment() }
    private val checkoutFragment : AfterburnerCheckoutFragment by lazy { createCheckoutFragment() }
    private val overviewFragment : AfterburnerCardOverviewFragment by lazy { createOverviewFragment() }

    /** Stack keeping track of visited fragments. */
    private val fragmentStack = mutableListOf<NetworkObservingFragment>()

    /**
     * Cleared in onActivityResult for the share request code, or when no uri could be produced;
     * while it is set, further share requests are dropped.
     */
    private var sharePending = false // Set when the share dialog is open.

    private val useBackStack = true

    /**
     * Only these three events are registered; handleNotification ignores everything else.
     */
    override fun setupContent() {
        notificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
        notificationTypes.add(DentRepository.AppEvent.EventType.AFTERBURNER_STATUS_CHANGED)
        notificationTypes.add(DentRepository.AppEvent.EventType.AFTERBURNER_TYPES_CHANGED)
    }

    override fun shouldBackupActivityData(): Boolean {
        return useBackStack
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
        when(notification.eventType) {
            DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED -> refreshAccountMenu()
            DentRepository.AppEvent.EventType.AFTERBURNER_STATUS_CHANGED -> refreshDisplayData()
            DentRepository.AppEvent.EventType.AFTERBURNER_TYPES_CHANGED -> refreshDisplayData()
            else -> { /* Do nothing for unsupported events. */ }
        }
    }

    /**
     * The stack is filled only once, so later refreshes keep the fragment the user navigated to
     * instead of resetting to the initial one.
     */
    override fun refreshContent() {
        refreshAccountMenu()

        // Fill the fragment stack if necessary.
        if (hasFragmentStack().not()) {
            showInitialFragment()
        }
    }

    /**
     * Fresh account and afterburner data is requested on every resume; handleNotification updates
     * the screen on the matching change events.
     */
    override fun refreshOnResume() {
        DentRepository.refreshAccount(this)
        DentRepository.updateAfterburnerStatus(this)
        DentRepository.updateAfterburnerTypes(this)
    }

    /**
     * Fragments on the internal stack are popped first; the activity only closes when one or none
     * remain.
     */
    override fun onBackPressed() {
        if (handleBackNavigation().not()) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow behaves exactly like back, so it pops the fragment stack first.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Start a new screen in the app that lists the transaction history data for the required product types.
     */
    private fun openTransactionHistory() {
        TransactionHistoryActivity.start(this, setOf(DataPlan.ProductType.AFTERBURNER))
    }

    /**
     * Show a hardcoded network error.
     */
    private fun showNetworkError() {
        showError(ResponseErrorInfo.createDefaultError(this))
    }

    /**
     * Show the error dialog that is shown when the user tries to cancel instantly but is not able to.
     */
    private fun showCancelErrorDialog() {
        val title = getString(R.string.afterburner_summary_cancel_error_title)
        // Missing texts become empty strings, so the placeholders are removed rather than left
        // visible.
        val durationText = getDisplayData().minimumTermAmount() ?: ""
        val unitText = getDisplayData().minimumTermUnit() ?: ""
        // Example: durationText "30" and unitText "days" turn "#duration-placeholder
        // #unit-placeholder" into "30 days".
        val message = getString(R.string.afterburner_summary_cancel_error_description)
                .replace("#duration-placeholder",durationText)
                .replace("#unit-placeholder",unitText)
        val transactionHistoryButtonText = getString(R.string.afterburner_summary_cancel_error_history)
        val okayButtonText = getString(R.string.afterburner_summary_cancel_error_okay)

        val dialog = AlertDialog.Builder(this, R.style.AppTheme_DentDialog)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(transactionHistoryButtonText, { _, _ ->
                    openTransactionHistory()
                })
                .setPositiveButton(okayButtonText, null)
                .create()

        dialog.show()
    }

    /**
     * Show fragment for the provided flow.
     *
     * @param mode to show fragment for
     */
    private fun showFragmentForMode(mode: Mode) {
        val targetFragment = when (mode) {
            // Show card if user is not a member.
            Mode.Join -> cardFragment

            // Show overview if user is a member of the afterburner program.
            Mode.MembershipOverview -> overviewFragment
        }

        showFragment(targetFragment)
    }

    /**
     * Show a new fragment as the top level fragment.
     *
     * @param fragment to show in the app
     * @param addToBackStack true if provided fragment should be added to the backstack
     */
    private fun showFragment(fragment: NetworkObservingFragment, addToBackStack: Boolean = true ) {
        // No fragment transaction is started once the activity is no longer alive.
        if (isAlive().not()) {
            return
        }

        // Ignore new fragment if it is already showing.
        if (getCurrentFragment() == fragment && addToBackStack) {
            return
        }

        // Add the new fragment to the fragment stack.
        if (addToBackStack) {
            // The stack grows only here and shrinks only in handleBackNavigation. The fragments
            // are single lazy instances, so the same one can sit on the stack more than once.
            fragmentStack.add(fragment)
        }

        // Switch to the provided fragment.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .setCustomAnimations(0, 0, 0, 0)
                .commit()

        // Push the current display data after the switch so the new top fragment shows the latest
        // state.
        refreshCurrentFragment()
    }


    /**
     * Refresh data on the current fragment.
     */
    private fun refreshCurrentFragment() {
        // Fragments that don't implement AfterburnerDisplayDataHandler receive no data.
        val currentFragment = getCurrentFragment() as? AfterburnerDisplayDataHandler
        currentFragment?.onDisplayDataChanged(getDisplayData())
    }

    /**
     * Handle transition to a different fragment.
     */
    private fun handleFragmentTransition(from: NetworkObservingFragment, to: NetworkObservingFragment) {
        // Leaving the card for the overview recomputes the state before the overview is refreshed.
        if (from is AfterburnerCardFragment && to is AfterburnerCardOverviewFragment) {
            getDisplayData().refresh()
        } else if (from is AfterburnerCheckoutFragment && getDisplayData().currentAction() == AfterburnerAction.Cancel) {
            getDisplayData().setTargetAmount(getDisplayData().getTargetAmount())
        }
    }

    /**
     * Handle user request to cancel the afterburner program.
     */
    private fun handleCancelRequest() {
        // Cancelling needs funds; without them a dialog explains why and offers the transaction
        // history.
        if (getDisplayData().canCancel().not()) {
            showCancelErrorDialog()
        } else {
            // A cancel always starts the checkout at amount 0.
            getDisplayData().setTargetAmount(0.0)
            showCheckoutFragment()
        }
    }

    private fun createCardFragment(): AfterburnerCardFragment {
        val fragment = AfterburnerCardFragment.create()
        fragment.listener = object : AfterburnerCardFragment.Listener {
            override fun onActionClicked() {
                onCardActionCompleted()
            }

            override fun onBalanceChanged(newBalance: Double) {
                this@AfterburnerActivity.onBalanceChanged(newBalance)
            }
        }

        return fragment
    }

    private fun createCheckoutFragment(): AfterburnerCheckoutFragment {
        val fragment = AfterburnerCheckoutFragment.newInstance()
        // Each checkout outcome finishes this screen into a different success flow.
        fragment.setListener(object : AfterburnerCheckoutFragment.Listener {
            override fun onWithdrawn() {
                this@AfterburnerActivity.finishToWithdrawalSuccess()
            }

            override fun onDeposited() {
                this@AfterburnerActivity.finishToDepositSuccess()
            }

            override fun onCancelled() {
                this@AfterburnerActivity.finishToCancelSuccess()
            }
        })

        return fragment
    }

    private fun createOverviewFragment(): AfterburnerCardOverviewFragment {
        return AfterburnerCardOverviewFragment.newInstance(object : AfterburnerCardOverviewFragment.Listener {
            override fun onCardClicked() {
                shareMembershipCard()
            }

            override fun onBenefitsClicked() {
                handleCancelRequest()
            }

            override fun onRangeClicked() {
                openTransactionHistory()
            }

            override fun onBackClicked() {
                showCardFragment()
            }
        })
    }

    /**
     * Handle event where the balance has changed.
     *
     * @param newBalance of the current application user
     */
    private fun onBalanceChanged(newBalance: Double) {

    }

    /**
     * Handle the event where the user has completed the current action in the card fragment.
     */
    private fun onCardActionCompleted() {
        showCheckoutFragment()
    }

    /**
     * Show the card fragment.
     */
    private fun showCardFragment() {
        showFragment(cardFragment)    }

    /**
     * Show the checkout fragment.
     */
    private fun showCheckoutFragment() {
        showFragment(checkoutFragment)
    }

    /**
     * Refresh data we show on screen to something newer.
     */
    private fun refreshDisplayData() {
        getDisplayData().rebuildPercentMap()
        getDisplayData().refresh()
        refreshCurrentFragment()
    }

    /**
     * Store provided bitmap into the cache.
     *
     * @param fileName assigned to the bitmap
     */
    private fun saveImageToCache(image: Bitmap, fileName: String): Uri? {
        // Files live in an "images" folder under cacheDir; sharing under the same fileName
        // overwrites the previous file.
        val dir = File(cacheDir, "images")
        var uri : Uri? = null
        try {
            dir.mkdirs()
            val file = File(dir, "$fileName.png")
            FileOutputStream(file).use { fOut ->

                // PNG is lossless, so the quality value 100 has no effect.
                image.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                fOut.flush()
            }

            // The authority must match the app's FileProvider configuration for the file to get a
            // content uri.
            uri = FileProvider.getUriForFile(this, "com.zallatia.dentapp.fileprovider", file)
        } catch (e: IOException) {
            Logger.logInfo("IOException while trying to write file for sharing: ${e.message}")
        }

        return uri
    }

    /**
     * Start sharing activity if necessary.
     *
     * @param image Bitmap that user would like to share
     * @param fileName to display next to the image
     */
    private fun shareBitmap(image: Bitmap, fileName: String) {
        // Guards against repeated taps opening several share choosers.
        if (sharePending) {
            return // Ignore request if an intent has already been created to share this.
        }

        // Set before the file is written so requests arriving in the meantime are dropped too.
        sharePending = true
        val uri = saveImageToCache(image, fileName)
        launchShareIntent(uri)
    }

    /**
     * Launch system share intent.
     *
     * @param imageuri of the bitmap we would like to share
     */
    private fun launchShareIntent(imageuri: Uri?) {
        // No chooser is started, so no activity result will clear the flag; reset it here.
        if (imageuri == null) {
            Logger.logError("unable to share uri; uri is null")
            showNetworkError()
            sharePending = false
            return
        }

        AnalyticsManager.onShareCard(this)

        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            // Lets the chosen app read the content uri without storage permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = contentResolver.getType(imageuri)
            putExtra(Intent.EXTRA_STREAM, imageuri)
        }

        val title = getString(R.string.afterburner_share_card_title)
        val result = Intent.createChooser(intent, title)
        // The request code is the enum ordinal; onActivityResult matches the same ordinal.
        startActivityForResult(result, DentDefines.RequestCode.SHARE_AFTERBURNER_CARD.ordinal)
    }

    /**
     * Share the current user membership card if possible.
     */
    private fun shareMembershipCard() {
        // Without card data there is no image to render, so an error is shown instead.
        val card = getDisplayData().currentCard()

        if (card == null) {
            showNetworkError()
            return
        }

        AfterburnerImageLoader.requestImageForUser(
                card,
                CardDisplayType.Sharing,
                true) { imageResult ->

            when (imageResult) {
                is AfterburnerImageLoader.AfterburnerResult.Success -> {
                    // With no account name, the placeholder is replaced by an empty string.
                    val firstName = DentRepository.account?.firstName ?: ""
                    val template = getString(R.string.afterburner_card_file_name)
                    val title = template.replace("#name-placeholder", firstName)

                    shareBitmap(imageResult.bitmap, title)
                }

                is AfterburnerImageLoader.AfterburnerResult.Failure -> showNetworkError()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handle share result.
        if (requestCode == DentDefines.RequestCode.SHARE_AFTERBURNER_CARD.ordinal) {
            // The result code is ignored; both completion and cancellation allow a new share.
            sharePending = false
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_afterburner)

        // Set up the toolbar.
        setToolbarTitle(R.string.afterburner_program)
        setSupportActionBar(toolbar)
        applyLightActionBar()

        // If mode has not been provided explicitly, discover the mode that we should use.
        if (activityData == null) {
            Logger.logInfo("no explicit mode has been set, auto detecting it")
            activityData = AfterburnerActivity.buildDisplayData(AfterburnerActivity.detectMode())
        }
    }

    override fun onResume() {
        super.onResume()


        if (MockDataProvider.debugEnabled) {
            setAmountText(MockDataProvider.shortCode)
        }
    }

    override fun onStart() {
        super.onStart()

        clearAmountClick()
    }

    /**
     * Check whether a fragment is stored in the fragment list.
     */
    private fun hasFragmentStack() = fragmentStack.any()

    /**
     * Get the current fragment if the stack is not empty.
     */
    private fun getCurrentFragment(): NetworkObservingFragment? = fragmentStack.lastOrNull()

    /**
     * Get access to the data that we display.
     */
    private fun getDisplayData() = activityData as AfterburnerDisplayData

    /**
     * Check whether the stack contains multiple fragments.
     */
    private fun hasMultipleFragments() = fragmentStack.count() > 1

    /**
     * Show fragment that user is originally looking for.
     */
    private fun showInitialFragment() {
        showFragmentForMode(getDisplayData().currentMode())
    }

    /**
     * Handle back navigation.
     *
     * @return true if backstack was handled by us
     */
    private fun handleBackNavigation(): Boolean {
        // Only back navigate if we have enough fragments to do so.
        if (hasMultipleFragments().not()) {
           return false
        }

        // Go to the previous fragment.
        val previousIndex = fragmentStack.lastIndex
        if (previousIndex > 0) {
            // Remove the top entry and show the one below without pushing it again.
            val fragmentToRemove = fragmentStack.removeAt(previousIndex)
            val previousFragment = fragmentStack.last()
            // Runs before the switch so showFragment hands the updated display data to the
            // revealed fragment.
            handleFragmentTransition(fragmentToRemove, previousFragment)
            showFragment(previousFragment, addToBackStack = false)
            return true
        }

        return false
    }


    private fun finishToCancelSuccess() {
        // Requests fresh afterburner status and types before leaving.
        unregisterListeners()
        AfterburnerSuccessActivity.startCancel(this)
        // Finishing after starting the success screen keeps this screen out of the back history.
        finish()
    }

    /**
     * Quit the activity and launch the deposit success flow.
     */
    private fun finishToDepositSuccess() {
        unregisterListeners()
        AfterburnerSuccessActivity.startDeposit(this)
        finish()
    }

    private fun finishToWithdrawalSuccess() {
        unregisterListeners()
        AfterburnerSuccessActivity.startWithdrawal(this)
        finish()
    }

    private fun unregisterListeners() {
        DentRepository.updateAfterburnerStatus(this)
        DentRepository.updateAfterburnerTypes(this)
    }
}
