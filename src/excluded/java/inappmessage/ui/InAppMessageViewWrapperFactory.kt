package inappmessage.ui

import android.view.View
import android.view.animation.Animation
import configuration.ConfigurationProvider
import listeners.InAppMessageViewLifecycleListener
import models.InAppMessage

/**
 * Returns in-app message view with listeners, animations and click behaviors added to them.
 */
interface InAppMessageViewWrapperFactory {
    /**
     * Creates an in-app message view using the standard in-app message
     * triggers of button and card clicking.
     * @param inAppMessageView View to be displayed on the screen representing an in-app message.
     * @param inAppMessage In-app message object from which the in-app message will be created.
     * @param inAppMessageViewLifecycleListener Lifecycle listener to use for the in-app message view.
     * @param configurationProvider Configuration provider.
     * @param openingAnimation Animation used when the in-app message is opening.
     * @param closingAnimation Animation used when the in-app message is closing.
     * @param clickableInAppMessageView View that on clicked will trigger the in-app message dismissal and perform the
     * click behavior (if any).
     * @param buttons Buttons associated with this in-app message that are also clickable Views.
     * @param closeButton Button that will trigger the in-app message dismissal and not perform any click behavior.
     * @return InAppMessageView object containing core in-app message information and display behavior.
     */
    fun createInAppMessageView(
        inAppMessageView: View,
        inAppMessage: InAppMessage,
        inAppMessageViewLifecycleListener: InAppMessageViewLifecycleListener?,
        configurationProvider: ConfigurationProvider?,
        openingAnimation: Animation?,
        closingAnimation: Animation?,
        clickableInAppMessageView: View?,
        buttons: List<View>?,
        closeButton: View?
    ): InAppMessageView

    /**
     * Creates an in-app message view that does not allow for card clicking, using only extra click actions provided on
     * this InAppMessage.
     * @param inAppMessageView View to be displayed on the screen representing an in-app message.
     * @param inAppMessage In-app message object from which the in-app message will be created.
     * @param inAppMessageViewLifecycleListener Lifecycle listener to use for the in-app message view.
     * @param configurationProvider Configuration provider.
     * @param openingAnimation Animation used when the in-app message is opening.
     * @param closingAnimation Animation used when the in-app message is closing.
     * @param clickableInAppMessageView Container that holds the buttons for this in-app message view.
     * @return InAppMessageView object containing core in-app message information and display behavior.
     */
    fun createBasicInAppMessageView(
        inAppMessageView: View,
        inAppMessage: InAppMessage,
        inAppMessageViewLifecycleListener: InAppMessageViewLifecycleListener?,
        configurationProvider: ConfigurationProvider?,
        openingAnimation: Animation?,
        closingAnimation: Animation?,
        clickableInAppMessageView: View?
    ): InAppMessageView
}
