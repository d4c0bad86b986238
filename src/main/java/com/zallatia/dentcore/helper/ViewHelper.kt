/*
 * Fades views in and out by animating alpha, sets visibility directly, swaps a button for a
 * progress indicator, converts between px, dp and sp, sets app bar elevation and hides the soft
 * keyboard. Both fade entry points build their animators through visibilityAnimatorObjectFor,
 * which makes a hidden view visible at alpha 0 and attaches a listener that writes the final alpha
 * and visibility. changeVisibilityAnimated starts one such animator, while crossfadeViews plays
 * several together in an AnimatorSet. The caller's callback is registered after the per-view
 * listener, so it runs once the final state is written.
 */
package com.zallatia.dentcore.helper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewHelper {

    /**
     * Fades [view] in or out. When the fade ends or is cancelled, the view gets its final alpha
     * and its visibility (VISIBLE or [invisibleFlag]); [onAnimationEnd] is called afterwards.
     *
     * @param duration animation duration
     * */
    fun changeVisibilityAnimated(view: View,
                                 isVisible: Boolean,
                                 invisibleFlag: Int = View.GONE,
                                 duration: Long = 200,
                                 onAnimationEnd: (() -> Unit)? = null) {
        val animator = visibilityAnimatorObjectFor(view, isVisible, invisibleFlag, duration)
        animator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) { }
            override fun onAnimationEnd(animation: Animator?) {
                onAnimationEnd?.invoke()
            }
            override fun onAnimationCancel(animation: Animator?) { }
            override fun onAnimationStart(animation: Animator?) { }
        })
        animator.start()
    }

    fun crossfadeViews(viewToShow: View,
                       viewToHide: View,
                       duration: Long = 200,
                       onAnimationEnd: (() -> Unit)?,
                       invisibleFlag: Int = View.GONE) {
        // Wraps each view in a one-item list so the single-view form shares the set-based path.
        crossfadeViews(listOf(viewToShow), listOf(viewToHide), duration, onAnimationEnd, invisibleFlag)
    }

    /**
     * Fades in [viewsToShow] and fades out [viewsToHide] together. Each view gets its final alpha
     * and visibility when its fade ends; [onAnimationEnd] is called when the whole set ends.
     *
     * @param duration animation duration
     * */
    fun crossfadeViews(viewsToShow: List<View>,
                       viewsToHide: List<View>,
                       duration: Long = 200,
                       onAnimationEnd: (() -> Unit)? = null,
                       invisibleFlag: Int = View.GONE) {
        // Animators for views to show come first, then those to hide; every hidden view ends with
        // the same invisibleFlag.
        val animators = viewsToShow.map { visibilityAnimatorObjectFor(it, true, invisibleFlag, duration) }.toMutableList<Animator>()
        animators.addAll(viewsToHide.map { visibilityAnimatorObjectFor(it, false, invisibleFlag, duration) })

        val animatorSet = AnimatorSet()
        // This listener is on the set, so the callback runs once after every child fade has
        // finished, not once per view.
        animatorSet.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) { }
            override fun onAnimationEnd(animation: Animator?) {
                onAnimationEnd?.invoke()
            }
            override fun onAnimationCancel(animation: Animator?) { }
            override fun onAnimationStart(animation: Animator?) { }
        })
        animatorSet.playTogether(animators)
        animatorSet.start()
    }

    fun changeVisibility(view: View, isVisible: Boolean, invisibleFlag: Int = View.GONE) {
        val value = if (isVisible) View.VISIBLE else invisibleFlag

        // Assigns only when the value differs, so a call with the current state leaves the view
        // untouched.
        if (view.visibility != value) {
            view.visibility = value
        }
    }

    /**
     * Changed not visible state to [invisibleFlag] (GONE is default). You can change it to [View.INVISIBLE].
     * Null passed to [view] is handled - no crash happen.
     * */
    fun toggleVisibility(view: View?, invisibleFlag: Int = View.GONE) {
        view ?: return

        changeVisibility(view, view.visibility == View.VISIBLE, invisibleFlag)
    }

    /**
     * Set [isProgressInProgress] to true to show Activity Indicator insted of button
     */
    fun toggleProceedButtonAndProgressRing(
            button: View,
            activityIndicator: View,
            isProgressInProgress: Boolean
    ) {
        // Only alpha changes, and both views keep their visibility. The button is also disabled
        // and made unclickable, so the transparent button cannot be tapped.
        button.alpha = if (isProgressInProgress) 0f else 1f
        activityIndicator.alpha = if (isProgressInProgress) 1f else 0f

        button.isEnabled = !isProgressInProgress
        button.isClickable = !isProgressInProgress
    }

    /**
     * Converts pixels to dp using the display density.
     * */
    fun pixelsToDpScaleSafe(context: Context, pixels: Float): Float {
        // Example: with density 2.0, 48 px gives 24 dp.
        return pixels / context.resources.displayMetrics.density
    }

    /**
     * Converts dp to pixels using the display density.
     * */
    fun dpToPixelsScaleSafe(context: Context, dp: Float): Float {
        // Example: with density 3.0, 16 dp gives 48 px.
        return dp * context.resources.displayMetrics.density
    }

    /**
     * Uses the horizontal xdpi divided by DENSITY_DEFAULT (160) in place of density; with xdpi 320
     * the factor is 2, so 48 becomes 24.
     */
    @Deprecated("not scale safe. tested on text views and dimens from resources", ReplaceWith("pixelsToDpScaleSafe(context, pixels)"))
    fun pixelsToDp(context: Context, dp: Float)= dp / (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
    /**
     * Same factor, multiplied; with xdpi 320, 10 gives 20.
     */
    @Deprecated("not scale safe. tested on text views and dimens from resources", ReplaceWith("dpToPixelsScaleSafe(context, dp)"))
    fun dpToPixels(context: Context, dp: Float) = dp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
    /**
     * The Int form rounds the product, so 3 with a factor of 1.5 gives 4.5, rounded to 5.
     */
    @Deprecated("not scale safe. tested on text views and dimens from resources", ReplaceWith("dpToPixelsScaleSafe(context, dp)"))
    fun dpToPixels(context: Context, dp: Int): Int = Math.round(dp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    /**
     * Goes through pixels: sp is scaled by the font scale as well as density, then dividing by
     * density gives dp; with density 2 and font scale 1.5, 10 sp is 30 px and 15 dp.
     */
    fun spToDp(context: Context, sp: Float) = pixelsToDpScaleSafe(context, spToPixels(context, sp))
    fun spToPixels(context: Context, sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
    }

    /*
    Sets the app bar elevation through a StateListAnimator with a single default state.
    */
    fun setElevation(context: Context, appBar :com.google.android.material.appbar.AppBarLayout?, elevation: Float) {
        val elevatedToolbar = StateListAnimator()
        // An empty state set matches every view state, so this animator applies whatever state the
        // app bar is in.
        elevatedToolbar.addState(intArrayOf(), ObjectAnimator.ofFloat(appBar, "elevation", elevation))
        appBar?.stateListAnimator = elevatedToolbar
    }

    fun hideKeyboard(activity: Activity, activeView: View) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token of activeView selects the window the keyboard is hidden from; 0 passes
        // no hide flags.
        imm.hideSoftInputFromWindow(activeView.windowToken, 0)
    }

    private fun visibilityAnimatorObjectFor(view: View,
                                            isVisible: Boolean,
                                            invisibleFlag: Int = View.GONE,
                                            duration: Long): ObjectAnimator {
        val newAlphaValue = if (isVisible) 1f else 0f
        val newVisibility = if (isVisible) View.VISIBLE else invisibleFlag

        // A hidden view is first made visible at alpha 0 so a fade-in starts from transparent and
        // is drawn; a hidden view asked to hide therefore fades from 0 to 0 and ends with
        // newVisibility.
        if (view.visibility == View.GONE || view.visibility == View.INVISIBLE) {
            view.visibility = View.VISIBLE
            view.alpha = 0f
        }

        // Given one value, ofFloat animates from the view's current alpha, so a half-faded view
        // continues from where it is.
        val animator = ObjectAnimator.ofFloat(view, "alpha", newAlphaValue)
        animator.duration = duration
        // The final alpha and visibility are written on both end and cancel, so a cancelled fade
        // still leaves the view in its target state.
        animator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) { }
            override fun onAnimationEnd(animation: Animator?) {
                view.alpha = newAlphaValue
                view.visibility = newVisibility
            }
            override fun onAnimationCancel(animation: Animator?) {
                view.alpha = newAlphaValue
                view.visibility = newVisibility
            }
            override fun onAnimationStart(animation: Animator?) { }
        })

        return animator
    }
}
