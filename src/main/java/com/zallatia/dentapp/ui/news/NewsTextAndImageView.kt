/*
 * A news-list card with an image, a title and a hint line that shows the item's description. Its
 * views are found in onFinishInflate, so binding must come after inflation. bindWithNewsItem fills
 * the text, the image and the close button. For interactive items it sends contentView taps to the
 * base listener's onItemClicked. Unlike the captioned card, it leaves the background and text
 * colours alone.
 */
package com.zallatia.dentapp.ui.news

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.balance.ImageHelper
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentuicore.ui.views.DentTextView

class NewsTextAndImageView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), BaseNewsListItem {

    override lateinit var closeButtonView: NewsCloseButtonView
    private lateinit var loadingIndicatorBackgroundView: View
    private lateinit var loadingIndicator: ProgressBar
    private lateinit var imageView: ImageViewWithUrl
    private lateinit var contentView: View
    private lateinit var textViewHint: DentTextView
    private lateinit var textViewTitle: DentTextView

    /**
     * Uses the base Listener type, since this card raises only item clicks.
     */
    override var viewListener: BaseNewsListItem.Listener? = null

    override fun getContentViews() = emptyList<View>()
    override fun getLoadingViews() = listOf(loadingIndicatorBackgroundView)


    /**
     * Each id must exist in this card's layout. The ProgressBar is looked up inside its background
     * view, so it must be nested there.
     */
    private fun findViews() {
        contentView = findViewById(R.id.news_text_and_image_container)
        textViewHint = findViewById(R.id.news_text_and_image_hint)
        textViewTitle = findViewById(R.id.news_text_and_image_title)
        imageView = findViewById(R.id.news_text_and_image_image)
        closeButtonView = findViewById(R.id.news_text_and_image_close_button)

        loadingIndicatorBackgroundView = findViewById(R.id.news_text_and_image_loading_indicator_background)
        loadingIndicator = loadingIndicatorBackgroundView.findViewById(R.id.news_loading_indicator)
    }

    private fun initializeViews() {
        findViews()
        onViewsInitialized()
    }

    /**
     * Views are resolved only after the children have been inflated. Binding before this point
     * hits uninitialized lateinit fields.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initializeViews()
    }

    override fun bindWithNewsItem(newsItem: NewsItem, position: Int) {
        // The item's description is shown in the hint view, above or beside the title, depending
        // on the layout.
        textViewHint.text = newsItem.description
        textViewTitle.text = newsItem.title
        ImageHelper.loadImageIfNotLoaded(newsItem.imageUrlString, imageView, position)
        setupCloseButton(newsItem)

        // The clickable flag goes on this root view, but the handler is attached to contentView.
        isClickable = newsItem.isInteractive()
        // Non-interactive items clear any earlier click handler on contentView and stop here.
        if (!isClickable) {
            contentView.setOnClickListener(null)
            return
        }

        // The handler captures the bound newsItem, so rebinding a recycled card replaces it with
        // the new item.
        contentView.setOnSingleClickListener {
            viewListener?.onItemClicked(newsItem)
        }
    }

    /**
     * Runs right after findViews, so setup that needs the resolved views goes here.
     */
    private fun onViewsInitialized() {
    }
}
