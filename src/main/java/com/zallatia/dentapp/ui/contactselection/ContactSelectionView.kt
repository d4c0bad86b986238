/*
 * A CoordinatorLayout that, once inflated, looks up its child views, wires the action button, the
 * history RecyclerView adapter and the SearchControl, and forwards their events to one optional
 * Listener. Data comes in through products, which rewrites the hint, headline and empty-history
 * texts; through setHistoryItems, which feeds the adapter and toggles the empty view; and through
 * showError, which swaps the error text with the search hint. Nearly everything depends on
 * onFinishInflate having run, since the views are looked up only there.
 */
package com.zallatia.dentapp.ui.contactselection

import android.content.Context
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import app.support.setOnSingleClickListener
import app.balance.DataPlanUnits
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.SearchControl
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageOrderHistoryItem
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** View for selecting an entry from the contact list. */
internal class ContactSelectionView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {

    /**
     * Each assignment re-runs updateTexts at once. Texts are not recomputed during inflation, so a
     * value set before onFinishInflate updates nothing on screen until products is assigned again.
     */
    var products: Set<DataPlan.ProductType>? = null
        set(newValue) {
            field = newValue
            updateTexts()
        }

    /**
     * Receives every event this view raises; while null, events are dropped silently.
     */
    var viewListener: ContactSelectionView.Listener? = null

    /** Headline-Textview for history-section. */
    private var historyHeadlineView: TextView? = null

    /** RecyclerView which shows the recent history. */
    private var contactRecyclerView: RecyclerView? = null

    /** Search-Control for entering the search query. */
    private lateinit var searchControl: SearchControl

    /**
     * Shown when there is no history to list; toggled by setEmptyHistoryVisible.
     */
    private var emptyHistoryView: View? = null

    private var emptyHistoryTextView: TextView? = null

    /** Textview showing error-messages, embedded within a Text-Switcher for animation. */
    private var errorTextSwitcher: TextSwitcher? = null

    /** Adapter to display history-entries. */
    private var adapter: ContactSelectionRecyclerViewAdapter? = null

    /**
     * Holds the error switcher and the search hint; its constraints are cloned and re-applied to
     * swap their visibility.
     */
    private var descriptionControlsContainer: ConstraintLayout? = null
    private var searchHintTextView: TextView? = null

    private var actionButton: FloatingActionButton? = null

    /* INITIALIZATION */

    private fun bindViews() {
        // Must run before setupViews, which reads actionButton, contactRecyclerView and
        // searchControl.
        historyHeadlineView = findViewById(R.id.historyHeadlineView)
        contactRecyclerView = findViewById(R.id.contactRecyclerView)
        searchControl = findViewById(R.id.contact_selection_search_control)
        actionButton = findViewById(R.id.actionButton)
        emptyHistoryView = findViewById(R.id.emptyHistoryView)
        emptyHistoryTextView = findViewById(R.id.emptyHistoryTextView)
        // The switcher is bound via R.id.errorTextView, the same id setErrorVisible changes in the
        // ConstraintSet.
        errorTextSwitcher = findViewById(R.id.errorTextView)
        searchHintTextView = findViewById(R.id.searchHintTextView)
        descriptionControlsContainer = findViewById(R.id.descriptionControlsContainer)
    }

    private fun setupViews() {
        initializeButtons()
        setupRecyclerView()
        setupSearchControl()
    }

    private fun setupRecyclerView() {
        // The adapter is created only here; the adapter listener ignores clicks whose sender is
        // not this instance.
        adapter = ContactSelectionRecyclerViewAdapter().also { adapter ->
            contactRecyclerView?.adapter = adapter
            adapter.setListener(createAdapterListener())
        }
    }

    private fun initialize() {
        bindViews()
        setupViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // All lookup and wiring happens here, after the layout's children exist.
        initialize()
    }

    /** Sets the error-text, and optionally animates the value in. */
    private fun setErrorText(text: String, animated: Boolean) {
        // Throws if the switcher was not bound; showError checks for null before calling this.
        val switcher = errorTextSwitcher!!
        val currentView = switcher.currentView as TextView
        // When not animated, both animations become null, clearing any earlier ones so the text
        // changes instantly.
        val inAnim = if (animated) {
            AnimationUtils.loadAnimation(context, android.R.anim.fade_in).apply {
                duration = 300
            }
        } else null
        val outAnim = if (animated) {
            AnimationUtils.loadAnimation(context, android.R.anim.fade_out).apply {
                duration = 100
            }
        } else null

        switcher.inAnimation = inAnim
        switcher.outAnimation = outAnim

        // Skips setText for an unchanged message, so the switcher does not replay its out/in
        // animation for the same text.
        if (text != currentView.text) {
            switcher.setText(text)
        }
    }

    /** Sets the specified history-items as source and updates views. */
    fun setHistoryItems(historyItems: List<PackageOrderHistoryItem>, showNoHistoryViewIfEmpty: Boolean) {
        // Does nothing before inflation, because the adapter does not exist yet.
        adapter?.let { adapter ->
            adapter.setProducts(products)
            adapter.setItems(historyItems)
            contactRecyclerView?.adapter?.notifyDataSetChanged()

            // show no-data view
            val newState = showNoHistoryViewIfEmpty && historyItems.isEmpty()
            setEmptyHistoryVisible(newState)
        }
    }

    fun showError(error: String) {
        if (errorTextSwitcher == null) {
            Logger.logWarning("Could not show error-message, as the text-view is null.")
            return
        }

        // An empty string hides the error. If no error is showing and "Timeout" arrives, the text
        // is set without animation and the block fades in. If an error is already showing, a new
        // message animates in and visibility stays unchanged. A later "" makes show false, so only
        // the visibility switches back to the hint.
        val show = error.isNotEmpty()
        val wasAlreadyShown = isErrorShowing
        if (show) {
            setErrorText(error, wasAlreadyShown)
        }

        if (show != wasAlreadyShown) {
            setErrorVisible(show, true)
        }
    }

    /** Switches the visibility between the error-text, and the search-hint-text. */
    fun setErrorVisible(show: Boolean, animated: Boolean) {
        // INVISIBLE rather than GONE, so both views keep their space in the layout.
        val errorVisibility = if (show) View.VISIBLE else View.INVISIBLE
        val hintVisibility = if (show) View.INVISIBLE else View.VISIBLE

        val constraintSet = ConstraintSet()
        constraintSet.clone(descriptionControlsContainer)

        if (animated) {
            val transition = AutoTransition().apply {
                setOrdering(TransitionSet.ORDERING_TOGETHER)
                setDuration(200)
            }

            // Must be called before applyTo, so the visibility changes made next are captured and
            // animated.
            TransitionManager.beginDelayedTransition(this, transition)
        }

        constraintSet.setVisibility(R.id.errorTextView, errorVisibility)
        constraintSet.setVisibility(R.id.searchHintTextView, hintVisibility)
        constraintSet.applyTo(descriptionControlsContainer)
    }

    private fun createAdapterListener() = object : ContactSelectionRecyclerViewAdapter.Listener {
        override fun onItemClicked(sender: ContactSelectionRecyclerViewAdapter, item: PackageOrderHistoryItem) {
            // Ignores events from any adapter other than the current one.
            if (sender != adapter) {
                return
            }

            notifyHistoryItemSelected(item)
        }
    }

    /**
     * Does nothing when the button is missing; the single-click helper handles taps.
     */
    private fun initializeButtons() = actionButton?.run {
        setOnSingleClickListener {
            submitCurrentQuery()
        }
    }

    private fun setupSearchControl() {
        searchControl.viewListener = object : SearchControl.SearchListener {
            override fun onEndIconClicked() {
                notifySearchExpanded()
            }

            override fun onBackClicked() {
                notifySearchDismissed()
            }

            override fun onQueryChanged(newQuery: String) {
                notifySearchQueryChanged(newQuery)
            }

            // newQuery is ignored; submission reads the control's text, taking the same path as
            // the action button.
            override fun onQuerySubmitted(newQuery: String) {
                submitCurrentQuery()
            }
        }
    }

    /* INTERNAL */

    private fun notifySearchExpanded() {
        viewListener?.onSearchExpanded()
    }

    private fun notifySearchDismissed() {
        viewListener?.onSearchDismissed()
    }

    /**
     * Shared by the action button and keyboard submission; before inflation the query is an empty
     * string.
     */
    private fun submitCurrentQuery() {
        val query = searchQuery
        notifySearchSubmitted(query)
    }

    private fun notifyHistoryItemSelected(item: PackageOrderHistoryItem) {
        viewListener?.onHistoryItemSelected(item)
    }

    private fun notifySearchQueryChanged(query: String) {
        viewListener?.onSearchQueryChanged(query)
    }

    private fun notifySearchSubmitted(query: String) {
        viewListener?.onSearchSubmitted(query)
    }

    private fun updateTexts() {
        // A VoIP-only product set selects the VoIP variant of each text below.
        val isVoipOnly = DataPlan.isVoipOnly(products)

        searchHintTextView?.setText(
            when {
                isVoipOnly -> context?.getText(R.string.contact_selection_voip_search_hint)
                else -> context?.getText(R.string.contact_selection_search_hint)
            },
        )

        historyHeadlineView?.setText(
            when {
                isVoipOnly -> context?.getText(R.string.contact_selection_voip_history_headline)
                else -> context?.getText(R.string.contact_selection_history_headline)
            },
        )

        emptyHistoryTextView?.setText(
            when {
                isVoipOnly -> context?.getText(R.string.contact_selection_voip_history_empty_headline)
                else -> context?.getText(R.string.contact_selection_history_empty_headline)
            },
        )

        // A null product set is treated as empty when building the joined type names.
        val selectedProducts = products ?: emptySet()
        val selectedProductTypes = DataPlanUnits.joinProductTypeNames(selectedProducts, context)
        val editHintFormat = searchHintTextView

        // Runs after the hint is set above, replacing the literal "#type-placeholder" in that
        // freshly loaded hint with the product names.
        editHintFormat?.let {
            it.text = it.text?.toString()?.replace("#type-placeholder", selectedProductTypes)
        }
    }

    /* PUBLIC SPECIFICATION */

    /** Query of the Search-Control; empty while the control is not yet bound. */
    var searchQuery: String
        set(value) {
            // Writes made before the control is bound are dropped, not stored for later.
            if (::searchControl.isInitialized) {
                searchControl.text = value
            }
        }
        get() {
            if (!::searchControl.isInitialized) {
                return ""
            }
            return searchControl.text
        }

    /** Value indicating whether an error is currently shown. */
    val isErrorShowing: Boolean
        get() = errorTextSwitcher?.visibility == View.VISIBLE

    /** Sets whether the view displaying that no history-entries have yet been created, is visible. */
    fun setEmptyHistoryVisible(isVisible: Boolean) {
        // INVISIBLE keeps the empty view's space in the layout.
        emptyHistoryView?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /* INNER TYPES */

    /** Listener-Class for consuming events from views. */
    interface Listener {
        /**
         * Fired only for clicks coming from this view's current adapter.
         */
        fun onHistoryItemSelected(item: PackageOrderHistoryItem)
        fun onSearchQueryChanged(newQuery: String)
        /**
         * Called from both the action button and keyboard submission, carrying the control's
         * current text.
         */
        fun onSearchSubmitted(newQuery: String)
        fun onSearchDismissed()
        fun onSearchExpanded()
    }
}
