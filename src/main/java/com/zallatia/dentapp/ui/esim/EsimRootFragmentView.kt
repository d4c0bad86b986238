/*
 * Hosts the eSIM root screen: a RecyclerView driven by an EsimRootContentAdapter, wrapped in a
 * SwipeRefreshLayout. Once the layout is inflated, the child views are looked up and the adapter
 * is attached. Each adapter callback is relayed to one viewListener method, and pull-to-refresh is
 * hooked up. The owner then pushes balances, profiles and the data-plan sum through the public
 * setters, each of which only forwards to the adapter, and ends the refresh spinner with
 * stopRefreshing.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.esim.EsimDataPlanAmountDisplayText
import com.zallatia.dentcore.model.esim.EsimProfile

class EsimRootFragmentView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    /**
     * Callbacks for the owning screen; every method except onRefreshRequested is reached only
     * through an adapter callback in setupAdapter, where each pairing is set by hand.
     */
    interface Listener {
        fun onNewsClicked(newsItem: NewsItem)
        fun onAddClicked()
        fun onManageClicked()
        fun onTopUpClicked()
        fun onHelpClicked()
        fun onProfileClicked(profile: EsimProfile)
        fun onBalanceClicked(balance: ContractBalanceItem)
        fun onBalanceDetailsClicked(balance: ContractBalanceItem)
        fun onProfileActionClicked(profile: EsimProfile?)
        fun onProfileDeleteClicked(profile: EsimProfile)
        fun onEsimInfoClicked()
        fun onBalanceTopUpClicked(balance: ContractBalanceItem)
        fun onBalanceHistoryClicked(balance: ContractBalanceItem)
        fun onPackageSelectClicked()
        fun onFaqClicked()
        fun onRefreshRequested()
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Read at the moment each event fires, so it can be assigned before or after inflation; while
     * it is null, clicks and refresh requests are dropped.
     */
    var viewListener: Listener? = null
    /**
     * Created on first access, normally in setupAdapter; a public setter called earlier creates it
     * then, since the lazy holder needs only the context.
     */
    private val adapter by lazy { EsimRootContentAdapter(context) }

    private fun bindViews() {
        with(this) {
            recyclerView = findViewById(R.id.esim_root_recycler_view)
            swipeRefreshLayout = findViewById(R.id.esim_root_swipe_refresh)
        }
    }

    private fun setupViews() {
        // bindViews must run first, because setupRecyclerView reads the lateinit recyclerView and
        // swipeRefreshLayout and would throw if they were not yet set.
        bindViews()
        setupRecyclerView()
    }

    private fun setupAdapter() {
        // Names on the two sides differ, so the mapping exists only here; for example
        // onToolbarInfoClicked reaches onAddClicked and onRoamingActivateClicked reaches
        // onProfileDeleteClicked. Check this table when renaming either interface.
        adapter.listener = object : EsimRootContentAdapter.Listener {
            override fun onNewsItemSelected(newsItem: NewsItem) {
                viewListener?.onNewsClicked(newsItem)
            }

            override fun onToolbarInfoClicked() {
                viewListener?.onAddClicked()
            }

            override fun onToolbarBalanceClicked() {
                viewListener?.onManageClicked()
            }

            override fun onHeaderBuyClicked() {
                viewListener?.onTopUpClicked()
            }

            override fun onCoverageClicked() {
                viewListener?.onHelpClicked()
            }

            override fun onPhonePermissionRequested(profile: EsimProfile) {
                viewListener?.onProfileClicked(profile)
            }

            override fun onPackageSellClicked(balance: ContractBalanceItem) {
                viewListener?.onBalanceClicked(balance)
            }

            override fun onPackageTopUpClicked(balance: ContractBalanceItem) {
                viewListener?.onBalanceDetailsClicked(balance)
            }

            override fun onProfileSetupClicked(profile: EsimProfile?) {
                viewListener?.onProfileActionClicked(profile)
            }

            override fun onRoamingActivateClicked(profile: EsimProfile) {
                viewListener?.onProfileDeleteClicked(profile)
            }

            override fun onBuyPlanTeaserClicked() {
                viewListener?.onEsimInfoClicked()
            }

            override fun onPackageDetailsClicked(balance: ContractBalanceItem) {
                viewListener?.onBalanceTopUpClicked(balance)
            }

            override fun onPackageSelected(balance: ContractBalanceItem) {
                viewListener?.onBalanceHistoryClicked(balance)
            }

            override fun onCompatibilityTeaserClicked() {
                viewListener?.onPackageSelectClicked()
            }

            override fun onAddDataVolumeClicked() {
                viewListener?.onFaqClicked()
            }

        }

        recyclerView.adapter = adapter
        adapter.refresh()
    }

    private fun setupRecyclerView() {
        setupAdapter()
        setupSwipeRefresh()
        // Disable change animations for items updated in place
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupSwipeRefresh() {
        // SwipeRefreshLayout shows its spinner by itself when the user pulls, and the spinner
        // stays until stopRefreshing clears it, so the owner must call that once
        // onRefreshRequested has been handled, including on failure.
        swipeRefreshLayout.setOnRefreshListener {
            viewListener?.onRefreshRequested()
        }
    }

    /**
     * Loading state goes only through the adapter: showLoading detaches its sections and
     * hideLoading attaches them again, and neither one touches the swipe spinner.
     */
    fun showLoading() {
        adapter.detachSections()
    }

    fun hideLoading() {
        adapter.attachSections()
    }

    /**
     * Throws if called before onFinishInflate, since swipeRefreshLayout is lateinit.
     */
    fun stopRefreshing() {
        swipeRefreshLayout.isRefreshing = false
    }

    fun setBalances(balances: List<ContractBalanceItem>?) {
        adapter.setBalances(balances)
    }

    fun setProfiles(profiles: List<EsimProfile>?, forceUpdate: Boolean) {
        adapter.setProfiles(profiles, forceUpdate)
    }

    fun setDataPlanAmountSum(dataPlanAmountSum: EsimDataPlanAmountDisplayText?) {
        adapter.updateHeaderDataPlanAmountSum(dataPlanAmountSum)
    }
}
