/*
 * Describes one dialog button: which slot it fills, its label and an optional click handler.
 */
package app.base

import android.content.DialogInterface

class AlertAction(
    val type: ButtonType,

    val text: String,

    val listener: DialogInterface.OnClickListener?
) {
    enum class ButtonType {
        POSITIVE,
        NEGATIVE,
        NEUTRAL
    }
}
