package com.zallatia.dentapp.ui.afterburner

/**
 * A screen of AfterburnerActivity that shows the activity's AfterburnerDisplayData; the activity
 * hands it the data whenever the data or the shown screen changes.
 */
interface AfterburnerDisplayDataHandler {
    fun onDisplayDataChanged(displayData: AfterburnerDisplayData)
}
