/*
 * A RelativeLayout that forms the root of the share layout. After inflation it binds its children
 * through ShareAppBinding and wires the link field and the share button to send the current share
 * link to viewListener. The fragment pushes data in through the public setters and showBannerAd.
 * All of them read binding, which is set only in onFinishInflate, so they must be called after
 * inflation.
 */
package com.zallatia.dentapp.ui.share

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.balance.PriceFormatter
import app.binding.ShareAppBinding
import app.deeplink.BannerAdLoader
import app.referral2.ReferralManager
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.advertising.BannerSupplier
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentEditText
import com.zallatia.dentuicore.ui.views.DentTextView

class ShareAppFragmentView(context: Context, attrs: AttributeSet?)
    : RelativeLayout(context, attrs) {

    interface Listener {
        fun onShareRequested(url: String)
    }

    private lateinit var binding: ShareAppBinding

    /**
     * Set by the fragment. Taps that come before it is set are dropped by the safe call in
     * notifyListener.
     */
    var viewListener: ShareAppFragmentView.Listener? = null


    // Helper methods



    private fun formatCreditAmount(credits: DentToken): String {
        // Falls back to "0" when the formatter returns null.
        val price = PriceFormatter.formatToken(credits)
        return price?.formattedAmount ?: "0"
    }


    private fun initialize() {
        bindViews()
        setupControls()
    }

    private fun setupControls() {

        // Both controls read the link from ReferralManager at tap time, not from the text shown,
        // and pass an empty string when it is null.
        getLinkUrlEditText().setOnSingleClickListener {
            notifyListener(ReferralManager.getInAppShareLink() ?: "")
        }
        getShareButton().setOnSingleClickListener  {
            notifyListener(ReferralManager.getInAppShareLink() ?: "")
        }
    }

    fun setBodyCredits(referreeCredits: DentToken, referrerCredits: DentToken) {
        val referreeAmountText = formatCreditAmount(referreeCredits)
        val referrerAmountText = formatCreditAmount(referrerCredits)

        // The string resource holds both placeholder tokens, and each is replaced with its
        // formatted amount. A token missing from the text is simply left out.
        var message = context?.getString(R.string.share_app_body)
        message = message?.replace("#referree-credit-amount-placeholder", referreeAmountText)
        message = message?.replace("#referrer-credit-amount-placeholder", referrerAmountText)

        getBodyTextView().text = message
    }

    fun setHeadlineCredits(referreeCredits: DentToken, referrerCredits: DentToken) {
        val referreeAmountText = formatCreditAmount(referreeCredits)
        val referrerAmountText = formatCreditAmount(referrerCredits)

        // Uses the same placeholder tokens as the body, filled from the same two amounts.
        var message = context?.getString(R.string.share_app_headline)
        message = message?.replace("#referree-credit-amount-placeholder", referreeAmountText)
        message = message?.replace("#referrer-credit-amount-placeholder", referrerAmountText)

        getHeadlineTextView().text = message
    }

    fun setShareUrl(shareUrlString: String, errorMessage: String?) {

        // INVISIBLE keeps the hidden views' space in the layout. The button is greyed and made
        // unclickable so a share can't start.
        if (errorMessage != null) {
            // An error has occurred

            getLinkUrlEditText().visibility = INVISIBLE
            getShareAppHintTextView().visibility = INVISIBLE

            getErrorTextView().text = errorMessage
            getErrorTextView().visibility = VISIBLE

            getShareButton().setBackgroundColor(ContextCompat.getColor(context ?: DentApplication.getAppContext(), R.color.neutral_dark_gray))
            getShareButton().isClickable = false
        } else {
            // No errors

            getLinkUrlEditText().setText(shareUrlString)
            getLinkUrlEditText().visibility = VISIBLE
            getShareAppHintTextView().visibility = VISIBLE

            getErrorTextView().visibility = INVISIBLE

            getShareButton().isClickable = true
            getShareButton().setBackgroundColor(ContextCompat.getColor(context ?: DentApplication.getAppContext(), R.color.colorAccent))

        }

    }

    /**
     * Children exist only once inflation finishes, so binding and listener setup can't happen any
     * earlier.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initialize()
    }



    // helper methods

    private fun bindViews() {
        binding = ShareAppBinding.bind(this)
    }

    private fun notifyListener(url: String) {
        viewListener?.onShareRequested(url)
    }


    // getters for views

    private fun getBannerContainer(): ViewGroup? {
        return binding.bannerContainer
    }

    private fun getBodyTextView(): DentTextView {
        return binding.bodyText
    }

    private fun getDebugTextView(): TextView {
        return binding.debugText
    }

    private fun getErrorTextView(): TextView {
        return binding.errorText
    }

    private fun getHeadlineTextView(): DentTextView {
        return binding.headlineText
    }

    private fun getLinkUrlEditText(): DentEditText {
        return binding.linkUrlEditText
    }

    private fun getShareAppHintTextView(): DentTextView {
        return binding.shareAppHint
    }

    private fun getShareButton(): DentButton {
        return binding.shareButton
    }


    // public methods

    fun setDebugText(credits: String) {
        getDebugTextView().text = credits
    }

    fun showBannerAd() {
        val bannerContainer = getBannerContainer()
        // Passes the banner container to BannerAdLoader with AdMob as the supplier.
        BannerAdLoader.resumeBanner(bannerContainer, BannerSupplier.AdMob)
    }

}
