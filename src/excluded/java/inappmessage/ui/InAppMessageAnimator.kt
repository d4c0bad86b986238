package inappmessage.ui

import android.view.animation.Animation
import models.InAppMessage

/**
 * Provides in-app message animations to be applied to the appearance and dismissal
 * of an in-app message.
 */
interface InAppMessageAnimator {
    /**
     * Returns the Animation to be applied when an in-app message is first shown on screen.
     * @param inAppMessage
     *        The inAppMessage model object to be animated to the screen.
     * @return The animation to be applied to the in-app message view.
     */
    fun getOpeningAnimation(inAppMessage: InAppMessage): Animation

    /**
     * Returns the Animation to be applied when an in-app message is removed from the screen.
     * @param inAppMessage
     *        The inAppMessage model object to be animated off the screen.
     * @return The animation to be applied to the in-app message view.
     */
    fun getClosingAnimation(inAppMessage: InAppMessage): Animation
}
