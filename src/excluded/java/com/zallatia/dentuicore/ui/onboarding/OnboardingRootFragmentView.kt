/*
 * Shows the onboarding screen: a horizontally paging list of cards with a dot indicator, login and
 * register buttons, version and terms text, and a toolbar. Child views are looked up once the
 * layout finishes inflating, then wired so that each click is passed on to the optional
 * viewListener. The scroll listener keeps the active dot in step with the first fully visible
 * card, while moveToPage and handleBackPressed drive programmatic scrolling through currentPage.
 * setCards fills the adapter and swaps the loading indicator for the pager and dots.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.zallatia.dentcore.util.ProgressController
import com.zallatia.dentcore.model.OnboardingCardContent
import com.zallatia.dentcore.formatters.TermsLinkifier
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.managers.FontProvider
import app.support.setOnSingleClickListener as bindClick
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.HelpSheet
import com.zallatia.dentuicore.ui.views.PageControl
import com.google.android.gms.common.SignInButton
import androidx.core.view.children

class OnboardingRootFragmentView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private lateinit var onboardingToolbar: OnboardingToolbar
    private lateinit var onboardingRecyclerView: RecyclerView
    private lateinit var pageControl: PageControl
    private lateinit var versionTextView: DentTextView
    private lateinit var termsTextView: DentTextView
    private lateinit var googleLoginButton: SignInButton
    private lateinit var secondaryLoginButton: DentTextView
    private lateinit var secondaryLoginChevron: View
    private lateinit var registerButton: DentTextView
    private lateinit var loginButton: DentTextView
    private lateinit var loginChevron: View
    private lateinit var bottomBorder: View
    private lateinit var loadingProgressBar: View

    var helpSheetInteractions: HelpSheet.Interactions? = null

    /**
     * Index of the card whose dot is active, updated only from scroll callbacks; starts at the
     * first card.
     */
    private var currentPosition = 0
    private var pageCount = 0
    /**
     * Target page of moveToPage; it is set before a smooth scroll starts, so it leads
     * currentPosition until the scroll arrives.
     */
    private var currentPage = 0

    /**
     * Setting version before onFinishInflate throws, since versionTextView is lateinit and bound
     * only there.
     */
    var version = ""
        set(value) {
            field = value
            versionTextView.text = value
        }

    private val cardAdapter by lazy { OnboardingCardAdapter() }

    private val layoutManager by lazy { LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) }

    // Set to false while moveToPage scrolls, so that only other scrolls update currentPage
    private var programmaticScroll = true
    private val scrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Returns -1 while no card is fully visible, for example midway through a swipe
                // between two cards.
                val newPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                // This early return also skips the flag reset below, so programmaticScroll stays
                // false until the visible position actually changes.
                if (currentPosition == newPosition) return
                if (newPosition != -1) {
                    setCurrentPosition(newPosition)
                    if (programmaticScroll) {
                        currentPage = newPosition
                    }
                }
                // Reached on the first callback whose position differs, including -1, so a single
                // moveToPage holds back currentPage updates only until then.
                programmaticScroll = true
            }
        }
    }

    private fun bindViews() {
        onboardingToolbar = findViewById(R.id.onboarding_toolbar)
        onboardingRecyclerView = findViewById(R.id.onboarding_recycler_view)
        loadingProgressBar = findViewById(R.id.onboarding_loading_progress_bar)
        bottomBorder = findViewById(R.id.onboarding_root_bottom_border)
        pageControl = findViewById(R.id.onboarding_page_control)
        googleLoginButton = findViewById(R.id.onboarding_button_google_sign_in)
        secondaryLoginButton = findViewById(R.id.onboarding_button_secondary_login)
        secondaryLoginChevron = findViewById(R.id.onboarding_secondary_login_chevron)
        registerButton = findViewById(R.id.onboarding_button_register)
        loginButton = findViewById(R.id.onboarding_button_login)
        loginChevron = findViewById(R.id.onboarding_login_chevron)
        versionTextView = findViewById(R.id.onboarding_version_text_view)
        termsTextView = findViewById(R.id.onboarding_terms_text_view)
    }

    private fun initialize() {
        bindViews()
        setupViews()
    }

    private fun showHelpSheet() {
        // The first lambda forwards to onRegisterClicked and the trailing lambda to
        // onLoginClicked; nothing is shown while helpSheetInteractions is null.
        helpSheetInteractions?.show({
                                        viewListener?.onRegisterClicked()
                                    }) {
            viewListener?.onLoginClicked()
        }
    }

    private fun setupViews() {
        setupRecyclerView()
        setupToolbar()
        setupTermsText()
        equalizeButtonPadding()

        cardAdapter.setBottomBorder(bottomBorder)
        onboardingToolbar.setAppearance(OnboardingToolbar.Appearance.CloseOnly)

        // Every handler uses a safe call, so clicks made before a viewListener is set are ignored.
        versionTextView.bindClick { viewListener?.onVersionClicked() }
        registerButton.bindClick { viewListener?.onRegisterClicked() }
        loginButton.bindClick { viewListener?.onLoginClicked() }
        googleLoginButton.bindClick { viewListener?.onGoogleLoginClicked() }

        secondaryLoginButton.bindClick { showHelpSheet() }
    }

    /**
     * Sets the right padding equal to the start padding on each TextView among the children of the
     * Google button.
     */
    private fun equalizeButtonPadding() {
        googleLoginButton.children
            .filter { it is TextView }
            .forEach {
                val editText = it as TextView
                editText.setPadding(
                    editText.paddingStart,
                    editText.paddingTop,
                    editText.paddingStart,
                    editText.paddingBottom
                )
            }
    }

    private fun setupRecyclerView() {
        // Snaps each fling to exactly one card so the list behaves as a pager.
        PagerSnapHelper().attachToRecyclerView(onboardingRecyclerView)
        // A zero change duration removes the crossfade when items are rebound, such as after
        // notifyDataSetChanged in setCards.
        onboardingRecyclerView.itemAnimator?.changeDuration = 0
        onboardingRecyclerView.layoutManager = layoutManager
        onboardingRecyclerView.adapter = cardAdapter
        onboardingRecyclerView.addOnScrollListener(scrollListener)
    }

    private fun setupTermsText() {
        // Makes clickable spans from the current terms text, passing a bold typeface and a white
        // colour resource, with clicks passed on to onTermsClicked.
        TermsLinkifier.linkify(
            termsTextView.text.toString(),
            termsTextView,
            { viewListener?.onTermsClicked() },
            FontProvider.getTypeface(
                FontProvider.Style.BOLD,
                context
            ),
            R.color.text_white
        )

        // Dims the whole terms view, links included, to 60% opacity.
        termsTextView.alpha = 0.6f
    }

    private fun setupToolbar() {
        onboardingToolbar.setViewListener(object : OnboardingToolbar.Listener {
            override fun onBackClicked() {
                viewListener?.onToolbarBack()
            }
        })
    }

    private fun moveToPage(direction: SwipeDirection) {
        // Example: with three cards and currentPage 2, Forward gives 3, which is outside 0..2, so
        // no scroll starts.
        currentPage = if (direction == SwipeDirection.Forward) currentPage + 1 else currentPage - 1
        if (currentPage in 0..(cardAdapter.itemCount - 1)) {
            // Cleared just before the scroll so that the scroll listener does not overwrite
            // currentPage with the first new position it sees.
            programmaticScroll = false
            onboardingRecyclerView.smoothScrollToPosition(currentPage)
        }
    }

    private fun setCurrentPosition(value: Int) {
        // Skips redundant dot updates when the position is unchanged.
        if (currentPosition == value) return
        currentPosition = value
        pageControl.setActiveDot(currentPosition)
    }

    fun handleBackPressed(): Boolean {
        // At the first card the press is not consumed, so the caller handles back itself;
        // otherwise the view scrolls one card back and reports the press as handled.
        return if (currentPosition == 0)
            false
        else {
            moveToPage(SwipeDirection.Backward)
            true
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child views exist only after inflation, so binding and wiring must happen here; reading
        // any lateinit field earlier throws.
        initialize()
    }

    fun setCards(cards: List<OnboardingCardContent>) {
        cardAdapter.setCards(cards)
        pageCount = cards.size
        pageControl.setDotCount(pageCount)
        // A full refresh, because the whole card list is replaced at once.
        cardAdapter.notifyDataSetChanged()

        // Hides the loading indicator and shows the pager and dots once cards arrive, even when
        // the list is empty.
        ProgressController.setVisible(loadingProgressBar, false)
        ProgressController.setVisible(pageControl, true)
        ProgressController.setVisible(onboardingRecyclerView, true)
    }

    fun setLoginButtonsVisible(
        googleLogin: Boolean,
        secondaryLogin: Boolean,
        register: Boolean,
        login: Boolean
    ) {

        // Each chevron shares its button's flag, so the arrow and the button appear and disappear
        // together.
        googleLoginButton.setViewsVisible(googleLogin)
        secondaryLoginButton.setViewsVisible(secondaryLogin)
        secondaryLoginChevron.setViewsVisible(secondaryLogin)
        registerButton.setViewsVisible(register)
        loginButton.setViewsVisible(login)
        loginChevron.setViewsVisible(login)
    }

    private fun toVisibility(visible: Boolean): Int {
        // GONE rather than INVISIBLE, so hidden buttons give up their layout space.
        return if (visible) View.VISIBLE else GONE
    }

    private fun View.setViewsVisible(visible: Boolean) {
        val visibility = toVisibility(visible)
        if (this.visibility == visibility) return
        this.visibility = visibility
    }

    /**
     * Receives all user actions from this view; while it is null those actions are dropped.
     */
    var viewListener: ViewListener? = null

    interface ViewListener {
        fun onToolbarBack()

        fun onLoginClicked()

        fun onVersionClicked()

        fun onGoogleLoginClicked()

        fun onTermsClicked()

        fun onRegisterClicked()
    }

    private enum class SwipeDirection {
        Forward, Backward
    }
}
