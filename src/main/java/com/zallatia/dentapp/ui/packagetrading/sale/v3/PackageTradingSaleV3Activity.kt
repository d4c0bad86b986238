/*
 * Drives a multi-step screen for selling a package. It loads contract and eSIM balances through
 * DentRepository, picks a State from the result, and rebuilds a list of StepData whose fragments
 * it swaps into the view's container. State changes go through setState, which calls updateSteps
 * to rebuild the step list, while moving between steps goes through setCurrentStep and showStep.
 * One PackageTradingSaleProgressData instance is shared by the step fragments and is handed to
 * PackageTradingSellPackageActivity when the continue action runs past the last step. Repository
 * notifications about available package sales feed back into refreshState.
 */
package com.zallatia.dentapp.ui.packagetrading.sale.v3

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.core.AnalyticsManager
import app.core.DentRepository
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleProgressData
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStep
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStepBaseFragment
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStepLoading
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStepNoPackages
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSellPackageActivity
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSellRoot
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.PackageSale

/**
 * Receives onSelectionRequested from the step fragments, because createStepData sets this activity
 * as each fragment's listener.
 */
class PackageTradingSaleV3Activity : BaseActivity(),
    PackageTradingSaleStepBaseFragment.PackageTradingSaleStepBaseFragmentListener {
    /**
     * Coarse screen state chosen by refreshState; updateSteps maps Loading and NoPackages to one
     * step each, and SalePackage to the size and price steps.
     */
    enum class State {
        Loading,
        NoPackages,
        SalePackage
    }

    /**
     * Kinds of step that createStepData can build; the ordinal becomes the PackageTradingSaleStep
     * index, so reordering these values changes those indices.
     */
    enum class Step {
        Loading,
        NoPackages,
        PackageSize,
        Price
    }

    /**
     * Title and optional icon resource for one navigation button; showStep treats an icon id of 0
     * as no icon.
     */
    private class ButtonData(private val title: String, private val iconId: Int?) {
        fun getIconId(): Int? {
            return iconId
        }

        fun getTitle(): String {
            return title
        }
    }

    private class NavigationData(
        private val showsUpperNavigation: Boolean,
        private val showsLowerNavigation: Boolean
    ) {
        fun isLowerNavigationVisible(): Boolean {
            return showsLowerNavigation
        }
    }

    /**
     * Bundles a step's fragment with the button and navigation settings that showStep applies; as
     * a plain class it is matched by identity in setCurrentStep and in the indexOf calls of the
     * find methods.
     */
    private class StepData(
        private val step: PackageTradingSaleStep,
        private val fragment: PackageTradingSaleStepBaseFragment,
        private val backButtonData: ButtonData,
        private val nextButtonData: ButtonData,
        private val navigationData: NavigationData
    ) {
        fun getBackIconId(): Int? {
            return backButtonData.getIconId()
        }

        fun getBackTitle(): String {
            return backButtonData.getTitle()
        }

        fun getFragment(): PackageTradingSaleStepBaseFragment {
            return fragment
        }

        fun getNextIconId(): Int? {
            return nextButtonData.getIconId()
        }

        fun getNextTitle(): String {
            return nextButtonData.getTitle()
        }

        fun isLowerNavigationVisible(): Boolean {
            return navigationData.isLowerNavigationVisible()
        }

        fun getStep(): PackageTradingSaleStep {
            return step
        }
    }

    /**
     * Filled from the eSIM balance callback; while it is non-empty, loadAvailablePackages(false)
     * skips reloading.
     */
    var availablePackages: List<PackageSale> = emptyList()
    private var currentStep: StepData? = null
    /**
     * Shared by every step fragment and passed on to the sell screen; showStep seeds its package
     * sale from selectedPackage only while it has none.
     */
    private val progressData = PackageTradingSaleProgressData()
    private lateinit var mainView: PackageTradingSaleV3ActivityView
    /**
     * Ordered steps for the current state; the show...Step methods clear and refill it, and
     * navigation moves through it by index.
     */
    private val steps = mutableListOf<StepData>()

    // Package sale matching the balance item this screen was opened for.
    private var selectedPackage: PackageSale? = null
    /**
     * Starts as Loading, so the setState(State.Loading) call in onCreate returns early, which is
     * why onCreate also calls updateSteps directly.
     */
    private var state: State = State.Loading

    /**
     * Null when the screen was started without a ContractBalanceItem or with activity data of
     * another type.
     */
    private val contractBalanceItem: ContractBalanceItem?
        get() = activityData as? ContractBalanceItem

    private val hasPreviousStep: Boolean
        get() = findPreviousStep() != null

    /**
     * Falls back to PackageTradingSellRoot.Unknown when the extra is absent or is not a
     * PackageTradingSellRoot.
     */
    private val sellRoot: PackageTradingSellRoot
        get() = intent?.extras
            ?.getSerializable(DentDefines.BundleKey.PACKAGE_TRADING_SELL_ROOT.name) as? PackageTradingSellRoot
            ?: PackageTradingSellRoot.Unknown

    /**
     * Builds a fresh fragment and StepData for one step kind, starting from shared defaults (back
     * title, continue title, right chevron, back icon 0, navigation shown) and overriding them per
     * kind. For example, Price keeps the back title and gains a left chevron, while Loading blanks
     * the back title and hides the lower navigation.
     */
    private fun createStepData(step: Step): StepData {
        var fragment: PackageTradingSaleStepBaseFragment
        var stepData: PackageTradingSaleStep
        var showsNavigation = true
        var title = getString(R.string.sell_button_back)
        var nextTitle = getString(R.string.sell_button_continue)
        var backIconId = 0
        var nextIconId = R.drawable.ic_globe_nav_chevron_right_grey24
        var showsUpperNavigation = true

        when (step) {
            Step.Loading -> {
                fragment = PackageTradingSaleStepLoading()
                stepData = PackageTradingSaleStep(step.ordinal, "", true)
                title = ""
                showsUpperNavigation = false
                showsNavigation = false
            }
            Step.NoPackages -> {
                fragment = PackageTradingSaleStepNoPackages()
                stepData = PackageTradingSaleStep(step.ordinal, "", true)
                title = ""
                nextTitle = getString(R.string.sell_button_cancel)
                showsUpperNavigation = false
            }
            Step.PackageSize -> {
                fragment = PackageTradingSaleStepSizeV3Fragment.newInstance()
                stepData = PackageTradingSaleStep(step.ordinal, amountTitle(), true)
                title = ""
                nextTitle = getString(R.string.marketplace_ruler_button_set_and_continue)
            }
            Step.Price -> {
                fragment = PackageTradingSaleStepPriceV3Fragment()
                stepData = PackageTradingSaleStep(
                    step.ordinal,
                    getString(R.string.package_trading_sale_step_price),
                    false
                )
                nextTitle = getString(R.string.package_trading_set_price_create_listing_button)
                backIconId = R.drawable.ic_globe_nav_chevron_left_grey24
            }
        }

        // Each fragment gets its step descriptor and this activity as listener before it is shown.
        fragment.step = stepData
        fragment.listener = this

        return StepData(
            stepData,
            fragment,
            ButtonData(title, backIconId),
            ButtonData(nextTitle, nextIconId),
            NavigationData(showsUpperNavigation, showsNavigation)
        )
    }

    // --- Step navigation ------------------------------------------------------

    private fun findNextStep(): StepData? {
        // With no current step, the first step counts as next, so the first goToNextStep shows
        // steps[0].
        val current = currentStep ?: return steps.firstOrNull()

        val index = steps.indexOf(current)
        // With steps [size, price] and price current, index 1 equals size - 1, so null is returned
        // and goToNextStep opens the sell screen.
        if (index == steps.size - 1) return null

        return steps.getOrNull(index + 1)
    }

    private fun findPreviousStep(): StepData? {
        // With no current step, the first step is returned, so hasPreviousStep is true whenever
        // steps exist and none is current.
        val current = currentStep ?: return steps.firstOrNull()

        val index = steps.indexOf(current)
        // At the first step there is nothing to go back to, so onBackPressed falls through to the
        // default handling.
        if (index == 0) return null

        return steps.getOrNull(index - 1)
    }

    private val stepList: List<PackageTradingSaleStep>
        get() = steps.map { it.getStep() }

    /**
     * Runs on the continue click. In NoPackages, where that button reads cancel, it leaves through
     * onBackPressed; in every other state it advances.
     */
    private fun handleBack() {
        if (state == State.NoPackages) {
            onBackPressed()
            return
        }

        goToNextStep()
    }

    /**
     * A repeat of the current step is ignored, so its fragment is not replaced again; null clears
     * currentStep without touching the view.
     */
    private fun setCurrentStep(stepData: StepData?) {
        if (stepData == currentStep) {
            return
        }

        currentStep = stepData
        if (stepData != null) {
            showStep(stepData)
        }
    }

    /**
     * Only a real change rebuilds the steps, so repeated refreshState calls with the same result
     * leave the current step and fragment in place.
     */
    private fun setState(value: State) {
        if (state == value) {
            return
        }

        state = value
        updateSteps()
    }

    // --- View wiring ----------------------------------------------------------

    private fun setupListeners() {
        mainView.viewListener = object : PackageTradingSaleV3ActivityView.Listener {
            override fun onBackClicked() {
                onBackPressed()
            }

            override fun onPackageSaleSelected(packageSale: PackageSale) {
                onPackageSold(packageSale)
            }

            override fun onContinueClicked() {
                handleBack()
            }
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        setToolbarTitle("")
        setSupportActionBar(toolbar)
        applyLightActionBar()
    }

    /**
     * Replaces all steps with a single loading step and shows it.
     */
    private fun showLoadingStep() {
        steps.clear()

        val stepData = createStepData(Step.Loading)
        steps.add(stepData)
        mainView.steps = stepList
        setCurrentStep(stepData)
    }

    // --- Step transitions -----------------------------------------------------

    private fun goToNextStep() {
        val nextStep = findNextStep()
        // Past the last step, the flow leaves for PackageTradingSellPackageActivity, carrying
        // progressData.
        if (nextStep == null) {
            openSellPackageScreen()
            return
        }

        setCurrentStep(nextStep)
    }

    private fun showNoPackagesStep() {
        steps.clear()

        val stepData = createStepData(Step.NoPackages)
        steps.add(stepData)
        mainView.steps = stepList
        setCurrentStep(stepData)
    }

    private fun goToPreviousStep() {
        val previousStep = findPreviousStep() ?: return
        setCurrentStep(previousStep)
    }

    /**
     * Adds size before price, the order that findNextStep and findPreviousStep rely on, and opens
     * on the size step.
     */
    private fun showPackageSteps() {
        steps.clear()

        val sizeStep = createStepData(Step.PackageSize)
        steps.add(sizeStep)

        val priceStep = createStepData(Step.Price)
        steps.add(priceStep)
        mainView.steps = stepList
        setCurrentStep(sizeStep)
    }

    private fun amountTitle(): String {
        return getString(R.string.title_amount)
    }

    // --- Step rendering -------------------------------------------------------

    private fun showStep(stepInfo: StepData) {
        // When isAlive() is false, currentStep stays updated but no fragment or button change
        // happens.
        if (!isAlive()) {
            return
        }

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(mainView.fragmentContainerId, stepInfo.getFragment())
            .commit()
        // Runs the replace immediately, so the new fragment is attached before progressData and
        // the buttons are set below.
        supportFragmentManager.executePendingTransactions()

        // Seeds the shared progress only once, so a sale chosen later through onPackageSold is not
        // overwritten by selectedPackage.
        if (progressData.getPackageSale() == null) {
            progressData.setPackageSale(selectedPackage)
        }

        stepInfo.getFragment().progressData = progressData

        mainView.backButtonTitle = stepInfo.getBackTitle()
        mainView.continueButtonTitle = stepInfo.getNextTitle()

        // Steps other than Price keep backIconId 0, which this filter turns into a null back icon.
        val backIcon = stepInfo.getBackIconId()?.takeIf { it != 0 }?.let {
            ContextCompat.getDrawable(this, it)
        }
        mainView.backButtonIcon = backIcon

        val nextIcon = stepInfo.getNextIconId()?.takeIf { it != 0 }?.let {
            ContextCompat.getDrawable(this, it)
        }
        mainView.continueButtonIcon = nextIcon
        mainView.lowerNavigationVisible = stepInfo.isLowerNavigationVisible()
    }

    private fun openSellPackageScreen() {
        PackageTradingSellPackageActivity.start(
            this,
            progressData,
            sellRoot
        )
    }

    /**
     * Loads packages unless some are cached and force is false, and returns true on every path.
     * Contract balances are refreshed first; an error there sets NoPackages without fetching eSIM
     * balances. Otherwise the eSIM callback stores the packages, resolves selectedPackage for this
     * screen's balance item and re-derives the state, ignoring its second argument.
     */
    private fun loadAvailablePackages(force: Boolean): Boolean {
        if (availablePackages.isNotEmpty() && !force) {
            return true
        }

        setState(State.Loading)

        DentRepository.updateContractBalances(forceUpdate = true) { contracts, error ->
            if (error != null) {
                setState(State.NoPackages)
                return@updateContractBalances
            }

            DentRepository.updateEsimDataBalances(this) { packages, _ ->
                availablePackages = packages

                selectedPackage = DentRepository.findPackageSaleForBalance(contractBalanceItem)

                refreshState()
            }
        }

        return true
    }

    private fun finishSale() {
        showAccountBalance()
    }

    // --- Observers / lifecycle ------------------------------------------------

    override fun setupContent() {
        // Subscribes to sales-change events, which arrive in handleNotification.
        notificationTypes.add(DentRepository.AppEvent.EventType.AVAILABLE_PACKAGE_SALES_CHANGED)
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.AVAILABLE_PACKAGE_SALES_CHANGED -> {
                onAvailableSalesChanged()
            }
            else -> {}
        }
    }

    /**
     * Re-derives the state, then calls showAccountBalance through finishSale.
     */
    override fun refreshContent() {
        refreshState()
        finishSale()
    }

    /**
     * Each resume refreshes withdrawal limits and the account, and reloads packages only when none
     * are cached.
     */
    override fun refreshOnResume() {
        DentRepository.fetchWithdrawalLimits(this)
        DentRepository.refreshAccount(this)
        loadAvailablePackages(false)
    }

    /**
     * Skips the repository's is-updating check, so the state follows the current available sales
     * even while an update runs.
     */
    private fun onAvailableSalesChanged() {
        refreshState(false)
    }

    /**
     * Back first closes the source selection, then steps back, and leaves the screen only from the
     * first step.
     */
    override fun onBackPressed() {
        if (mainView.isSourceSelectionShown()) {
            mainView.hideSourceSelection()
            return
        }

        if (hasPreviousStep) {
            goToPreviousStep()
            return
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout root must be a PackageTradingSaleV3ActivityView, otherwise this cast throws.
        mainView = layoutInflater.inflate(
            R.layout.activity_trading_package_sale_v3,
            null,
            false
        ) as PackageTradingSaleV3ActivityView
        setContentView(mainView)

        setupListeners()
        setState(State.Loading)
        updateSteps()
    }

    /**
     * Ignores the flag and shows the view's selection for the sale in progress; it does nothing
     * while no sale is set.
     */
    override fun onSelectionRequested(showSelectionForSingleItem: Boolean) {
        val sale = progressData.getPackageSale() ?: return
        mainView.showPackageSale(sale)
    }

    /**
     * Stops when updatePackageSale returns false. Otherwise it re-derives the state, which may
     * rebuild the steps, and tells the current step that its progress changed.
     */
    private fun onPackageSold(newPackage: PackageSale) {
        if (!progressData.updatePackageSale(newPackage)) {
            return
        }

        refreshState()

        currentStep?.getFragment()?.onProgressDataChanged()
    }

    override fun onResume() {
        super.onResume()

        AnalyticsManager.trackActivityScreen(this)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Chooses the state in priority order: an update of available sales in progress (when checked)
     * gives Loading, an empty sales list gives NoPackages, a resolved selectedPackage gives
     * SalePackage, and anything else keeps the current state. For example, with no update running,
     * two sales available, selectedPackage null and state Loading, the state stays Loading and
     * continue stays disabled.
     */
    private fun refreshState(shouldCheckIsUpdatingAvailablePackageSales: Boolean = true) {
        val newState = if (shouldCheckIsUpdatingAvailablePackageSales && DentRepository.isUpdatingAvailablePackageSales())
            State.Loading else
            if (DentRepository.getAvailablePackageSales().isEmpty()) State.NoPackages else
                if (selectedPackage != null) State.SalePackage else state

        setState(newState)

        // Continue is enabled only in SalePackage and NoPackages; in NoPackages, handleBack turns
        // it into a cancel.
        mainView.continueButtonEnabled = state == State.SalePackage || state == State.NoPackages
    }

    private fun updateSteps() {
        when (state) {
            State.Loading -> {
                showLoadingStep()
            }
            State.SalePackage -> {
                showPackageSteps()
            }
            State.NoPackages -> {
                showNoPackagesStep()
            }
        }
    }

    companion object {
        /**
         * Passes the balance item as activity data and the sell root as an extra, starts the
         * screen and always returns true.
         */
        fun start(
            activity: BaseActivity,
            balanceItem: ContractBalanceItem?,
            packageTradingSellRoot: PackageTradingSellRoot
        ): Boolean {
            val intent = BaseActivity.createIntent(
                activity,
                PackageTradingSaleV3Activity::class.java,
                balanceItem
            )

            intent.putExtra(
                DentDefines.BundleKey.PACKAGE_TRADING_SELL_ROOT.name,
                packageTradingSellRoot
            )
            activity.startActivity(intent)

            return true
        }
    }
}
