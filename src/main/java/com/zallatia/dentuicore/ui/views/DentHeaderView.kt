/*
 * A ConstraintLayout header bound through view binding in onFinishInflate and driven by a
 * HeaderConfiguration. Assigning configuration, directly or through setHeaderContent, pushes the
 * title, subtitle, insets, spacer mode and corner background onto the bound child views. All view
 * accessors read the lateinit binding, so a configuration may only be assigned after inflation has
 * finished. When attached to a window, the header also pushes its logo below the system bars' top
 * inset.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zallatia.dentuicore.databinding.ViewHeaderDentBinding
import com.zallatia.dentuicore.ui.views.style.CaptionTextView
import com.zallatia.dentuicore.ui.views.style.Title1TextView
import com.zallatia.dentapp.R
import kotlin.math.roundToInt

class DentHeaderView : ConstraintLayout {

    /**
     * Set in onFinishInflate. Every view accessor reads it, so touching any of them earlier
     * throws.
     */
    private lateinit var binding: ViewHeaderDentBinding

    enum class CornerDisplayMode { Rounded, Straight }

    enum class SpacerMode { EdgeHang, WrapContent }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    interface HeaderViewListener

    /**
     * Custom header configuration.
     */
    class HeaderConfiguration {
        var paddings: ContentInsets? = null
        var margins: ContentInsets? = null
        var title: String = ""
        var subtitle: String = ""
        var spacerMode: SpacerMode = SpacerMode.WrapContent
        var cornerDisplayMode: CornerDisplayMode = CornerDisplayMode.Rounded
    }

    /**
     * Content margins and paddings.
     */
    class ContentInsets(
        val top: Int = 0,
        val bottom: Int = 0,
        val left: Int = 0,
        val right: Int = 0,
    ) {
        /**
         * Two insets are equal when all four sides match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContentInsets) return false

            if (top != other.top) return false
            if (bottom != other.bottom) return false
            if (left != other.left) return false
            return right == other.right
        }

        /**
         * Combines the sides with multiplier 31, matching equals. For example, top=1, bottom=2,
         * left=3, right=4 gives ((1·31+2)·31+3)·31+4 = 31810.
         */
        override fun hashCode(): Int {
            var result = top.hashCode()
            result = 31 * result + bottom.hashCode()
            result = 31 * result + left.hashCode()
            result = 31 * result + right.hashCode()
            return result
        }

        override fun toString(): String =
            "ContentInsets(top=$top, bottom=$bottom, left=$left, right=$right)"
    }


    /**
     * The setter reapplies every part of the configuration. Assigning null leaves the views as
     * they are.
     */
    var configuration: HeaderConfiguration? = null
        set(value) {
            field = value
            updateContent()
        }

    var viewListener: HeaderViewListener? = null

    /**
     * Binds UI references and updates content.
     */
    private fun setupViews() {
        bindViews()
        updateContent()
    }

    /**
     * Binds all layout elements via ViewBinding.
     */
    private fun bindViews() {
        binding = ViewHeaderDentBinding.bind(this)
    }

    // region UI Updates

    /**
     * Apply title, subtitle, insets and display mode updates.
     */
    private fun updateContent() {
        val config = configuration ?: return
        titleTextView.text = config.title
        subtitleTextView.text = config.subtitle
        applyInsets()
        applySpacerMode(config.spacerMode)
        applyCornerDisplayMode(config.cornerDisplayMode)
    }

    /**
     * Apply default or configured insets to margins/padding.
     */
    private fun applyInsets() {
        // A missing paddings or margins value falls back to all zeros. This resets earlier insets
        // instead of keeping them, so the null checks in the two apply methods are never hit from
        // here.
        val paddings = configuration?.paddings ?: ContentInsets()
        val margins = configuration?.margins ?: ContentInsets()
        applyContentPadding(paddings)
        applyContentMargins(margins)
    }

    /**
     * Apply content margins
     */
    private fun applyContentMargins(margins: ContentInsets?) {
        margins ?: return
        // The margins are skipped when the container's params are not ConstraintLayout params. The
        // params object is edited in place.
        val layoutParams =
            contentContainerView.layoutParams as? ConstraintLayout.LayoutParams ?: return
        with(layoutParams) {
            marginStart = margins.left
            marginEnd = margins.right
            topMargin = margins.top
            bottomMargin = margins.bottom
        }
    }

    /**
     * Apply internal paddings.
     */
    private fun applyContentPadding(paddings: ContentInsets?) {
        paddings ?: return
        // The positional order here is left, top, right, bottom, while the ContentInsets
        // constructor takes top, bottom, left, right, so named arguments avoid swapped sides.
        contentContainerView.setPadding(
            paddings.left,
            paddings.top,
            paddings.right,
            paddings.bottom
        )
    }

    /**
     * Applies spacer layout mode: EdgeHang or WrapContent.
     */
    private fun applySpacerMode(spacerMode: SpacerMode) {
        // EdgeHang drops the bottom constraint and gives the spacer a fixed height from
        // bottom_spacer_height. WrapContent pins its bottom to this header's id with
        // MATCH_CONSTRAINT height, so it stretches to the header's bottom edge.
        val lp = bottomSpacerView.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val set = ConstraintSet().apply {
            clone(outerContainerView)
        }
        when (spacerMode) {
            SpacerMode.EdgeHang -> {
                lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                lp.height = context.resources.getDimension(R.dimen.bottom_spacer_height).toInt()
            }

            SpacerMode.WrapContent -> {
                lp.bottomToBottom = id
                set.constrainHeight(bottomSpacerView.id, 0)
                lp.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            }
        }

        // The params were changed in place, so a layout pass has to be requested for them to take
        // effect.
        bottomSpacerView.requestLayout()
    }

    /**
     * Switches background resource based on corner display.
     */
    private fun applyCornerDisplayMode(cornerDisplayMode: CornerDisplayMode) {
        val resId = when (cornerDisplayMode) {
            CornerDisplayMode.Straight -> R.drawable.straight_corners
            CornerDisplayMode.Rounded -> R.drawable.rounded_corners
        }
        backgroundView.setBackgroundResource(resId)
    }

    // endregion

    // region Header Content & Insets

    /**
     * Inserts dynamic content and configuration into header.
     */
    fun setHeaderContent(headerContentView: View?, configuration: HeaderConfiguration) {
        // The configuration is applied even when the view is null. A null view keeps the current
        // content, while a non-null one replaces all existing children.
        this.configuration = configuration
        headerContentView ?: return
        contentContainerView.removeAllViews()
        contentContainerView.addView(headerContentView)
        // addView supplies default params when the child has none, so layoutParams is not null
        // here. Only the width is forced to MATCH_PARENT.
        headerContentView.layoutParams = headerContentView.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Adjusts header logo margin based on top system bar inset.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With an inset, the logo's top margin is the inset plus top_inset_offset rounded, for
        // example 63 px + 8.4 px → 71. Without an inset it is default_top_margin.
        val topInset = getTopInset()
        val layoutParams = dentLogoImageView.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.topMargin = topInset?.let { insetTop ->
            insetTop + resources.getDimension(R.dimen.top_inset_offset).roundToInt()
        } ?: resources.getDimension(R.dimen.default_top_margin).roundToInt()
    }

    /**
     * Retrieves top inset from system window insets.
     */
    private fun getTopInset(): Int? {
        // Above Q the top of the system-bar insets is read while ignoring visibility, so hidden
        // bars still count. Older versions use the stable top inset.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            rootWindowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                .top
        } else {
            rootWindowInsets?.stableInsetTop
        }
    }

    //endregion

    override fun onFinishInflate() {
        // The binding must exist before updateContent reads any view.
        super.onFinishInflate()
        setupViews()
    }

    // region View references
    private val outerContainerView: ConstraintLayout
        get() {
            return binding.dentHeaderCellOuterContainer
        }
    private val titleTextView: Title1TextView
        get() {
            return binding.dentHeaderCellTitleTextView
        }
    private val subtitleTextView: CaptionTextView
        get() {
            return binding.dentHeaderCellSubtitleTextView
        }
    private val dentLogoImageView: View
        get() {
            return binding.dentHeaderCellDentLogoTextImage
        }
    private val backgroundView: View
        get() {
            return binding.dentHeaderCellBackground
        }
    /**
     * The public container that setHeaderContent fills and that receives the configured paddings
     * and margins.
     */
    val contentContainerView: LinearLayout
        get() {
            return binding.dentHeaderCellInnerContainer
        }
    val toolbarBalanceContainer: AccountMenuItemView
        get() {
            return binding.toolbarBalanceContainer.root
        }
    private val bottomSpacerView: View
        get() {
            return binding.dentHeaderCellBottomSpacer
        }
    // endregion

}
