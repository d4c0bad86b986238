package inappmessage.ui

import android.app.Activity
import android.view.View
import models.InAppMessage

/**
 * Returns a properly (and fully) inflated View displaying the content of an in-app message.
 */
interface InAppMessageViewFactory {
    /**
     * Inflater should include content such as in-app message message, buttons and images but
     * should not include custom animation properties or click behavior.
     */
    fun createView(activity: Activity, inAppMessage: InAppMessage): View
}
