/*
 * Builds a speech bubble from a three-by-three grid of image patches plus a three-piece arrow,
 * hosts one content view, and slides sideways to point at a given x. The create factory inflates
 * the grid layout, then applies image resources, installs the content and sets the horizontal
 * bounds. applyPatchImages and setupContentView touch lateinit views found in onFinishInflate, so
 * they only work after that inflation. showAt measures the bubble, clamps it between the bounds
 * with an overshoot allowance, and animates the bubble and its arrow together; hide only makes it
 * invisible.
 */
package com.zallatia.dentapp.ui.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.duration.DimensionUtils
import com.zallatia.dentapp.R

class CalloutView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        fun create(context: Context?,
                   contentView: View,
                   minPosLeft: Float,
                   maxPosRight: Float,
                   patchImageLeftTop: Int,
                   patchImageLeftMiddle: Int,
                   patchImageLeftBottom: Int,
                   patchImageMiddleTop: Int,
                   patchImageMiddleMiddle: Int,
                   patchImageMiddleBottom: Int,
                   patchImageRightTop: Int,
                   patchImageRightMiddle: Int,
                   patchImageRightBottom: Int,
                   arrowImageTop: Int,
                   arrowImageMiddle: Int,
                   arrowImageBottom: Int): CalloutView {
            // The cast needs the layout's root to be a CalloutView, and inflating it runs
            // onFinishInflate, which fills the child fields before the calls below read them.
            val calloutView = View.inflate(context, R.layout.view_callout_grid, null) as CalloutView
            calloutView.applyPatchImages(patchImageLeftTop,
                                         patchImageLeftMiddle,
                                         patchImageLeftBottom,
                                         patchImageMiddleTop,
                                         patchImageMiddleMiddle,
                                         patchImageMiddleBottom,
                                         patchImageRightTop,
                                         patchImageRightMiddle,
                                         patchImageRightBottom,
                                         arrowImageTop,
                                         arrowImageMiddle,
                                         arrowImageBottom)
            calloutView.setupContentView(contentView)
            calloutView.minPosLeft = minPosLeft
            calloutView.maxPosRight = maxPosRight
            return calloutView
        }
    }

    interface Listener {
    }

    var viewListener: Listener? = null

    /**
     * Horizontal limits in the same coordinates as x; they stay at -1 unless set, and
     * computeArrowPositions uses whatever is stored.
     */
    var minPosLeft = -1f
    var maxPosRight = -1f

    /**
     * Pixels the bubble may extend past either bound, converted from 11dp once at construction.
     */
    var overshoot = DimensionUtils.dpToPx(context, 11f)
    /**
     * A last control y above 1 makes the slide pass its target and settle back.
     */
    var displayAtAnimationInterpolator = PathInterpolator(.175f, .885f, .32f, 1.275f)

    private val displaySize = Point()
    private lateinit var patchImageViewLeftTop: ImageView
    private lateinit var patchImageViewLeftMiddle: ImageView
    private lateinit var patchImageViewLeftBottom: ImageView
    private lateinit var patchImageViewMiddleTop: ImageView
    private lateinit var patchImageViewMiddleMiddle: ImageView
    private lateinit var patchImageViewMiddleBottom: ImageView
    private lateinit var patchImageViewRightTop: ImageView
    private lateinit var patchImageViewRightMiddle: ImageView
    private lateinit var patchImageViewRightBottom: ImageView
    private lateinit var arrowPatchImageTop: ImageView
    private lateinit var arrowPatchImageMiddle: ImageView
    private lateinit var arrowPatchImageBottom: ImageView
    private lateinit var contentContainer: FrameLayout
    private lateinit var arrowContainer: LinearLayout
    private var contentView: View? = null
    /**
     * Most recently started slide, ended by showAt before it starts another so two sets never
     * drive x at once.
     */
    private var animatorSet: AnimatorSet? = null

    init {
        // Runs after the superclass constructor has read any android:id from attrs, so each
        // instance ends up with a generated id instead.
        id = View.generateViewId()
    }

    private fun findViews() {
        patchImageViewLeftTop = findViewById(R.id.callout_image_left_top)
        patchImageViewLeftMiddle = findViewById(R.id.callout_image_left_middle)
        patchImageViewLeftBottom = findViewById(R.id.callout_image_left_bottom)
        patchImageViewMiddleTop = findViewById(R.id.callout_image_middle_top)
        patchImageViewMiddleMiddle = findViewById(R.id.callout_image_middle_middle)
        patchImageViewMiddleBottom = findViewById(R.id.callout_image_middle_bottom)
        patchImageViewRightTop = findViewById(R.id.callout_image_right_top)
        patchImageViewRightMiddle = findViewById(R.id.callout_image_right_middle)
        patchImageViewRightBottom = findViewById(R.id.callout_image_right_bottom)
        arrowPatchImageTop = findViewById(R.id.callout_arrow_image_top)
        arrowPatchImageMiddle = findViewById(R.id.callout_arrow_image_middle)
        arrowPatchImageBottom = findViewById(R.id.callout_arrow_image_bottom)
        contentContainer = findViewById(R.id.callout_content_container)
        arrowContainer = findViewById(R.id.callout_arrow_container)
    }

    /**
     * Returns the callout x position and the arrow x position for the given target,
     * or null when there is no display.
     */
    private fun computeArrowPositions(xPosition: Float): Pair<Float, Float>? {
        // The same AT_MOST spec caps both width and height at maxWidth; only the measured width is
        // used below.
        val wSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST)
        measure(wSpec, wSpec)
        val calloutWidth = measuredWidth.toFloat()
        val halfWidth = calloutWidth / 2f
        val display = display
        // Without a window there is no display, so null tells showAt to hide the bubble.
        display?.getSize(displaySize) ?: return null
        // Example with width 200, overshoot 30, arrow container 20 wide, bounds 0 and 1000: x=50
        // puts the left edge at -50, past -30, so finalX=-30 and arrowX=|-30-50|-10=70, centring
        // the arrow at 50; x=950 overflows 1030, giving finalX=830 and arrowX=110; x=500 stays
        // centred at finalX=400, arrowX=90.
        val distToExtremeLeft = xPosition - halfWidth
        return when {
            distToExtremeLeft < minPosLeft - overshoot -> {
                val finalX = minPosLeft - overshoot
                // arrowContainer.width is its last laid-out width, not the one just measured, so
                // it is 0 before the first layout.
                val arrowX = Math.abs(finalX - xPosition) - arrowContainer.width / 2f
                finalX to arrowX
            }
            // Checked only when the left case fails, so a bubble wider than the allowed span is
            // held at the left bound.
            xPosition + halfWidth > maxPosRight + overshoot -> {
                val finalX = maxPosRight - calloutWidth + overshoot
                val arrowX = Math.abs(finalX - xPosition) - arrowContainer.width / 2f
                finalX to arrowX
            }
            else -> distToExtremeLeft to (halfWidth - arrowContainer.width / 2f)
        }
    }

    private fun initViews() {
        findViews()
        setupDefaults()
    }

    private fun setupDefaults() {}

    private fun applyPatchImages(patchImageLeftTop: Int,
                                 patchImageLeftMiddle: Int,
                                 patchImageLeftBottom: Int,
                                 patchImageMiddleTop: Int,
                                 patchImageMiddleMiddle: Int,
                                 patchImageMiddleBottom: Int,
                                 patchImageRightTop: Int,
                                 patchImageRightMiddle: Int,
                                 patchImageRightBottom: Int,
                                 arrowImageTop: Int,
                                 arrowImageMiddle: Int,
                                 arrowImageBottom: Int) {
        // Both arrays list the cells left column first, top to bottom, so index i pairs each
        // resource with its view; the 0..8 loop needs exactly nine entries.
        val patchImages = arrayOf(patchImageLeftTop, patchImageLeftMiddle, patchImageLeftBottom, patchImageMiddleTop,
                                  patchImageMiddleMiddle, patchImageMiddleBottom, patchImageRightTop,
                                  patchImageRightMiddle, patchImageRightBottom)
        val patchImageViews = arrayOf(patchImageViewLeftTop, patchImageViewLeftMiddle, patchImageViewLeftBottom,
                                      patchImageViewMiddleTop, patchImageViewMiddleMiddle, patchImageViewMiddleBottom,
                                      patchImageViewRightTop, patchImageViewRightMiddle, patchImageViewRightBottom)
        for (i in 0..8) {
            val imageRes = patchImageViews[i]
            imageRes.setImageResource(patchImages[i])
        }
        val arrowImages = arrayOf(arrowImageTop, arrowImageMiddle, arrowImageBottom)
        val arrowImageViews = arrayOf(arrowPatchImageTop, arrowPatchImageMiddle, arrowPatchImageBottom)
        for (i in 0..2) {
            val imageRes = arrowImageViews[i]
            imageRes.setImageResource(arrowImages[i])
        }
    }

    private fun setupContentView(newContent: View) {
        // Removes the previous content first so the container holds only the newest view.
        contentContainer.removeView(contentView)
        contentView = newContent
        val frameParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                   ViewGroup.LayoutParams.WRAP_CONTENT)
        frameParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        contentContainer.addView(contentView, frameParams)
    }

    /**
     * With animated false the duration is 0, so the animators jump straight to their end values.
     */
    fun showAt(xPosition: Float, animated: Boolean) {
        visibility = View.VISIBLE
        val duration = (if (animated) 250 else 0).toLong()
        // Ending a running set snaps its animators to their targets, so the new slide starts from
        // the previous destination rather than mid-flight.
        if (animatorSet?.isRunning == true) {
            animatorSet?.end()
        }
        val (finalX, arrowX) = computeArrowPositions(xPosition) ?: run {
            visibility = View.INVISIBLE
            return
        }
        val objAnimatorPosX = ObjectAnimator.ofFloat(this, "x", finalX)
        objAnimatorPosX.interpolator = displayAtAnimationInterpolator
        objAnimatorPosX.duration = duration
        val objAnimatorArrowX = ObjectAnimator.ofFloat(arrowContainer, "x", arrowX)
        objAnimatorArrowX.interpolator = displayAtAnimationInterpolator
        objAnimatorArrowX.duration = duration
        animatorSet = AnimatorSet().apply {
            playTogether(objAnimatorPosX, objAnimatorArrowX)
            start()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Does not end a running slide, so the bubble may keep moving while invisible.
     */
    fun hide() {
        visibility = View.INVISIBLE
    }
}
