/*
 * Draws a draggable scroll thumb with a text bubble beside a RecyclerView and keeps them in step
 * with the list in both directions. When the list scrolls, scrollListener maps the current item
 * position to a vertical bias for the bubble and thumb. When the user touches or drags the view,
 * onTouchEvent maps the touch height to an item index and smooth-scrolls the list there. It also
 * shows the bubble and reports the drag direction to viewListener. Lifting the finger posts
 * HideBubbleRunnable, which fades the bubble out after a delay. A new touch cancels that delay or
 * a fade already running.
 */
package com.zallatia.dentapp.controls

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView
import kotlin.math.roundToInt

class FastScroller(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var bubbleView: View
    private lateinit var bubbleTextView: DentTextView
    private lateinit var thumbView: View
    private lateinit var trackView: View

    /**
     * A single instance, so removeCallbacks in onTouchEvent can cancel the one pending hide.
     */
    private val hideBubbleRunnable = HideBubbleRunnable()
    /**
     * Non-null only while a fade-out is running; both listener callbacks clear it.
     */
    private var bubbleAnimator: AnimatorSet? = null
    private val hideDelay: Long = 1_000
    private val alphaAnimDuration: Long = 100
    /**
     * Last touch height, compared with the next move event to pick the scroll direction.
     */
    private var lastY: Float = 0F
    var viewListener: ScrollDirectionListener? = null

    /**
     * The setter registers scrollListener on each RecyclerView assigned, so thumb position follows
     * list scrolling.
     */
    var recyclerView : RecyclerView? = null
        set(recyclerView) {
            recyclerView?.addOnScrollListener(scrollListener)
            field = recyclerView
        }


    var bubbleText: String?
        get() = bubbleTextView.text?.toString()
        set(value) {
            bubbleTextView.text = value
        }

    init {
        // The layout must be inflated into this view before initialize looks up its children.
        View.inflate(context, R.layout.fastscroller, this)
        clipChildren = false
        initialize()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val totalItems = recyclerView.adapter?.itemCount ?: 0

            if (totalItems == 0) return // Prevent division by zero

            // Snapping to the first or last index when either end is visible pins the thumb fully
            // to the top or bottom even when several items fit on screen.
            val position = when {
                firstVisibleItemPosition == 0 -> 0
                lastVisibleItemPosition == totalItems - 1 -> totalItems - 1
                else -> firstVisibleItemPosition
            }
            // Bias is position over the last index: the last of 50 items gives 49/49 = 1.
            setVerticalBias(if (totalItems > 1) position.toFloat() / (totalItems - 1) else 0f)
        }
    }

    private fun findViews() {
        bubbleView = findViewById(R.id.fastscroller_bubble)
        bubbleTextView = findViewById(R.id.fastscroller_text)
        thumbView = findViewById(R.id.fastscroller_thumb)
        trackView = findViewById(R.id.fastscroller_track)
    }

    private fun hideBubble() {
        // Fades bubble and text together; whether the fade ends or is cancelled, both views end up
        // invisible and the reference is cleared.
        bubbleAnimator = AnimatorSet()
        bubbleAnimator?.playTogether(
            ObjectAnimator.ofFloat(bubbleView, View.ALPHA, 1f, 0f).setDuration(alphaAnimDuration),
            ObjectAnimator.ofFloat(bubbleTextView, View.ALPHA, 1f, 0f).setDuration(alphaAnimDuration)
        )

        bubbleAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setBubbleVisibility(false)
                bubbleAnimator = null
            }

            // A cancel from onTouchEvent leaves the bubble invisible, so the visibility check
            // there fades it back in from zero alpha.
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                setBubbleVisibility(false)
                bubbleAnimator = null
            }
        })
        bubbleAnimator?.start()
    }

    private fun initialize() {
        findViews()
        initState()
    }

    private fun initState() {

    }

    private fun clamp(min: Int, max: Int, value: Int): Float {
        return Math.min(Math.max(min, value), max).toFloat()
    }

    private fun scrollToTouch(touchPositionY: Float) {
        val recyclerViewCopy = recyclerView ?: return
        val itemCount = recyclerViewCopy.adapter?.itemCount ?: return
        // Converts the touch height to a fraction in [0, 1], treating an unmeasured view (height
        // 0) as the top.
        val relativePos = if (touchPositionY <= 0 || height == 0) {
            0f
        } else if (touchPositionY >= height) {
            1f
        } else {
            touchPositionY / height
        }
        // Example: height 1000, touch at 250 and 40 items give 0.25 * 40 = 10; a touch at the
        // bottom gives 40, which the clamp turns into the last index 39.
        val itemPos = (relativePos * itemCount).roundToInt()
        val index = clamp(0, itemCount - 1, itemPos).toInt()
        recyclerView?.smoothScrollToPosition(index)
    }

    private fun showBubble() {
        setBubbleVisibility(true)
        val showAnimator = AnimatorSet()
        // This animator is not stored, so only the fade-out can be cancelled by a new touch.
        showAnimator.playTogether(
            ObjectAnimator.ofFloat(bubbleView, View.ALPHA, 0f, 1f).setDuration(alphaAnimDuration),
            ObjectAnimator.ofFloat(bubbleTextView, View.ALPHA, 0f, 1f).setDuration(alphaAnimDuration)
        )
        showAnimator.start()
    }

    private fun setBubbleVisibility(show: Boolean) {
        // View.INVISIBLE is passed as the hidden state, which is the value onTouchEvent checks
        // before showing the bubble again.
        DimensionUtils.setVisibility(bubbleView, show, View.INVISIBLE)
        DimensionUtils.setVisibility(bubbleTextView, show, View.INVISIBLE)
    }

    private fun setVerticalBias(bias: Float) {
        // Cloning the current constraints keeps everything else in the layout and changes only the
        // two biases before re-applying.
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.setVerticalBias(bubbleView.id, bias)
        constraintSet.setVerticalBias(thumbView.id, bias)
        constraintSet.applyTo(this)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE -> {
                // Stops any fade-out and pending hide so the bubble stays up while the finger is
                // down.
                bubbleAnimator?.cancel()
                handler.removeCallbacks(hideBubbleRunnable)
                if (bubbleView.visibility == View.INVISIBLE) {
                    showBubble()
                }
                val touchPositionY = event.y
                scrollToTouch(touchPositionY)

                // Larger y means the finger moved down the screen, reported as onScrollDown; equal
                // heights report nothing.
                if (lastY < event.y) {
                    viewListener?.onScrollDown()
                }
                else if (lastY > event.y) {
                    viewListener?.onScrollUp()
                }

                lastY = event.y
            }
            event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL -> {
                // The bubble is hidden only after hideDelay (1000 ms) has passed without another
                // touch.
                handler.postDelayed(hideBubbleRunnable, hideDelay)

                lastY = event.y
            }
            else -> return super.onTouchEvent(event)
        }
        // Returning true for down events keeps the following move and up events coming to this
        // view.
        return true
    }

    private inner class HideBubbleRunnable : Runnable {
        override fun run() {
            hideBubble()
        }
    }

    /**
     * Implemented by whoever sets viewListener; it receives one call per move event in which the
     * touch height changed.
     */
    interface ScrollDirectionListener {
        fun onScrollUp()
        fun onScrollDown()
    }
}
