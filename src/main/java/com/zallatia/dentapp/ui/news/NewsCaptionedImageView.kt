/*
 * A news-list card that shows an image with a title caption and plugs into the list through
 * BaseNewsListItem. Child views are looked up once in onFinishInflate, so every bind method
 * depends on inflation having finished, or the lateinit fields throw. There are three ways to fill
 * the card: a NewsItem, a DataOffer reward, or a generic error state. Each news bind resets the
 * gradient and the title colour, so a recycled card does not keep the previous item's look. Clicks
 * are sent to the nullable viewListener.
 */
package com.zallatia.dentapp.ui.news

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.balance.ColorUtils
import app.balance.ImageHelper
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.model.DataOffer
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentuicore.ui.views.DentTextView

class NewsCaptionedImageView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs), BaseNewsListItem {


    /**
     * The reward callback has an empty default body, so a listener only overrides it where rewards
     * are shown.
     */
    interface Listener : BaseNewsListItem.Listener {
        fun onRewardClicked(rewardItem: DataOffer) {}
    }


    private lateinit var contentView: View
    private lateinit var loadingIndicatorBackgroundView: View
    private lateinit var loadingIndicator: ProgressBar
    private lateinit var titleTextView: DentTextView
    private lateinit var imageView: ImageViewWithUrl
    private lateinit var backgroundView: View

    /**
     * Narrowed to this Listener type so reward taps can reach onRewardClicked. While it is null,
     * taps do nothing.
     */
    override var viewListener: Listener? = null


    override fun getContentViews() = emptyList<View>()
    /**
     * Only the indicator's background is reported as a loading view. The ProgressBar inside it
     * comes along with it.
     */
    override fun getLoadingViews() = listOf(loadingIndicatorBackgroundView)


    /**
     * The loading indicator is searched for inside its background view, so the layout must nest
     * the ProgressBar there.
     */
    private fun findViews() {
        contentView = findViewById(R.id.news_captioned_image_container)
        titleTextView = findViewById(R.id.news_captioned_image_title)
        imageView = findViewById(R.id.news_captioned_image_image)
        closeButtonView = findViewById(R.id.news_captioned_image_close_button)
        backgroundView = findViewById(R.id.news_captioned_image_background_gradient)

        loadingIndicatorBackgroundView = findViewById(R.id.news_captioned_image_loading_indicator_background)
        loadingIndicator = loadingIndicatorBackgroundView.findViewById(R.id.news_loading_indicator)
    }

    /**
     * Shared by both fallback branches of setupTitleTextColor and by bindWithGeneralError.
     */
    private fun resetTitleColor() {
        titleTextView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
    }

    // The gradient is dropped only when the card shadow is explicitly disabled
    private fun setupGradientBackground(cardShadow: Boolean?) = when (cardShadow) {
        false -> backgroundView.setBackgroundColor(Color.TRANSPARENT)
        else -> backgroundView.setBackgroundResource(R.drawable.gradient_news_card)
    }

    // Falls back to white when no color is given or it cannot be parsed
    private fun setupTitleTextColor(titleColor: String?) = when (titleColor) {
        null -> resetTitleColor()

        else -> ColorUtils.parseColorOrTemplate(titleColor)?.let {
            titleTextView.setTextColor(it)
        } ?: resetTitleColor()
    }

    private fun initializeViews() {
        findViews()
        onViewsInitialized()
    }

    /**
     * Children exist only after inflation, so views are resolved here rather than in a
     * constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initializeViews()
    }

    override fun bindWithNewsItem(newsItem: NewsItem, position: Int) {
        titleTextView.text = newsItem.title
        ImageHelper.loadImageIfNotLoaded(newsItem.imageUrlString, imageView, position)
        setupGradientBackground(newsItem.cardShadow)
        setupTitleTextColor(newsItem.titleColor)
        setupCloseButton(newsItem)

        // The clickable flag is set on this root view, while the handler itself sits on
        // contentView.
        isClickable = newsItem.isInteractive()
        // Non-interactive items clear any earlier click handler on contentView and stop here.
        if (!isClickable) {
            contentView.setOnClickListener(null)
            return
        }

        // The handler captures this newsItem, so a later bind replaces it with one for the new
        // item.
        contentView.setOnSingleClickListener {
            viewListener?.onItemClicked(newsItem)
        }
    }

    /**
     * Sets only the title, the image and the click handler. The gradient, title colour, close
     * button and isClickable keep whatever state an earlier bind left.
     */
    fun bindWithRewardItem(rewardItem: DataOffer, position: Int) {
        titleTextView.text = rewardItem.title
        ImageHelper.loadImageIfNotLoaded(rewardItem.imageUrlString, imageView, position)
        contentView.setOnSingleClickListener {
            viewListener?.onRewardClicked(rewardItem)
        }
    }

    fun bindWithGeneralError() {
        titleTextView.text = context.getText(R.string.network_error_generic_message)
        imageView.setImageBitmap(null)
        // Passing true takes the else branch, so the default gradient drawable is shown.
        setupGradientBackground(true)
        resetTitleColor()
        // Replace any previous click handler with a no-op
        contentView.setOnSingleClickListener {  }
    }

    /**
     * Runs right after findViews, so any setup that needs the resolved views belongs here.
     */
    private fun onViewsInitialized() {
    }


    /**
     * Assigned in findViews and exposed to BaseNewsListItem as an override.
     */
    override lateinit var closeButtonView: NewsCloseButtonView
}
