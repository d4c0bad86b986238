/*
 * Gives every Animator.AnimatorListener callback an empty body, so implementers override only the
 * events they need.
 */
package com.zallatia.dentapp.ui.utils

import android.animation.Animator

interface SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {}
    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationStart(animation: Animator?) {}
}
