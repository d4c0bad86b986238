/*
 * Renders one onboarding card: title, description and an image whose height follows the screen
 * height. After inflation it binds its views and registers a one-time pre-draw check. That check
 * compares the scroll viewport with its content and records the result in scrollable. Scrollable
 * then reports to onScrollSizeMeasured and turns the vertical scrollbar on or off.
 * setupCardContent fills the text and image; it relies on the views bound in onFinishInflate.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.OnboardingCardContent
import com.zallatia.dentuicore.ui.views.DentTextView

class OnboardingItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    // Interface
    interface ViewListener

    // Properties
    private lateinit var cardImageBackground: View
    private lateinit var cardTitle: DentTextView
    private lateinit var cardDescription: DentTextView
    private lateinit var cardImage: ImageView
    private lateinit var scrollView: ScrollView
    private lateinit var scrollableContent: LinearLayout
    /**
     * Stays null until the first pre-draw, and only this class can write it.
     */
    var scrollable: Boolean? = null
    private set(value) {
        field = value
        // The callback gets the same value, including null, so a listener must be assigned before
        // the first draw to receive it.
        onScrollSizeMeasured?.invoke(field)
        scrollView.isVerticalScrollBarEnabled = field ?: false
    }

    // Listeners
    var viewListener: ViewListener? = null
    /**
     * Called once per view, from the pre-draw check, with true when the content overflows.
     */
    var onScrollSizeMeasured: ((scrollable: Boolean?) -> Unit)? = null

    // Internal logic
    private fun bindViews() {
        cardImageBackground = findViewById(R.id.onboarding_card_image_background)
        cardImage = findViewById(R.id.onboarding_card_image)
        cardTitle = findViewById(R.id.onboarding_card_title)
        cardDescription = findViewById(R.id.onboarding_card_description)

        scrollableContent = findViewById(R.id.onboarding_card_container)
        scrollView = findViewById(R.id.onboarding_card_scrollView)
    }

    /**
     * Takes 35% of the display height and clamps it to the min and max dimensions. For example, a
     * 2000 px display gives 700 px, which is lowered to the max dimension if that is smaller. Min
     * is applied before max, so the max wins if the min is ever larger.
     */
    private fun computeImageHeight() : Float {
        val displayMetrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getMetrics(displayMetrics)
        val screenHeight = displayMetrics.heightPixels
        var imageHeight = screenHeight.toFloat() * 0.35f
        val minimumImageHeight = context.resources.getDimension(R.dimen.onboarding_card_image_min_height)
        val maximumImageHeight = context.resources.getDimension(R.dimen.onboarding_card_image_max_height)
        if (imageHeight < minimumImageHeight) imageHeight = minimumImageHeight
        if (imageHeight > maximumImageHeight) imageHeight = maximumImageHeight
        return imageHeight
    }

    private fun initViews() {
        bindViews()
        setupScrolling()
    }

    private fun setupScrolling() {
        clipChildren = true
        cardImageBackground.clipToOutline = true
        // Runs before the first frame, when layout has given real heights to the scroll view and
        // its content.
        scrollView.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Removed at once so the measurement happens only once; content changed
                        // later does not update scrollable.
                        scrollView.viewTreeObserver.removeOnPreDrawListener(this)
                        val contentHeight =
                                scrollableContent.height + scrollView.paddingTop + scrollView.paddingBottom
                        // Example: a 500 px viewport holding 480 px of content with 16 px top and
                        // bottom padding needs 512 px, so it is scrollable.
                        scrollable = scrollView.height < contentHeight
                        // Returning true lets the current frame draw as normal.
                        return true
                    }
                }
        )
    }

    private fun setupImageView(content: OnboardingCardContent) {
        val imageHeight = computeImageHeight()
        // toInt truncates the fraction, and requestLayout is needed because changing the layout
        // params alone does not trigger a new layout.
        cardImage.layoutParams.height = imageHeight.toInt()
        cardImage.requestLayout()

        cardImage.setImageResource(content.imageRes)
    }

    // View lifecycle
    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    // Public methods
    fun setupCardContent(content: OnboardingCardContent) {
        cardTitle.text = context.getString(content.titleRes)
        // A non-null descriptionOverride replaces the string resource.
        cardDescription.text = content.descriptionOverride ?: context.getString(content.descriptionRes)

        setupImageView(content)
    }
}
