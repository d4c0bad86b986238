/*
 * A ConstraintLayout card with an image, a title, a hint text and a button with an end icon, plus
 * a loading overlay. Child views are looked up once in onFinishInflate, so no bind method may run
 * before inflation finishes. The card is then filled in one of two ways: from resource ids through
 * bindStaticContent, or from a NewsItem through bindWithNewsItem. Both routes send clicks out
 * through viewListener.
 */
package com.zallatia.dentapp.ui.news

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentuicore.ui.views.DentButtonWithEndIcon
import com.zallatia.dentuicore.ui.views.DentTextView
import app.support.setOnSingleClickListener
import app.balance.ImageHelper

class NewsTwoColumnView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs),
    BaseNewsListItem {

    override lateinit var closeButtonView: NewsCloseButtonView
    private lateinit var contentView: View
    private lateinit var imageView: ImageViewWithUrl
    private lateinit var textViewHint: DentTextView
    private lateinit var textViewTitle: DentTextView
    private lateinit var button: DentButtonWithEndIcon

    private lateinit var loadingIndicatorBackgroundView: View
    private lateinit var loadingIndicator: ProgressBar

    @UiThread
    private fun initViews() {
        // Each id must exist in the inflated layout, because a failed lookup leaves a lateinit
        // field that throws when it is first used.
        contentView = findViewById(R.id.news_two_column_container)
        button = findViewById(R.id.news_two_column_button)
        textViewHint = findViewById(R.id.news_two_column_hint)
        textViewTitle = findViewById(R.id.news_two_column_title)
        imageView = findViewById(R.id.news_two_column_image)
        closeButtonView = findViewById(R.id.news_two_column_close_button)
        loadingIndicatorBackgroundView = findViewById(R.id.news_two_column_loading_indicator_background)
        // The indicator is looked up inside the background view, so its layout must be nested
        // under that overlay.
        loadingIndicator = loadingIndicatorBackgroundView.findViewById(R.id.news_loading_indicator)
    }

    @UiThread
    private fun initialize() {
        initViews()
        afterViewsBound()
    }

    @UiThread
    @CallSuper
    fun bindStaticContent(
        @DrawableRes imageRes: Int,
        @StringRes titleRes: Int,
        @StringRes descriptionRes: Int,
        @StringRes buttonRes: Int,
        chevronButtonSingleLine: Boolean
    ) {
        // This handler reports onActionClick rather than onItemClicked. A later bindWithNewsItem
        // call replaces it, because both methods assign button.viewListener.
        button.viewListener = object : DentButtonWithEndIcon.ClickListener {
            override fun onClick() {
                viewListener?.onActionClick()
            }
        }
        // Single-line ellipsis is only switched on here and never turned off, so a reused card
        // keeps it.
        if (chevronButtonSingleLine) {
            button.setSingleLineEllipsis()
        }
        textViewHint.text = context.getString(descriptionRes)
        textViewTitle.text = context.getString(titleRes)
        button.text = context.getString(buttonRes)
        imageView.setImageResource(imageRes)
    }

    @UiThread
    override fun bindWithNewsItem(
        newsItem: NewsItem,
        position: Int
    ) {
        // All four fields are overwritten on every bind, so a recycled card shows nothing from its
        // previous item.
        textViewHint.text = newsItem.description
        textViewTitle.text = newsItem.title
        ImageHelper.loadImage(newsItem.imageUrlString, imageView, position)
        button.text = newsItem.buttonTitle

        setupCloseButton(newsItem)

        // Non-interactive items clear the button's and container's earlier item action and return.
        isClickable = newsItem.isInteractive()
        // When the card is not clickable, both listeners are cleared before returning. Otherwise a
        // recycled card would still fire the old item's action.
        if (!isClickable) {
            button.viewListener = null
            contentView.setOnClickListener(null)
            return
        }
        // The button and the container share this one lambda, so both report the item captured in
        // this bind.
        val onClickAction: () -> Unit = {
            viewListener?.onItemClicked(newsItem)
        }
        button.viewListener = object : DentButtonWithEndIcon.ClickListener {
            override fun onClick() {
                onClickAction()
            }
        }
        contentView.setOnSingleClickListener  {
            onClickAction()
        }
    }

    override fun getLoadingViews(): List<View> {
        // Only the overlay is listed; the indicator inside it follows its visibility.
        // getContentViews returns nothing, so loading never toggles the card's content views.
        return listOf(loadingIndicatorBackgroundView)
    }

    override fun getContentViews(): List<View> {
        return emptyList()
    }

    /**
     * The type is this class's own Listener, so onActionClick can be called on it. While it is
     * null, every click is dropped.
     */
    override var viewListener: Listener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun afterViewsBound() {
        // Nothing else to set up once the views are bound
    }

    @UiThread
    override fun toggleLoading(isLoading: Boolean, invisibleFlag: Int) {
        // The caller's invisibleFlag is ignored. View.GONE is always passed, so hidden views take
        // no layout space.
        super.toggleLoading(isLoading, invisibleFlag = View.GONE)
    }

    interface Listener : BaseNewsListItem.Listener {
        /**
         * The body is empty, so implementers only override it if they need static-content actions.
         */
        fun onActionClick() {
        }
    }
}
