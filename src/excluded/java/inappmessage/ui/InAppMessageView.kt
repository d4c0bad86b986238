/*
 * Contract for a shown in-app message: opening in an activity, closing, and querying its state.
 */
package inappmessage.ui

import android.app.Activity
import android.view.View
import models.InAppMessage

interface InAppMessageView {
    fun open(activity: Activity)

    fun close()

    fun getInAppMessage(): InAppMessage?

    fun isDismissed(): Boolean

    fun getInAppMessageView(): View?
}
