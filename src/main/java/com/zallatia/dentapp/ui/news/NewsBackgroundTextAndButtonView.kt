package com.zallatia.dentapp.ui.news

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.balance.ColorUtils
import com.zallatia.dentapp.databinding.NewsBackgroundTextAndButtonBinding
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonCompact

/**
 * Simple background image with text and button view.
 */
class NewsBackgroundTextAndButtonView : ConstraintLayout, BaseNewsListItem {

    private lateinit var binding: NewsBackgroundTextAndButtonBinding
    override var viewListener: Listener? = null

    /**
     * Creates a new news background text and button view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Listener class to allow event forwarding.
     */
    interface Listener : BaseNewsListItem.Listener


    private fun bindViews() {
        binding = NewsBackgroundTextAndButtonBinding.bind(this)
        // The lateinit close button is set here, before setupCloseButton can read it.
        closeButtonView = binding.newsBackgroundTextAndButtonCloseButton
    }

    private fun initViews() {
        bindViews()
        // Applies any gradient colors already held before inflation finished.
        refreshBackground()
    }


    /**
     * Color for the description text.
     */
    var descriptionTextColor: Int? = null
        set(descriptionTextColor) {
            field = descriptionTextColor
            descriptionTextColor?.let { textViewDescription.setTextColor(it) }
        }

    private val textViewDescription: DentTextView
        get() = binding.newsBackgroundTextAndButtonDescription

    /**
     * Start color for the background linear gradient.
     */
    var gradientStartColor: Int? = null
        set(startColor) {
            // An unchanged color returns early, so the gradient drawable is not rebuilt.
            if (field == startColor) return
            field = startColor
            updateGradientBackground()
        }

    /**
     * End color for the background linear gradient.
     */
    var gradientEndColor: Int? = null
        set(gradientEndColor) {
            if (field == gradientEndColor) return
            field = gradientEndColor
            updateGradientBackground()
        }

    /**
     * Color for the title text.
     */
    var titleTextColor: Int? = null
        set(titleTextColor) {
            field = titleTextColor
            titleTextColor?.let { textViewTitle.setTextColor(it) }
        }

    private val textViewTitle: DentTextView
        get() = binding.newsBackgroundTextAndButtonTitle

    private val contentView: View
        get() = binding.newsBackgroundTextAndButtonContainer

    override lateinit var closeButtonView: NewsCloseButtonView

    /**
     * Bitmap for the background image.
     */
    var backgroundImage: Bitmap? = null

    private val button: SecondaryButtonCompact
        get() = binding.newsBackgroundTextAndButtonButton

    private val loadingIndicatorBackgroundView: ConstraintLayout
        get() = binding.newsBackgroundTextAndButtonLoadingIndicatorBackground.root

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Views are read through binding, so the color setters and bindWithNewsItem must run after
        // this.
        initViews()
    }

    /**
     * Refresh the background based on the [gradientStartColor] and [gradientEndColor].
     */
    private fun refreshBackground() {
        updateGradientBackground()
    }

    private fun updateGradientBackground() {
        // Both colors are required. If either is null, the background keeps whatever it had
        // before.
        val startColor = gradientStartColor ?: return
        val endColor = gradientEndColor ?: return
        // Uses the card corner radius so the gradient follows the card's rounded corners.
        val cornerRadius = context.resources.getDimension(R.dimen.news_card_corner_radius)

        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(startColor, endColor)
        )
        gradientDrawable.cornerRadius = cornerRadius

        contentView.background = gradientDrawable

    }

    override fun getLoadingViews(): List<View> {
        return listOf(loadingIndicatorBackgroundView)
    }

    override fun getContentViews(): List<View> {
        // There are no content views, so toggling only fades the loading overlay in or out.
        return emptyList()
    }

    override fun toggleLoading(isLoading: Boolean, invisibleFlag: Int) {
        // Always passes GONE and ignores the caller's flag, so the hidden loading overlay takes no
        // layout space.
        super<BaseNewsListItem>.toggleLoading(isLoading, View.GONE)
    }

    /**
     * Bind view with a News item instance.
     *
     * @param newsItem is the news item to bind.
     * @param position is the position of the item in the list.
     */
    override fun bindWithNewsItem(newsItem: NewsItem, position: Int) {
        // TEXTS
        this.textViewDescription.text = newsItem.description
        this.textViewTitle.text = newsItem.title
        this.button.text = newsItem.buttonTitle

        // BACKGROUND COLOR
        val gradientStartColor = ColorUtils.parseColorOrTemplate(newsItem.gradientStartRawColor)
        // Each setter redraws when its value changes. Setting the start color first draws it with
        // the previous end color until the next line updates that too.
        this.gradientStartColor = gradientStartColor
        val gradientEndColor = ColorUtils.parseColorOrTemplate(newsItem.gradientEndRawColor)
        this.gradientEndColor = gradientEndColor

        val color = ColorUtils.parseColorOrTemplate(newsItem.titleColor)
        // The title color is also used for the description.
        this.titleTextColor = color
        this.descriptionTextColor = color

        //CLOSE BUTTON
        setupCloseButton(newsItem)

        // ON CLICK
        this.isClickable = newsItem.isInteractive()
        // Non-interactive items clear earlier click handlers and stop here, so none are set for
        // this bind.
        if (!isClickable()) {
            button.setOnClickListener(null)
            contentView.setOnClickListener(null)
            return
        }

        // The button and the card share one action, and both report the same item.
        val onClickAction = {
            viewListener?.onItemClicked(newsItem)
        }

        button.setOnSingleClickListener { onClickAction() }
        contentView.setOnSingleClickListener { onClickAction() }
    }
}
