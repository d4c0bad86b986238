/*
 * Shows the checkout list in a vertical RecyclerView and crossfades between a content layout and a
 * loading layout. A ListState passed to setupWithViewModel is stored, and its items reach a lazily
 * created CheckoutAdapter only when they differ from the previous list by ListEquality. setLoading
 * runs the crossfade and writes the loading flag back to the stored state through the crossfade
 * callback.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentcore.helper.ViewHelper as ViewTransitions
import app.checkout.screen.CheckoutAdapter
import app.checkout.model.ListItem
import app.checkout.model.ListState
import com.zallatia.dentapp.R
import util.ListEquality
import app.viewbinding.ProgressListBinding
import com.zallatia.dentcore.helper.ViewHelper

class CheckoutScreenView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding = ProgressListBinding
        .inflate(LayoutInflater.from(context), this)
    private val contentView: ConstraintLayout get() = binding.topLayout
    private val loadingView: ConstraintLayout get() = binding.bottomLayout
    private val recyclerView: RecyclerView get() = binding.recyclerView
    /**
     * One value shared by the adapter and by the bottom spacing of the item decoration.
     */
    private val verticalItemSpacing by lazy { context.resources.getDimensionPixelSize(R.dimen.item_vertical_spacing) }

    /**
     * Builds a new decoration on each read, with left and right taken from the same dimension; it
     * is read only once, in setupRecyclerView, so only one decoration is added.
     */
    private val itemDecoration: RecyclerView.ItemDecoration
        get() {
            return ItemSpacingDecoration(
                left = context.resources.getDimensionPixelSize(R.dimen.item_horizontal_spacing),
                right = context.resources.getDimensionPixelSize(R.dimen.item_horizontal_spacing),
                bottom = verticalItemSpacing
            )
        }

    /**
     * First created when setupRecyclerView runs from init; binding is declared above init, so it
     * is already inflated by then.
     */
    private val adapter: CheckoutAdapter by lazy {
        CheckoutAdapter(recyclerView, verticalItemSpacing)
    }
    private var viewModel: ListState? = null
        set(value) {
            field = value
            // A null state clears the list to empty instead of leaving the old items on screen.
            items = value?.items ?: emptyList()
        }

    private var items: List<ListItem> = emptyList()
        set(value) {
            // Reassigning an equal list, for example the same items after the state is set again,
            // returns here without calling the adapter.
            if (ListEquality.isEqual(field, value)) return
            field = value
            adapter.setItems(value)
        }

    init {
        setup()
    }

    private fun setup() {
        setupListeners()
        setupViews()
    }

    private fun setupListeners() {
    }

    private fun setupViews() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(itemDecoration)
    }

    fun setLoading(isLoading: Boolean) {
        // Each list holds one view, and the two swap with isLoading, so a call always fades out
        // one layout and fades in the other rather than toggling the current state.
        val fadeOutViews = listOf(if (isLoading) loadingView else contentView)
        val fadeInViews = listOf(if (isLoading) contentView else loadingView)
        // Switches between the loading and content views, then reports the state to the view model
        ViewTransitions.crossfadeViews(
            fadeOutViews,
            fadeInViews,
            400L,
            { viewModel?.isLoading = isLoading }
        )
    }

    /**
     * Assigning goes through the viewModel setter, which refreshes the items straight away.
     */
    fun setupWithViewModel(viewModel: ListState) {
        this.viewModel = viewModel
    }

}
