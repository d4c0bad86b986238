/*
 * Base activity that keeps a list of tabs, mirrors the visible ones into a MainTabBar and shows
 * one tab's fragment at a time in a single container. Subclasses register tabs with addTab, then
 * call attachTabBarListener and selectInitialTab. onStart reattaches the listener, takes a Data
 * payload from activityData and reselects the stored tab. When the bar reports a selection, the
 * listener swaps fragments through showTab and then calls the subclass hook. While state is being
 * restored, fragment transactions are deferred through setPendingAction. When no tab is visible, a
 * placeholder fragment fills the container. The selected identifier lives in tabState and is
 * rewritten each time a tab is shown.
 */
package com.zallatia.dentapp.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.dashboard.MainTabBar
import app.core.AnalyticsManager
import app.log.Logger
import app.duration.DimensionUtils as ViewUtils

abstract class BaseTabBarActivity : BaseActivity() {
    companion object {
        /**
         * selectedTab is stored as an identifier, not an index: passing 0 selects the tab whose
         * identifier equals 0, if there is one.
         */
        fun createIntent(
            context: Context,
            clazz: Class<*>,
            selectedTab: Int = 0,
            additionalData: Any? = null
        ): Intent {
            return BaseActivity.createIntent(
                context,
                clazz,
                Data(selectedTab, additionalData)
            )
        }
    }

    /**
     * As a data class, Data compares by field values, which restoreTabState relies on when
     * deciding whether to replace tabState.
     */
    protected data class Data(var selectedTabIdentifier: Any, private val additionalData: Any?)

    /**
     * Hidden tabs stay in the list but are left out of the bar; requestCode is passed to the bar's
     * addTab in its position argument.
     */
    class TabData(
        var title: String,
        val activeIconResourceId: Int,
        val restingIconResourceId: Int,
        val identifier: Any,
        val fragment: NetworkObservingFragment,
        var isHidden: Boolean,
        var requestCode: Int
    )

    @get:JvmName("emptyFragmentValue")
    private val emptyFragment: Fragment by lazy { Fragment() }
    private val defaultTabIdentifier: Any = "Dummy"
    /**
     * defaultTabIdentifier is declared above this line, so the base getDefaultTabIdentifier
     * already returns "Dummy" when this initializer runs.
     */
    private var tabState: Data = Data(getDefaultTabIdentifier(), null)
    /**
     * The fragment is swapped before the subclass hook runs, so the hook sees the new tab already
     * shown.
     */
    private val tabBarListener = object: MainTabBar.Listener {
        override fun onTabSelected(newIndex: Int, tag: Any?) {
            showTabForTag(newIndex, tag)
            this@BaseTabBarActivity.onTabSelected(newIndex, tag)
        }
    }

    protected fun hasTabs(): Boolean {
        return tabs.isNotEmpty()
    }

    // region virtual implementation

    protected open fun getTabBar(): MainTabBar? {
        return findViewById(R.id.tabBar)
    }

    protected open fun getFragmentContainerId(): Int {
        return R.id.fragment_container
    }

    protected open fun getDefaultTabIdentifier(): Any {
        return defaultTabIdentifier
    }

    protected open fun getEmptyFragment(): Fragment {
        return this.emptyFragment
    }

    protected open fun getSelectedTabIdentifier(): Any {
        return this.tabState.selectedTabIdentifier
    }

    abstract fun onTabSelected(newIndex: Int, identifier: Any?);

    // endregion

    // region tabs

    private val tabs = ArrayList<TabData>()

    fun addTab(tab: TabData) {
        tabs.add(tab)
        addTabToBar(
            tab.title,
            tab.activeIconResourceId,
            tab.restingIconResourceId,
            tab.identifier,
            tab.isHidden,
            tab.requestCode
        )
    }

    protected fun getTabs(): List<TabData> {
        return tabs
    }

    protected fun attachTabBarListener() {
        getTabBar()?.apply {
            // The listener is assigned only when it differs, so repeated onStart calls do not set
            // it again.
            if (this.viewListener != tabBarListener) {
                this.viewListener = tabBarListener
            }
            this@BaseTabBarActivity.updateTabBarVisibility()
        }
    }

    protected fun selectInitialTab(): Boolean {
        val currentTabTag = getTabBar()?.selectedItemTag
        var tabData = tabs.firstOrNull { it.identifier == currentTabTag }
        // The bar is re-synced with every tab's hidden flag before the target is chosen, so a tab
        // hidden since it was added is removed first.
        updateTabBar(tabs)
        val tag = resolveTabIdentifier(tabData)
        if (tag == null) {
            Logger.logWarning("Current tab could not be set, default tab could not be set, random not hidden could not be set")
            showEmptyState()
            updateTabBarVisibility()
            return false
        }
        selectTab(tag)
        updateTabBarVisibility()
        return true
    }

    protected fun resolveTabIdentifier(tabData: TabData?): Any? {
        // Example: if the bar's current tab is hidden and no visible tab has the default
        // identifier, the first visible tab's identifier is used; with no visible tabs the result
        // is null.
        if (tabData == null || tabData.identifier == null || tabData.isHidden) {
            if (getVisibleTabs().firstOrNull { it.identifier == getDefaultTabIdentifier() } != null) {
                return getDefaultTabIdentifier()
            }
            return getVisibleTabs().firstOrNull()?.identifier
        }
        return tabData.identifier
    }

    // endregion

    // region lifecycle

    override fun onStart() {
        super.onStart()
        attachTabBarListener()
        restoreTabState()
        // selectTab returns false when there is no tab bar or the bar does not select the tag.
        selectTab(getSelectedTabIdentifier())
    }

    // endregion

    // region tab bar

    private fun updateTabBar(tabs: List<TabData>) {
        tabs.forEach {
            if (it.isHidden) {
                getTabBar()?.removeTab(it.identifier)
            } else {
                getTabBar()?.addTab(it.title, it.activeIconResourceId, it.restingIconResourceId, it.identifier, it.requestCode)
            }
        }
    }

    private fun updateTabBarVisibility() {
        val tabBarView: MainTabBar = getTabBar() ?: return
        // The bar is hidden when it holds one item or none, for example when only one tab is
        // visible.
        val hasTabs = tabBarView.itemsCount > 1
        ViewUtils.setVisibility(tabBarView, hasTabs)
    }

    fun selectTab(tag: Any): Boolean {
        return getTabBar()?.selectTab(tag) ?: false
    }

    // endregion

    private fun indexOfTab(tabData: TabData): Int {
        return tabs.indexOf(tabData)
    }

    private fun applyIntentTab(identifier: Any?) {
        storeTabIdentifier(identifier, intent)
    }

    private fun storeTabIdentifier(identifier: Any?, intent: Intent) {
        identifier?.let {
            // A null identifier leaves the previous selection in place.
            tabState.selectedTabIdentifier = it
        }
    }

    private fun addTabToBar(tag: String, icon: Int, inactiveIcon: Int, identifier: Any, isHidden: Boolean, position: Int) {
        if (!isHidden) {
            getTabBar()?.addTab(tag, icon, inactiveIcon, identifier, position)
        }
        updateTabBarVisibility()
        // Each add rechecks the empty state, so adding only hidden tabs keeps the placeholder on
        // screen.
        updateEmptyState()
    }

    private fun getVisibleTabs(): List<TabData> {
        return this.tabs.filter { !it.isHidden }
    }

    private fun showTabForTag(newIndex: Int, tag: Any?) {
        val tabData = findTabByTag(tag) ?: return
        showTab(tabData)
    }

    // region empty state

    private fun showEmptyState() {
        // During state restoration the whole call is queued with setPendingAction and run again
        // later, rather than committing a transaction now.
        if (isRestoringState()) {
            setPendingAction {
                showEmptyState()
            }
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(0, 0)
        // The placeholder is added only once and reused afterwards.
        if (!supportFragmentManager.fragments.contains(getEmptyFragment())) {
            transaction.add(getFragmentContainerId(), getEmptyFragment())
        }
        transaction.show(getEmptyFragment())
        // Only tabs the manager holds are hidden: a fragment never added has no view to hide.
        for (tabData in tabs.filter { supportFragmentManager.fragments.contains(it.fragment) }) {
            transaction.hide(tabData.fragment)
        }
        transaction.commitNow()
        AnalyticsManager.trackFragmentScreen(getEmptyFragment())
    }

    private fun updateEmptyState() {
        if (getVisibleTabs().isEmpty()) {
            showEmptyState()
        }
    }

    // endregion

    private fun showTab(tabData: TabData) {
        val fragment: Fragment = tabData.fragment
        // Only tabs registered through addTab can be shown.
        if (indexOfTab(tabData) == -1) {
            Logger.logError("Unable to find tab data $tabData")
            return
        }
        if (isRestoringState()) {
            setPendingAction {
                showTab(tabData)
            }
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(0, 0)
        if (!supportFragmentManager.fragments.contains(fragment)) {
            transaction.add(getFragmentContainerId(), tabData.fragment)
        }
        // When a tab is shown, the placeholder is removed from the manager rather than hidden.
        transaction.remove(getEmptyFragment())
        for (it in tabs) {
            if (it.fragment == fragment) {
                transaction.show(it.fragment)
            } else if (supportFragmentManager.fragments.contains(it.fragment)) {
                // A tab never shown is not in the manager yet: it gets no view to hide.
                transaction.hide(it.fragment)
            }
        }
        // commitNow applies the transaction at once, so later checks of
        // supportFragmentManager.fragments already see the added fragment.
        transaction.commitNow()
        // Recording the identifier lets onStart reselect the same tab later.
        applyIntentTab(tabData.identifier)
        AnalyticsManager.trackFragmentScreen(fragment)
    }

    private fun findTabByTag(tag: Any?): BaseTabBarActivity.TabData?
    {
        return tabs.firstOrNull { it.identifier == tag }
    }

    private fun restoreTabState() {
        // Only a Data payload is taken; any other value or null keeps the current tabState.
        val state = activityData as? Data
        state?.let { s ->
            if (tabState != s) {
                tabState = s
            }
        }
    }
}
