/*
 * Shows one selectable card row with a main icon, a title with an optional icon, a description, an
 * info line and an action indicator that can switch to a progress spinner. The views come from an
 * inflated layout reached through a view binding. Each public property has a setter that compares
 * the new value with the old one and, only when it differs, pushes it into the matching child
 * view. setupWithViewModel copies every field from an ItemSelectionViewModel into these
 * properties, so one call refreshes the whole row. The card's padding, background, border and
 * margins are rebuilt from the style and margin models.
 */
package com.zallatia.dentuicore.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.balance.ImageHelper
import app.esim.selection.ItemSelectionViewModel
import app.ui.button.ButtonAppearance
import com.zallatia.dentuicore.databinding.ViewItemSelectionBinding
import com.zallatia.dentcore.controls.ImageViewWithUrl
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.views.style.Body1TextView
import com.zallatia.dentuicore.ui.views.style.CaptionTextView

/**
 * Both constructors inflate the layout into this view and bind it before any setter can run.
 */
class ItemSelectionView : ConstraintLayout {
    /**
     * Every child-view getter below reads through this binding. Touching one before initViews has
     * run throws UninitializedPropertyAccessException. Property initializers write backing fields
     * directly and skip the setters, so the defaults never reach the binding.
     */
    private lateinit var binding: ViewItemSelectionBinding
    private val viewContainer: ConstraintLayout
        get() = binding.itemSelectionContainer
    private val actionIndicatorIconImageView: ImageView
        get() = binding.itemSelectionActionIndicatorIconImageView
    private val actionIndicatorProgressBar: ProgressBar
        get() = binding.itemSelectionActionIndicatorProgressBar
    private val descriptionIconImageView: ImageView
        get() = binding.itemSelectionDescriptionIconImageView
    private val descriptionTextView: CaptionTextView
        get() = binding.itemSelectionDescriptionTextView
    private val infoIconImageView: ImageView
        get() = binding.itemSelectionInfoIconImageView
    private val infoTextTextView: CaptionTextView
        get() = binding.itemSelectionInfoTextTextView
    private val mainIconImageView: ImageView
        get() = binding.itemSelectionMainIconImageView
    private val titleIconImageView: ImageViewWithUrl
        get() = binding.itemSelectionTitleIconImageView
    private val titleTextView: Body1TextView
        get() = binding.itemSelectionTitleTextView

    /**
     * Stored for callers; assigning it or itemId updates no view.
     */
    var viewModel: ItemSelectionViewModel? = null
    var itemId: Int? = null
    var mainIcon: DentIconData? = null
        set(value) {
            // Assigning a value equal to the current one returns early. Setting description to
            // null on a fresh view therefore leaves the description view in its layout-defined
            // state.
            if (field == value) return
            field = value
            bindIcon(mainIconImageView, mainIcon, mainIconCornerRadius)
        }
    var mainIconCornerRadius: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            bindIcon(mainIconImageView, mainIcon, field)
        }
    var title: String = ""
        set(value) {
            if (field == value) return
            field = value
            bindText(titleTextView, title)
        }
    var titleTextColor: DentColor = DentColor(R.color.neutral_black)
        set(value) {
            if (field == value) return
            field = value
            bindTextColor(titleTextView, titleTextColor)
        }
    var titleIcon: DentIconData? = null
        set(value) {
            if (field == value) return
            field = value
            bindIcon(titleIconImageView, titleIcon, 0f)
        }
    var description: String? = null
        set(value) {
            if (field == value) return
            field = value
            bindText(descriptionTextView, description)
        }
    var descriptionIcon: DentIconData? = null
        set(value) {
            if (field == value) return
            field = value
            bindIcon(descriptionIconImageView, descriptionIcon, 0f)
        }
    var verticalSpacing: Int? = null
        set(value) {
            if (field == value) return
            field = value
            applyVerticalSpacing()
        }
    var infoIcon: DentIconData? = null
        set(value) {
            if (field == value) return
            field = value
            bindIcon(infoIconImageView, infoIcon, 0f)
        }
    var infoText: String? = null
        set(value) {
            if (field == value) return
            field = value
            bindText(infoTextTextView, infoText)
        }
    var infoTextColor: DentColor = DentColor(R.color.neutral_dim_gray)
        set(value) {
            if (field == value) return
            field = value
            bindTextColor(infoTextTextView, infoTextColor)
        }
    var actionIndicatorIcon: DentIconData? = null
        set(value) {
            if (field == value) return
            field = value
            bindLoadingIcon(actionIndicatorIconImageView, actionIndicatorIcon, 0f)
        }
    var onActionIndicatorIconClicked: (() -> Unit)? = null
        set(value) {
            if (field == value) return
            field = value
            setClickCallback(actionIndicatorIconImageView, onActionIndicatorIconClicked)
        }
    var onViewClicked: (() -> Unit)? = null
        set(value) {
            if (field == value) return
            field = value
            setClickCallback(viewContainer, onViewClicked)
        }
    /**
     * Unlike the other setters, this one has no equality check, so every assignment reapplies the
     * card style.
     */
    var cardViewModel = ButtonAppearance()
        set(value) {
            field = value
            applyCardStyle()
        }
    var cardMargins: ItemSelectionViewModel.CardMargins? = null
        set(value) {
            if (field == value) return
            field = value
            applyCardMargins()
        }
    /**
     * Toggling this rebinds the action indicator with the current actionIndicatorIcon, so the icon
     * and spinner swap without resetting the icon.
     */
    var loading: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            bindLoadingIcon(actionIndicatorIconImageView, actionIndicatorIcon, 0f)
        }

    constructor(context: Context): super(context) {
        View.inflate(context, R.layout.view_item_selection, this)
        initViews()
        applyCardStyle()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        View.inflate(context, R.layout.view_item_selection, this)
        initViews()
        applyCardStyle()
    }

    /**
     * loading is assigned before actionIndicatorIcon, so the icon setter already sees the new
     * loading state when it binds. cardViewModel comes last and always restyles the card.
     */
    fun setupWithViewModel(viewModel: ItemSelectionViewModel) {
        this.viewModel = viewModel
        itemId = viewModel.packageId
        mainIcon = viewModel.countryIcon
        loading = viewModel.isLoading
        title = viewModel.title
        titleIcon = viewModel.leadingIcon
        description = viewModel.description
        infoIcon = viewModel.statusIcon
        infoText = viewModel.statusText
        infoTextColor = viewModel.statusColor
        actionIndicatorIcon = viewModel.actionIndicatorIcon
        onActionIndicatorIconClicked = viewModel.onActionIndicatorClicked
        onViewClicked = viewModel.onViewClicked
        cardMargins = viewModel.margins
        cardViewModel = viewModel.cardStyle
    }

    /**
     * Inset floats are truncated to pixels, so 12.7 becomes 12. A null background or border color
     * becomes 0, which is fully transparent ARGB.
     */
    private fun applyCardStyle() {
        viewContainer.setPadding(
            cardViewModel.insets.left.toInt(),
            cardViewModel.insets.top.toInt(),
            cardViewModel.insets.right.toInt(),
            cardViewModel.insets.bottom.toInt()
        )

        val backgroundColor = cardViewModel.backgroundColor.color?.toInt() ?: 0
        val borderWidth = cardViewModel.borderWidth.toInt()
        val borderColor = cardViewModel.borderColor.color?.toInt() ?: 0
        val cornerRadius = cardViewModel.cornerRadius

        // The background is reloaded from the drawable resource on each call, and then recolored,
        // stroked and rounded only if it is a GradientDrawable.
        viewContainer.setBackgroundResource(R.drawable.card_background)
        (viewContainer.background as? GradientDrawable)?.setColor(backgroundColor)
        (viewContainer.background as? GradientDrawable)?.setStroke(borderWidth, borderColor)
        (viewContainer.background.mutate() as? GradientDrawable)?.setCornerRadius(cornerRadius)
    }

    /**
     * A null margins model gives 0 on all sides. The horizontal value is applied to both left and
     * right, and the vertical value to both top and bottom.
     */
    private fun applyCardMargins() {
        val horizontalMargin = cardMargins?.horizontalMargin ?: 0
        val verticalMargin = cardMargins?.verticalMargin ?: 0

        // This cast requires the container's layout params to be MarginLayoutParams. Reassigning
        // them on the next line triggers a new layout pass.
        val params = viewContainer.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(
            horizontalMargin,
            verticalMargin,
            horizontalMargin,
            verticalMargin
        )
        viewContainer.layoutParams = params
    }

    /**
     * A null model hides the view, resets it to wrap_content and also hides a wrapping CardView
     * parent. It returns before any image or tint is applied.
     */
    private fun bindIcon(view: ImageView, iconModel: DentIconData?, radius: Float) {
        if (iconModel == null) {
            view.layoutParams.height = LayoutParams.WRAP_CONTENT
            view.layoutParams.width = LayoutParams.WRAP_CONTENT
            view.requestLayout()
            view.visibility = View.GONE
            val parent = (view.parent as? CardView)
            parent?.visibility = View.GONE
            return
        }

        // A resource ID is set first, and a URL load then replaces it if both are present.
        // ImageHelper receives a random id between 0 and 99999 along with the fallback resource.
        iconModel.resourceID?.let { view.setImageResource(it) }

        iconModel.url?.let {
            val dummyBalanceId: Int = (Math.random() * 100000).toInt()
            ImageHelper.loadImage(it, view, dummyBalanceId, iconModel.fallbackImageResourceId)
        }

        // Each dimension given in the model is used as is, and a missing one falls back to
        // wrap_content. For example, height 48 with no width gives 48 × WRAP_CONTENT.
        if (iconModel.height != null && iconModel.width != null) {
            view.layoutParams.height = iconModel.height ?: LayoutParams.WRAP_CONTENT
            view.layoutParams.width = iconModel.width ?: LayoutParams.WRAP_CONTENT
        }
        else if (iconModel.height != null && iconModel.width == null) {
            view.layoutParams.height = iconModel.height ?: LayoutParams.WRAP_CONTENT
            view.layoutParams.width = LayoutParams.WRAP_CONTENT
        }
        else if (iconModel.height == null && iconModel.width != null) {
            view.layoutParams.height = LayoutParams.WRAP_CONTENT
            view.layoutParams.width = iconModel.width ?: LayoutParams.WRAP_CONTENT
        }
        else {
            view.layoutParams.height = LayoutParams.WRAP_CONTENT
            view.layoutParams.width = LayoutParams.WRAP_CONTENT
        }
        view.requestLayout()

        (view.parent as? CardView)?.let { cardView ->
            if ((iconModel.shadowRadius?.toFloat() ?: 0f) > 0f ) {
                cardView.cardElevation = 10f
            }
            else {
                cardView.cardElevation = 0f
            }
            cardView.visibility = View.VISIBLE
            cardView.radius = radius
        }

        // The tint is set only when a color is present, so a model without a foreground color
        // leaves any earlier color filter on the view.
        iconModel.foregroundColor?.let {
            val color: DentColor = it
            color.color?.let { view.setColorFilter(it.toInt()) }
        }

        view.visibility = View.VISIBLE
    }

    // While loading, the icon is hidden and the progress bar is shown in its place.
    private fun bindLoadingIcon(view: ImageView, iconModel: DentIconData?, radius: Float) {
        // While loading, the icon goes through the null path, which also hides its CardView parent
        // if there is one.
        if (!loading) {
            bindIcon(view, iconModel, radius)
            actionIndicatorProgressBar.visibility = View.GONE
        }
        else {
            bindIcon(view, null, 0f)
            actionIndicatorProgressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Null both clears and hides the view. An empty string still shows an empty, visible view.
     */
    private fun bindText(view: TextView, string: String?) {
        if(string != null) {
            view.text = string
            view.visibility = View.VISIBLE
        }
        else {
            view.text = ""
            view.visibility = View.GONE
        }
    }

    /**
     * A null DentColor or inner color leaves the text color unchanged.
     */
    private fun bindTextColor(view: TextView, textColor: DentColor?) {
        textColor?.color?.let { view.setTextColor(it.toInt()) }
    }

    /**
     * Only the description's top margin is changed, with null treated as 0.
     */
    private fun applyVerticalSpacing() {
        val topMargin = verticalSpacing ?: 0
        val params = descriptionTextView.layoutParams as ViewGroup.MarginLayoutParams

        params.topMargin = topMargin
        descriptionTextView.layoutParams = params
    }

    /**
     * On each attach, the width is forced to MATCH_PARENT whatever the parent requested. This
     * requires the parent to supply MarginLayoutParams.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val params = layoutParams as MarginLayoutParams
        params.width = LayoutParams.MATCH_PARENT
        layoutParams = params
    }

    /**
     * Binds again after XML inflation; the constructor has already bound once.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }


    /**
     * A listener is installed even when the action is null. The view then becomes clickable but
     * does nothing on a click.
     */
    private fun setClickCallback(view: View, action: (() -> Unit)?) { view.setOnClickListener { invokeClickCallback(action, it) } }
    private fun invokeClickCallback(action: (() -> Unit)?, view: View) {
        action?.invoke()
    }
    private fun bindViews() {
        binding = ViewItemSelectionBinding.bind(this)
    }
    private fun initViews() {
        bindViews()
    }
}
