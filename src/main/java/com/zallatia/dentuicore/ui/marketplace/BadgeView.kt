/*
 * Shows a badge as an image and a text inside two nested cards: the outer card's background acts
 * as the border and the inner card's background as the fill. The view has only the XML
 * constructor, so it is always built by inflation. onFinishInflate binds the child views and calls
 * the no-argument setStyle from StyleAware. setupWithBadge later fills in the text, image and
 * colors. Using any binding-backed property before inflation finishes throws, because binding is
 * lateinit.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import app.balance.ImageHelper
import app.style.StyleAware
import app.style.ThemeStyles
import app.support.ValueItemFormatter
import com.zallatia.dentuicore.databinding.ViewBadgeBinding as ViewBadgeBinding
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.model.Badge
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.ui.views.DentTextView

class BadgeView : CardView, StyleAware {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private lateinit var binding: ViewBadgeBinding
    private val borderCardView: CardView get() = binding.badgeBorderCardView
    private val contentCardView: CardView get() = binding.badgeContentCardView
    private val imageView: ImageViewWithUrl get() = binding.badgeImageView
    private val textView: DentTextView get() = binding.badgeTextView

    private fun initialize() {
        bindViews()
        setStyle()
    }

    /**
     * Only non-null colors are applied, so a part whose color is missing keeps what it showed
     * before. For example, a style with only a foreground color changes just the text.
     */
    override fun setStyle(style: Style) {
        style.backgroundColor?.let { contentCardView.setCardBackgroundColor(it) }
        style.borderColor?.let { borderCardView.setCardBackgroundColor(it) }
        style.foregroundColor?.let { textView.setTextColor(it) }
    }

    /**
     * Palette defaults: background and text colors are state sets, while the border is a single
     * color.
     */
    override val style: Style
        get() = Style(
            backgroundColor = DentStateSet(ThemeStyles.ColorPalette.paletteColor3),
            borderColor = ThemeStyles.ColorPalette.paletteColor6,
            foregroundColor = DentStateSet(ThemeStyles.ColorPalette.paletteColor5)
        )

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    fun setupWithBadge(badge: Badge) {
        textView.text = ValueItemFormatter.displayText(badge, context)
        ImageHelper.loadImage(badge.imageURL, imageView)
        // A badge with no style of its own falls back to the no-argument setStyle from StyleAware
        // instead of leaving the colors untouched.
        badge.style
            ?.let(::setStyle)
            ?: setStyle()
    }

    private fun bindViews() {
        binding = ViewBadgeBinding.bind(this)
    }

    override fun applyAttributes(attrs: AttributeSet?) {
        super.applyAttributes(attrs)
    }
}
