/*
 * Acts as the root view of the transaction history layout, wrapping an InfiniteScrollRecyclerView
 * and two animated loading-indicator containers. Child views are bound and the recycler view is
 * configured in onFinishInflate. Every property here that touches those children can therefore be
 * used only after inflation finishes. The adapter, the scroll listener and the loading flag pass
 * straight through to the recycler view, while the two indicator flags fade their containers in or
 * out.
 */
package com.zallatia.dentapp.ui.transactionhistory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.InfiniteScrollRecyclerView

class TransactionHistoryFragmentView(context : Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var recyclerView : InfiniteScrollRecyclerView

    // views
    private lateinit var loadingIndicatorBottomContainer : View
    private lateinit var loadingIndicatorTopContainer : View
    /**
     * Handed unchanged to the recycler view's refreshThresholdInItems in configureRecyclerView.
     */
    private val refreshThresholdInItems = 30

    /**
     * Uses a safe cast, so the getter returns null when the recycler view has no adapter or one of
     * another type.
     */
    var adapter : TransactionHistoryPageAdapter?
        get() = recyclerView.adapter as? TransactionHistoryPageAdapter
        set(value) {
            recyclerView.adapter = value
        }

    var infiniteScrollListener : InfiniteScrollRecyclerView.InfiniteScrollListener?
        get() = recyclerView.listener
        set(value) {
            recyclerView.listener = value
        }

    var showBottomLoadingIndicator = false
        set(value) {
            // The field is stored even when the container is already in the requested state and no
            // animation runs.
            field = value
            setLoadingIndicatorVisible(loadingIndicatorBottomContainer, value)
        }

    var showTopLoadingIndicator = false
        set(value) {
            field = value
            setLoadingIndicatorVisible(loadingIndicatorTopContainer, value)
        }

    interface Listener

    var viewListener : Listener? = null
    /**
     * Created on first access in configureRecyclerView, using this view's context.
     */
    private val layoutManager by lazy { LinearLayoutManager(context) }
    private lateinit var loadingIndicatorBottom : ProgressBar
    private lateinit var loadingIndicatorTop : ProgressBar

    private fun bindViews() {
        recyclerView = findViewById(R.id.transaction_history_rec_view)
        loadingIndicatorBottom = findViewById(R.id.transaction_history_loading_indicator_bottom)
        loadingIndicatorBottomContainer = findViewById(R.id.transaction_history_loading_indicator_container_bottom)

        loadingIndicatorTop = findViewById(R.id.transaction_history_loading_indicator_top)
        loadingIndicatorTopContainer = findViewById(R.id.transaction_history_loading_indicator_container_top)
    }

    private fun initViews() {
        bindViews()

        configureRecyclerView()
    }

    private fun configureRecyclerView() {
        recyclerView.layoutManager = layoutManager
        recyclerView.refreshThresholdInItems = refreshThresholdInItems
        // A null item animator turns off RecyclerView's default change and move animations when
        // the list is replaced.
        recyclerView.itemAnimator = null
    }

    private fun setLoadingIndicatorVisible(loadingIndicatorContainer : View, visible : Boolean) {
        // Skips when visibility already matches, so repeated sets, such as the several hides per
        // fetch, don't restart the 500 ms animation; INVISIBLE and GONE both count as hidden here.
        if ((loadingIndicatorContainer.visibility == VISIBLE) == visible)
            return

        DimensionUtils.animateVisibility(loadingIndicatorContainer, visible, duration = 500L)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    /**
     * The loading flag is kept on the recycler view, and the fragment checks it to allow only one
     * page fetch at a time.
     */
    fun isLoadingData() : Boolean {
        return recyclerView.isLoading
    }

    fun setLoadingData(value : Boolean) {
        recyclerView.isLoading = value
    }
}
