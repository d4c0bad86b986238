/*
 * Runs a horizontal onboarding carousel that shows one card per page. bindCards loads the cards
 * and sets the dot count. The bottom text button scrolls forward, or reports completion on the
 * last card, and goBack scrolls backward. The scroll listener turns the first fully visible card
 * into currentPosition, whose setter updates the dots and the button label. pageIndex keeps the
 * target of button-driven scrolls, and canTrackPosition stops intermediate positions from
 * overwriting it. Views are bound in onFinishInflate, so bindCards and goBack need inflation to
 * have finished.
 */
package com.zallatia.dentapp.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTextView
import com.zallatia.dentapp.controls.PageControl
import com.zallatia.dentcore.model.OnboardingCardContent

class OnboardingRootFragmentView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    private lateinit var onboardingRecyclerView: RecyclerView
    private lateinit var toolbar: OnboardingToolbar
    private lateinit var pageControl: PageControl
    private lateinit var bottomNavText: DentTextView
    private lateinit var onboardingToolbar: OnboardingToolbar

    /**
     * Side effects run only on a real change; the old value is passed on so the label can switch
     * back after leaving the last card.
     */
    private var currentPosition = 0
        set(value) {
            if (field == value) { return }

            val previousPosition = field
            field = value
            updateBottomNavText(previousPosition)
            pageControl.setActiveDot(value)
        }

    private var cardCount = 0
    /**
     * Target card of button scrolls; during a smooth scroll it can be ahead of currentPosition.
     */
    private var pageIndex = 0

    var viewListener: Listener? = null

    // false while a scroll started by the buttons is running, so pageIndex keeps its target
    private var canTrackPosition = true

    private enum class ScrollDirection {
        Forward,
        Backward
    }

    private val cardAdapter: OnboardingRootAdapter by lazy {
        OnboardingRootAdapter()
    }

    private val onboardingLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    private val onScrollListener by lazy { object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Mid-swipe no card may be fully visible, which gives NO_POSITION; such callbacks
            // leave the position unchanged.
            val newPosition = onboardingLayoutManager.findFirstCompletelyVisibleItemPosition()
            if (currentPosition == newPosition) { return }
            if (newPosition != RecyclerView.NO_POSITION) {
                currentPosition = newPosition
                if (canTrackPosition) { pageIndex = newPosition }
            }

            // Reached on the first callback whose result differs from currentPosition, NO_POSITION
            // included, so the flag shields only that one callback.
            canTrackPosition = true
        }
    }}

    interface Listener {
        fun onBackPressed()
        fun onComplete()
    }

    /**
     * cardCount must be set before positions change, because isLastPage compares against it.
     */
    fun bindCards(content: List<OnboardingCardContent>) {
        cardAdapter.setItems(content)
        cardCount = content.size
        pageControl.setDotCount(cardCount)
        cardAdapter.notifyDataSetChanged()
    }

    /**
     * Returns false on the first card so the caller can handle back itself.
     */
    fun goBack(): Boolean {
        if (currentPosition == 0) { return false }

        scrollInDirection(ScrollDirection.Backward)
        return true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUp()
    }

    private fun setUp() {
        bindViews()
        configureViews()
    }

    private fun onNextClicked() {
        if (isLastPage()) {
            viewListener?.onComplete()
        }
        else {
            scrollInDirection(ScrollDirection.Forward)
        }
    }

    private fun scrollInDirection(direction: ScrollDirection) {
        // Clamped to the card range, e.g. cardCount 4 and pageIndex 3 going forward gives 4,
        // coerced to 3; with cardCount 0 it gives -1, then 0.
        pageIndex = (pageIndex + if (direction == ScrollDirection.Forward) 1 else -1)
            .coerceAtMost(cardCount - 1).coerceAtLeast(0)
        canTrackPosition = false
        onboardingRecyclerView.smoothScrollToPosition(pageIndex)
    }

    /**
     * Shows the get-started label on arrival at the last card and restores the proceed label only
     * when leaving it; other moves keep the text.
     */
    private fun updateBottomNavText(previousPosition: Int) {
        if (isLastPage()) {
            bottomNavText.animateTextRes(R.string.onboarding_get_started)
        }
        else if (isLastPosition(previousPosition)) {
            bottomNavText.animateTextRes(R.string.proceed_button)
        }

    }

    private fun isLastPage() = isLastPosition(currentPosition)
    /**
     * With cardCount 0 the last position is -1, so no real position counts as last.
     */
    private fun isLastPosition(position: Int) = position == cardCount - 1

    private fun bindViews() {
        onboardingRecyclerView = findViewById(R.id.onboarding_recycler_view)
        toolbar = findViewById(R.id.onboarding_toolbar)
        pageControl = findViewById(R.id.onboarding_page_control)
        bottomNavText = findViewById(R.id.onboarding_bottom_navigation_text)
        onboardingToolbar = findViewById(R.id.onboarding_toolbar)
    }

    private fun configureViews() {
        // Snapping settles on a single card, so a fully visible item exists once scrolling stops.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(onboardingRecyclerView)

        onboardingRecyclerView.itemAnimator?.setChangeDuration(0)
        onboardingRecyclerView.layoutManager = onboardingLayoutManager
        onboardingRecyclerView.adapter = cardAdapter

        bottomNavText.setOnClickListener {
            onNextClicked()
        }

        onboardingRecyclerView.addOnScrollListener(onScrollListener)

        // Toolbar back clicks are forwarded unchanged to this view's listener.
        onboardingToolbar.viewListener = object : OnboardingToolbar.Listener {
            override fun onBackClicked() {
                viewListener?.onBackPressed()
            }
        }
    }
}
