/*
 * Shows the onboarding entry screen, a scrolling view with an image, headline, info text, register
 * and login buttons, a version label, a terms line and a replay control, and swaps the image and
 * texts to match viewState. After inflation, onFinishInflate binds the child views and wires their
 * clicks so that every tap is forwarded to viewListener. The viewState, showReplay and version
 * setters write straight into the bound views, so they must only be set after inflation; touching
 * an unbound lateinit field throws. The referral states read the referrer name and credit from
 * AppSession.ScreenTracker.
 */
package com.zallatia.dentapp.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.constraintlayout.widget.Group
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.util.TypefaceUtil
import com.zallatia.dentapp.managers.AppSession
import com.zallatia.dentapp.controls.DentTextView
import com.zallatia.dentapp.util.AmountFormatter

class AuthenticationRootView(
    context: Context?,
    attrs: AttributeSet?
) : ScrollView(context, attrs) {


  private lateinit var joinDentImageView: ImageView
  private lateinit var headlineTextView: DentTextView
  private lateinit var joinDentInfoTextView: DentTextView
  private lateinit var registerButton: DentTextView
  private lateinit var loginButton: DentTextView
  private lateinit var versionTextView: DentTextView
  private lateinit var termsTextView: DentTextView
  private lateinit var replayBackground: View
  private lateinit var replayGroup: Group

  /**
   * The initial Welcome value does not run the setter, so nothing is drawn for it until viewState
   * is assigned.
   */
  var viewState: AuthenticationRootFragment.ViewState = AuthenticationRootFragment.ViewState.Welcome
    set(value) {
      field = value
      applyViewState()
    }

  /**
   * Toggles the whole replay group between VISIBLE and GONE through updateReplayVisibility.
   */
  var showReplay: Boolean = false
    set(value) {
      field = value
      updateReplayVisibility()
    }

  var version: String = ""
    set(value) {
      field = value
      versionTextView.text = field
    }

  var viewListener: Listener? = null

  override fun onFinishInflate() {
    super.onFinishInflate()
    setupViews()
  }

  private fun showWelcomeContent() {
    joinDentImageView.setImageResource(R.drawable.hello)
    registerButton.text = context.getString(R.string.onboarding_root_register_button)
    // The amount placeholder is removed rather than filled, and every "DENT" in the text becomes
    // "DENTs"; if context is null the text is set to null.
    joinDentInfoTextView.text = context?.getString(R.string.onboarding_join_dent_text_free_dents)
        ?.replace("#amount-placeholder", "")
        ?.replace("DENT", "DENTs")
    headlineTextView.text = context?.getString(R.string.onboarding_root_headline)
    // Reapplies showReplay when the content changes; neither referral branch does this.
    updateReplayVisibility()
  }

  private fun showShareAppContent() {
    joinDentImageView.setImageResource(R.drawable.hello)
    // Unlike the welcome branch, these two texts go through animateTextRes instead of being set
    // directly.
    registerButton.animateTextRes(R.string.onboarding_root_share_app_referree_register_button)
    joinDentInfoTextView.animateTextRes(R.string.onboarding_root_share_app_ad_finish_text)
    headlineTextView.text = context.getString(R.string.onboarding_root_share_app_referree_headline)
    updateReplayVisibility()
  }

  private fun updateReplayVisibility() {
    replayGroup.visibility = if (showReplay) View.VISIBLE else View.GONE
  }

  private fun setupWithReferralWithAdEnabled(withAdEnabled: Boolean) {
    // Returns before touching any view when there is no referral item or referrer name, so the
    // previous content stays on screen.
    val referrerName = AppSession.ScreenTracker.referralItem()?.referrerFirstName ?: return
    // Falls back to "0" when there is no referree credit token.
    val referreeCredit = AppSession.ScreenTracker.referreeCreditToken()?.amountString() ?: "0"
    // Picks the body with or without the ad, then fills both placeholders; for example, referrer
    // "Ana" and credit "5" replace the name and amount markers. A null string ends up as "".
    val joinDentInfoText = (if (withAdEnabled) {
      context?.getString(R.string.onboarding_root_share_app_referree_with_ad_body)
    } else {
      context?.getString(R.string.onboarding_root_share_app_referree_body)
    })
        ?.replace("#referrer-name-placeholder", referrerName)
        ?.replace("#referree-credit-amount-placeholder", referreeCredit) ?: ""

    joinDentImageView.setImageResource(R.drawable.onboarding_root_referral)
    joinDentInfoTextView.text = joinDentInfoText
    registerButton.text = if (withAdEnabled) {
      context.getString(R.string.onboarding_root_share_app_referree_register_with_ad_button)
    } else {
      context.getString(R.string.onboarding_root_share_app_referree_register_button)
    }
    headlineTextView.text = context?.getString(R.string.onboarding_root_share_app_referree_headline)
  }

  private fun setupClickListeners() {
    registerButton.setOnClickListener {
      viewListener?.onRegisterClicked()
    }

    loginButton.setOnClickListener {
      viewListener?.onLoginClicked()
    }

    replayBackground.setOnClickListener {
      viewListener?.onReplayClicked()
    }

    versionTextView.setOnClickListener {
      viewListener?.onVersionClicked()
    }
  }

  private fun setupTermsText() {
    // Turns the terms text, as it reads when setup runs, into clickable text that calls
    // onTermsClicked, using a bold typeface and the white text colour.
    AmountFormatter.applyClickableText(
        termsTextView.text.toString(),
        termsTextView,
        { viewListener?.onTermsClicked() },
        TypefaceUtil.typefaceForWeight(TypefaceUtil.FONT_WEIGHT.BOLD, context),
        R.color.text_white
    )
    // Dims the terms line to 60% opacity.
    termsTextView.alpha = .6f
  }

  private fun applyViewState() {
    when (viewState) {
      AuthenticationRootFragment.ViewState.Referral -> setupWithReferralWithAdEnabled(false)
      AuthenticationRootFragment.ViewState.ReferralWithAd -> setupWithReferralWithAdEnabled(true)
      AuthenticationRootFragment.ViewState.Welcome -> showWelcomeContent()
      // Any other state leaves the current content unchanged.
      AuthenticationRootFragment.ViewState.ReferralWithAdFinished -> showShareAppContent()
      else -> {}
    }
  }

  /**
   * Views are bound first because the listener setup reads the bound fields.
   */
  private fun setupViews() {
    bindViews()
    setupListeners()
  }

  private fun bindViews() {
    joinDentImageView = findViewById(R.id.authentication_join_dent_image)
    headlineTextView = findViewById(R.id.authentication_headline_view)
    joinDentInfoTextView = findViewById(R.id.authentication_join_dent_info_text_view)
    registerButton = findViewById(R.id.authentication_button_register)
    loginButton = findViewById(R.id.onboarding_login)
    versionTextView = findViewById(R.id.authentication_version_text_view)
    termsTextView = findViewById(R.id.authentication_terms_text_view)
    replayBackground = findViewById(R.id.authentication_replay_background)
    replayGroup = findViewById(R.id.authentication_group_replay)
  }

  private fun setupListeners() {
    setupClickListeners()
    setupTermsText()
  }

  /**
   * Callbacks for the screen's taps; while viewListener is null, every tap is ignored.
   */
  interface Listener {
    fun onVersionClicked()
    fun onReplayClicked()
    fun onRegisterClicked()
    fun onLoginClicked()
    fun onTermsClicked()
  }
}
