/*
 * Shows a membership card overview with share and cancel rows and a vault balance row, and
 * forwards each tap to the optional viewListener. After inflation, onFinishInflate binds the child
 * views by id and wires the click handlers. setupWithCard then fills in the card and the balance.
 * Because the view fields are lateinit, setupWithCard must not be called before inflation
 * finishes.
 */
package com.zallatia.dentapp.ui.afterburner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import app.balance.PriceFormatter
import app.duration.DimensionUtils
import app.support.setOnSingleClickListener
import afterburner.CardDisplayType
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.account.AccountNavigationListBalanceItem
import com.zallatia.dentapp.ui.account.AccountNavigationListView
import com.zallatia.dentapp.ui.account.AccountNavigationListViewItem
import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentuicore.ui.views.DentButton

class AfterburnerCardOverviewFragmentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ViewWithDisplayState {

  /**
   * Each callback is fired by a click handler that is set in setupControls or in setupWithCard.
   */
  interface Listener {
    fun onShareMembershipClicked()
    fun onCancelMembershipClicked()
    fun onVaultBalanceClicked()
    fun onChangeVaultBalanceClicked()
  }

  override var displayState: ViewWithDisplayState.DisplayState = ViewWithDisplayState.DisplayState.Normal
  /**
   * Taps that arrive while this is null are dropped by the safe calls.
   */
  var viewListener: Listener? = null

  /**
   * These are assigned only in bindViews, and reading one earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var scrollContainer: ScrollView
  private lateinit var loadingView: View
  private lateinit var cardContainer: LinearLayout
  private lateinit var shareMembershipCardView: AccountNavigationListViewItem
  private lateinit var cancelMembershipView: AccountNavigationListViewItem
  private lateinit var cardOverviewContainer: AfterburnerCardOverviewContainer
  private lateinit var balanceContainer: LinearLayout
  private lateinit var vaultBalanceView: AccountNavigationListBalanceItem
  private lateinit var changeVaultBalanceView: DentButton

  /**
   * Each field's type must match the view class declared in the layout for its id, or the
   * assignment fails with a cast error.
   */
  private fun bindViews() {
    scrollContainer = findViewById(R.id.afterburner_scroll_container)
    cardContainer = findViewById(R.id.afterburner_overview_card_container)
    cardOverviewContainer = findViewById(R.id.afterburner_overview_card_overview_container)
    shareMembershipCardView = findViewById(R.id.afterburner_overview_share_membership_card)
    cancelMembershipView = findViewById(R.id.afterburner_overview_cancel_membership)
    balanceContainer = findViewById(R.id.afterburner_overview_balance_container)
    vaultBalanceView = findViewById(R.id.afterburner_overview_vault_balance)
    changeVaultBalanceView = findViewById(R.id.afterburner_overview_change_vault_balance)
    loadingView = findViewById(R.id.afterburner_overview_loading_view)
  }

  private fun initViews() {
    // Binding has to come first, because setupControls reads the bound fields.
    bindViews()
    setupControls()
  }

  private fun setupControls() {
    // The share and cancel rows use this 12 dp inset, converted to pixels. The vault balance row
    // below sets its inset to 0.
    val endChevronMargin: Int = DimensionUtils.dpToPx(context, 12)

    shareMembershipCardView.setOnSingleClickListener { viewListener?.onShareMembershipClicked() }
    shareMembershipCardView.bindItem(context.getString(R.string.afterburner_overview_share), null, R.color.neutral_middle_gray)
    shareMembershipCardView.chevronEndMargin = endChevronMargin

    cancelMembershipView.chevronEndMargin = endChevronMargin
    cancelMembershipView.bindItem(context.getString(R.string.afterburner_summary_cancel_membership), null, R.color.neutral_middle_gray)
    cancelMembershipView.setOnSingleClickListener { viewListener?.onCancelMembershipClicked() }

    vaultBalanceView.chevronEndMargin = 0
    changeVaultBalanceView.setOnSingleClickListener { viewListener?.onChangeVaultBalanceClicked() }

    // The overview only displays the card, so its amount range is hidden.
    cardOverviewContainer.setCardRangeVisible(false)
  }

  /**
   * The vault balance is passed in as the card's selected amount. The click handler for the
   * balance row is attached here rather than in setupControls, so it is rebound on every call.
   */
  fun setupWithCard(card: AfterburnerCard, vaultBalance: Double) {
    cardOverviewContainer.setupWithCard(card = card, selectedAmount = vaultBalance, displayType = CardDisplayType.MembershipOverview)
    val itemData = AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData(totalValue = PriceFormatter.formatNumberValue(vaultBalance, 0), chevronColor = R.color.neutral_middle_gray)
    vaultBalanceView.bindAfterburnerVaultBalance(data = itemData, separatorVisible = false) {
      viewListener?.onVaultBalanceClicked()
    }
  }

  /**
   * The two views are chosen by the loading flag and handed to crossfadeViews together with the
   * animation flag and the completion.
   */
  override fun setLoadingVisible(loading: Boolean, animated: Boolean, completion: (() -> Unit)?) {
    val fromView = if (loading) loadingView else scrollContainer
    val toView = if (loading) scrollContainer else loadingView
    crossfadeViews(fromView, toView, animated, completion)
  }

  /**
   * Children exist only after inflation, so findViewById in bindViews can resolve them from here
   * on.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    initViews()
  }
}
