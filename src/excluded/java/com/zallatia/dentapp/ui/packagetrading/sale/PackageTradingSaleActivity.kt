/*
 * Runs a step-by-step wizard for putting a package up for sale, choosing between a loading screen,
 * a "no packages" screen and a three-step sale flow based on AccountManager's available package
 * sales and its retrieval flag. Each state rebuilds the step list as StepData entries, each
 * pairing a fresh fragment with its button titles, icons and navigation visibility, then shows the
 * first entry. Continue and back move through that list, and continuing past the last step hands
 * the shared saleProgressData to PackageTradingSellPackageActivity. The one saleProgressData
 * instance is passed to every step fragment, and its sale and packageItem are filled in the first
 * time a step is shown. An AVAILABLE_PACKAGE_SALES_CHANGED notification re-evaluates the state
 * without going back to loading.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentcore.managers.SessionManager
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.activities.BaseToolbarActivity

class PackageTradingSaleActivity : BaseToolbarActivity() {
    companion object {
        /**
         * Puts the optional item into the intent through createIntent, where getPackageItem later
         * reads it, and returns true whatever happens.
         */
        fun start(activity: BaseToolbarActivity, item: PackageItem? = null): Boolean {
            activity.startActivity(BaseToolbarActivity.createIntent(activity, PackageTradingSaleActivity::class.java, item))
            return true
        }
    }

    /**
     * Assigned in onCreate, and every state and step method writes to it, so none of them may run
     * before onCreate.
     */
    private lateinit var mainView: PackageTradingSaleActivityView
    /**
     * Starting as Loading makes the setState(State.Loading) call in onCreate a no-op, which is why
     * onCreate calls applyState itself.
     */
    private var state: State = State.Loading
    /**
     * Shared by every step fragment and never reset when the step list is rebuilt, so values set
     * in one step stay visible to the next.
     */
    private var saleProgressData = PackageTradingSaleProgressData()
    private var currentStep: StepData? = null
    /**
     * Cleared and refilled on each state change, and the order of entries is the order of
     * navigation.
     */
    private var steps = mutableListOf<StepData>()

    enum class State {
        Loading,
        NoPackages,
        SalePackage
    }

    // region Navigation

    private fun getPackageItem(): PackageItem? {
        val item = getIntentItem()
        // An intent item that is not a PackageItem is treated the same as no item.
        if (item != null && item is PackageItem) {
            return item
        }

        return null
    }

    private fun hasPreviousStep(): Boolean {
        return getPreviousStepData() != null
    }

    /**
     * With no current step this returns the first step. Otherwise it returns the entry before the
     * current one, or null on the first step, and that null is what lets onBackPressed finish the
     * activity.
     */
    private fun getPreviousStepData(): StepData? {
        currentStep?.let { step ->
            val index = steps.indexOf(step)
            return if (index == 0) {
                null
            } else {
                steps.getOrNull(index - 1)
            }
        } ?: return steps.firstOrNull()
    }

    /**
     * In the three-step sale flow, Price (index 1) leads to Summary (index 2). Summary equals
     * lastIndex, so the result is null, and advanceStep then opens the sell screen instead.
     */
    private fun getNextStepData(): StepData? {
        currentStep?.let { step ->
            val index = steps.indexOf(step)
            return if (steps.lastIndex == index) {
                null
            } else {
                steps.getOrNull(index + 1)
            }
        } ?: return steps.firstOrNull()
    }

    private fun buildStepList(): List<PackageTradingSaleStep> {
        return steps.map { it.step }
    }

    private fun showStep(data: StepData) {
        val fragmentManager = supportFragmentManager ?: return

        run {
            // Show step in main view.
            mainView.setStepReached(data.step.id)

            run {
                // Open new fragment.
                val transaction = fragmentManager.beginTransaction()
                // Zero for both resources turns off transition animations between steps.
                transaction.setCustomAnimations(0, 0)
                transaction.replace(mainView.getFragementContainerId(), data.fragment)
                transaction.commit()

                // Runs the replace straight away, so the new fragment is in place before it
                // receives the progress data below.
                fragmentManager.executePendingTransactions()

                // Filled only when still null, so the sale picked for the first shown step is kept
                // even if the sales list changes later.
                if (saleProgressData.sale == null) {
                    saleProgressData.sale = selectSale()
                }
                if (saleProgressData.packageItem == null) {
                    saleProgressData.packageItem = getPackageItem()
                }
                data.fragment.setProgressData(saleProgressData)
            }

            run {
                mainView.setBackButtonTitle(data.backButtonTitle)
                mainView.setContinueButtonTitle(data.continueButtonTitle)

                // An icon id of 0, used for the back button of the first sale step, gives no
                // drawable, so the button shows text only.
                val backButtonIcon = data.backButtonIcon?.let {
                    if (it != 0) {
                        ContextCompat.getDrawable(this, it)
                    } else {
                        null
                    }
                }
                mainView.setBackButtonIcon(backButtonIcon)

                val nextButtonIcon = data.continueButtonIcon?.let {
                    if (it != 0) {
                        ContextCompat.getDrawable(this, it)
                    } else {
                        null
                    }
                }
                mainView.setContinueButtonIcon(nextButtonIcon)
            }

            run {
                mainView.setUpperNavigationVisible(data.isUpperNavigationVisible)
                mainView.setLowerNavigationVisible(data.isLowerNavigationVisible)
            }
        }
    }

    // endregion

    // region State

    private fun refreshState(reloadSales: Boolean = true) {
        val newState = when {
            // Loading wins only when reloadSales is true, so refreshSales, which passes false,
            // never returns to the spinner while a retrieval is in progress.
            reloadSales && AccountManager.isRetrievingAvailablePackageSales -> State.Loading
            AccountManager.availablePackageSales.isEmpty() -> State.NoPackages
            else -> State.SalePackage
        }
        setState(newState)
        // Continue is enabled only in the sale flow, even when setState below returned early
        // because nothing changed.
        mainView.setContinueButtonEnabled(state == State.SalePackage)
    }

    private fun setState(newState: State) {
        // Returning on an unchanged state keeps the current step list and the user's position in
        // it.
        if (state == newState) {
            return
        }
        state = newState
        applyState()
    }

    private fun applyState() {
        when (state) {
            State.Loading -> {
                showLoading()
            }

            State.SalePackage -> {
                showSaleSteps()
            }

            State.NoPackages -> {
                showNoPackages()
            }

            else -> {
                ;
            }
        }
    }

    private fun setCurrentStep(step: StepData?) {
        // StepData is a plain class, so this compares identities, and every freshly created step
        // counts as different and gets shown.
        if (step == currentStep) {
            return
        }

        currentStep = step
        step?.let { showStep(step) }
    }

    private fun getSaleTitle(): String {
        // Defaults to the amount title when no sale is available. A Plan-mode sale switches the
        // first step's title to the package label.
        var saleTitle = getString(R.string.title_amount)
        selectSale()?.let { sale ->
            saleTitle = when (sale.getSaleMode()) {
                PackageSale.SaleMode.Plan -> {
                    getString(R.string.package_trading_sale_step_package)
                }

                PackageSale.SaleMode.Package -> {
                    getString(R.string.title_amount)
                }
            }
        }

        return saleTitle
    }

    // endregion

    // region Steps

    enum class Step {
        Loading,
        NoPackages,
        PackageSize,
        Price,
        Summary
    }

    /**
     * Creates a new fragment for every call, using the enum ordinal as the step id. The loading,
     * no-packages and first sale steps show Cancel with no back icon, and the later steps show
     * Back with a left chevron. Only the three sale steps show the upper navigation.
     */
    private fun createStepData(step: Step): StepData {
        val backButtonTitle: String
        val nextButtonTitle: String
        val backButtonIconId: Int?
        val continueButtonIconId: Int?
        val navigationStep: PackageTradingSaleStep
        val fragment: PackageTradingSaleStepBaseFragment
        val showsUpperNavigation: Boolean
        val showsLowerNavigation: Boolean
        when (step) {
            Step.Loading -> {
                backButtonTitle = getString(R.string.sell_button_cancel)
                nextButtonTitle = getString(R.string.sell_button_continue)
                backButtonIconId = 0
                continueButtonIconId = R.drawable.ic_globe_nav_chevron_right_grey24
                navigationStep = PackageTradingSaleStep(step.ordinal, "", true)
                fragment = PackageTradingSaleStepLoading()
                showsUpperNavigation = false
                showsLowerNavigation = true
            }

            Step.NoPackages -> {
                backButtonTitle = getString(R.string.sell_button_cancel)
                nextButtonTitle = getString(R.string.sell_button_continue)
                backButtonIconId = 0
                continueButtonIconId = R.drawable.ic_globe_nav_chevron_right_grey24
                navigationStep = PackageTradingSaleStep(step.ordinal, "", true)
                fragment = PackageTradingSaleStepNoPackages()
                showsUpperNavigation = false
                showsLowerNavigation = true
            }

            Step.PackageSize -> {
                backButtonTitle = getString(R.string.sell_button_cancel)
                nextButtonTitle = getString(R.string.sell_button_continue)
                backButtonIconId = 0
                continueButtonIconId = R.drawable.ic_globe_nav_chevron_right_grey24
                // The title comes from getSaleTitle, so it reflects whichever sale selectSale
                // picks at the moment the step list is built.
                navigationStep = PackageTradingSaleStep(step.ordinal, getSaleTitle(), true)
                fragment = PackageTradingSaleStepPackageSizeFragment.newInstance()
                showsUpperNavigation = true
                showsLowerNavigation = true
            }

            Step.Price -> {
                backButtonTitle = getString(R.string.sell_button_back)
                nextButtonTitle = getString(R.string.sell_button_continue)
                backButtonIconId = R.drawable.ic_globe_nav_chevron_left_grey24
                continueButtonIconId = R.drawable.ic_globe_nav_chevron_right_grey24
                navigationStep = PackageTradingSaleStep(
                    step.ordinal,
                    getString(R.string.package_trading_sale_step_price),
                    false
                )
                fragment = PackageTradingSaleStepPriceFragment()
                showsUpperNavigation = true
                showsLowerNavigation = true
            }

            Step.Summary -> {
                backButtonTitle = getString(R.string.sell_button_back)
                nextButtonTitle = getString(R.string.sell_button_sell_package)
                backButtonIconId = R.drawable.ic_globe_nav_chevron_left_grey24
                continueButtonIconId = R.drawable.ic_globe_nav_chevron_right_grey24
                navigationStep = PackageTradingSaleStep(
                    step.ordinal,
                    getString(R.string.package_trading_sale_step_summary),
                    false
                )
                fragment = PackageTradingSaleStepSummaryFragment.newInstance()
                showsUpperNavigation = true
                showsLowerNavigation = true
            }
        }

        // Gives the fragment its own navigation step before it is shown.
        fragment.setNavigationStep(navigationStep)

        return StepData(
            step = navigationStep,
            fragment = fragment,
            backButtonData = ButtonData(
                backButtonTitle,
                backButtonIconId
            ),
            nextButtonData = ButtonData(
                nextButtonTitle,
                continueButtonIconId
            ),
            navigationData = NavigationData(
                showsUpperNavigation,
                showsLowerNavigation
            )
        )
    }

    private fun showLoading() {
        steps.clear()
        val step = createStepData(Step.Loading)
        steps.add(step)

        mainView.setSteps(buildStepList())
        setCurrentStep(step)
    }

    private fun showSaleSteps() {
        // Any previous steps and their fragments are dropped, and the new StepData objects always
        // differ from currentStep, so the first sale step is always shown.
        steps.clear()

        var step = createStepData(Step.PackageSize)
        steps.add(step)
        step = createStepData(Step.Price)
        steps.add(step)
        step = createStepData(Step.Summary)
        steps.add(step)

        // The main view gets the step headers before the first step is marked as reached in
        // showStep.
        mainView.setSteps(buildStepList())
        setCurrentStep(steps[0])
    }

    private fun showNoPackages() {
        steps.clear()

        val step = createStepData(Step.NoPackages)
        steps.add(step)

        mainView.setSteps(buildStepList())
        setCurrentStep(step)
    }

    /**
     * On the first step there is no previous step, so this does nothing.
     */
    private fun goBack() {
        val step = getPreviousStepData() ?: return
        setCurrentStep(step)
    }

    private fun advanceStep() {
        // Moves forward while a later step exists. From Summary, the last step, it falls through
        // to opening the sell screen.
        val nextStep = getNextStepData()
        if (nextStep != null) {
            setCurrentStep(nextStep)
            return
        }

        // Otherwise open the sell package screen next.
        openSellPackage()
    }

    private fun openSellPackage() {
        // Passes the shared progress data, including whatever the step fragments wrote into it.
        PackageTradingSellPackageActivity.start(this, saleProgressData)
    }

    // endregion

    // region Data

    private fun refreshSales() {
        refreshState(false)
    }

    private fun selectSale(): PackageSale? {
        // Reads the list every time it is called, so the result follows the current contents of
        // AccountManager.
        val sales = AccountManager.availablePackageSales

        return when {
            sales.isEmpty() -> {
                null
            }

            sales.size == 1 -> {
                sales.firstOrNull()
            }

            else -> {
                // 5 entries -> get position 3.
                val newIndex = Math.round(AccountManager.availablePackageSales.size / 2f)
                sales.getOrNull(newIndex)
            }
        }
    }

    // endregion

    // region Listeners

    private fun setupViewListener() {
        mainView.setViewListener(object : PackageTradingSaleActivityView.Listener {
            override fun onContinuePressed() {
                advanceStep()
            }

            override fun onBackPressed() {
                // Sends the view's back button through the activity override, so it steps back
                // exactly like the system back key.
                this@PackageTradingSaleActivity.onBackPressed()
            }
        })
    }

    override fun onBackPressed() {
        // Overwrite back behavior: Show previous step or finish the activity if on the first step.
        if (hasPreviousStep()) {
            goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout's root view must be a PackageTradingSaleActivityView, otherwise this cast
        // throws.
        mainView = layoutInflater.inflate(
            R.layout.activity_trading_package_sale,
            null,
            false
        ) as PackageTradingSaleActivityView
        setContentView(this.mainView)

        setupViewListener()

        setState(State.Loading)
        applyState()
    }

    override fun onResume() {
        super.onResume()
        SessionManager.instance.onActivityResumed(this)
    }

    override fun registerNotificationTypes() {
        // Only sales-list changes are registered, so onAccountNotification handles just that one
        // type.
        notificationTypes.add(
            AccountNotification.NotificationType.AVAILABLE_PACKAGE_SALES_CHANGED
        )
    }

    override fun onAccountNotification(notification: AccountNotification) {
        // A notification without a type is ignored.
        when (notification.type ?: return) {
            AccountNotification.NotificationType.AVAILABLE_PACKAGE_SALES_CHANGED -> {
                refreshSales()
            }

            else -> { // intentionally blank
            }
        }
    }

    /**
     * Unlike refreshSales, this and reloadContent pass reloadSales as true, so an ongoing
     * retrieval shows the loading step again.
     */
    override fun refreshContent() {
        refreshState()
    }

    override fun reloadContent() {
        refreshState()
    }

    // endregion

    private class NavigationData(
        val isUpperNavigationVisible: Boolean,
        val isLowerNavigationVisible: Boolean
    )

    private class ButtonData(
        val title: String,
        val iconId: Int?
    )

    /**
     * Bundles a step's fragment with its button and navigation settings and exposes them as flat
     * read-only properties for showStep.
     */
    private class StepData(
        val step: PackageTradingSaleStep,
        val fragment: PackageTradingSaleStepBaseFragment,
        private val backButtonData: ButtonData,
        private val nextButtonData: ButtonData,
        navigationData: NavigationData
    ) {
        /**
         * Set once in init from the constructor argument and only read through the two visibility
         * getters.
         */
        private var navigationData: NavigationData

        init {
            this.navigationData = navigationData
        }

        /**
         * Holds a drawable resource id, where 0 means no icon.
         */
        @DrawableRes
        val backButtonIcon: Int?
            get() = backButtonData.iconId

        val backButtonTitle: String
            get() = backButtonData.title

        @DrawableRes
        val continueButtonIcon: Int?
            get() = nextButtonData.iconId

        val continueButtonTitle: String
            get() = nextButtonData.title

        val isLowerNavigationVisible: Boolean
            get() = navigationData.isLowerNavigationVisible

        val isUpperNavigationVisible: Boolean
            get() = navigationData.isUpperNavigationVisible
    }
}
