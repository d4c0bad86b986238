/*
 * Shows one Item as a horizontal row of an icon and text. The constructor inflates the row layout
 * into itself and looks up both child views. Each later non-null assignment to item rebinds the
 * row from the Item's text and icon resources.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageInteractionView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    var item: InteractionsBottomSheet.Item? = null
        set(value) {
            field = value
            // Assigning null stores the null but leaves the old text and icon on screen.
            if (value != null) {
                bindItem()
            }
        }

    var viewListener: Listener? = null

    private lateinit var contentTextView: DentTextView
    private lateinit var iconView: ImageView

    init {
        orientation = HORIZONTAL
        inflate(
            context,
            R.layout.view_package_interaction,
            this
        )
        initialize()
    }

    private fun bindItem() {
        // The isInitialized checks make binding skip any child view that findViews has not yet
        // looked up.
        if (::contentTextView.isInitialized) {
            item?.textRes?.let { textRes ->
                contentTextView.setText(textRes)
            }
        }
        if (::iconView.isInitialized) {
            item?.iconRes?.let { iconRes ->
                iconView.setImageResource(iconRes)
            }
        }
    }

    private fun initialize() {
        findViews()
        refreshViews()
    }

    private fun findViews() {
        contentTextView =
            findViewById(R.id.interaction_text)
        iconView =
            findViewById(R.id.interaction_icon)
    }

    private fun refreshViews() {
        bindItem()
    }

    interface Listener {

    }
}
