/*
 * Shows a package trading header whose teaser card holds a headline, a description, three
 * icon-and-text listings and a button, all taken from app resources. Once the layout is inflated,
 * the card is looked up and filled in. A tap on the card's button is passed to viewListener as
 * onActivateClick.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.TeaserCardView

class TradingNotLoggedInHeaderView(context: Context, attrs: AttributeSet?) :
    TradingHeaderView(context, attrs) {

    interface Listener {
        fun onActivateClick()
    }

    /**
     * Assigned in findTeaserCardView; reading it before onFinishInflate throws, because the
     * lateinit is still unset.
     */
    private lateinit var teaserCard: TeaserCardView

    var viewListener: Listener? = null

    private fun setupTeaserCard() {
        teaserCard.setListener(object :
            TeaserCardView.Listener {
            override fun onButtonClick() {
                // With no listener set, the tap is dropped.
                viewListener?.onActivateClick()
            }
        })
        teaserCard.setHeadlineText(context.getString(R.string.package_trading_activate_headline))
        teaserCard.setDescriptionText(context.getString(R.string.package_trading_activate_description))
        teaserCard.setListing1ResourceId(R.drawable.ic_mobile_data2_dent_red)
        teaserCard.setListing1Text(context.getString(R.string.package_trading_onboarding_hint_info_size))
        teaserCard.setListing2ResourceId(R.drawable.ic_coins_dent_red)
        teaserCard.setListing2Text(context.getString(R.string.package_trading_onboarding_hint_info_earn))
        teaserCard.setListing3ResourceId(R.drawable.ic_sentiment_very_satisfied_dent_red)
        teaserCard.setListing3Text(context.getString(R.string.package_trading_onboarding_hint_info_best_price))
        teaserCard.setButtonText(context.getString(R.string.onboarding_root_share_app_referree_register_button))
        // Called last so the card shows every text and icon set above.
        teaserCard.updateViews()
    }

    private fun findTeaserCardView() {
        teaserCard = findViewById(R.id.teaser_card_view)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    /**
     * The lookup must come first, because setupTeaserCard reads teaserCard.
     */
    private fun setupViews() {
        findTeaserCardView()
        setupTeaserCard()
    }
}
