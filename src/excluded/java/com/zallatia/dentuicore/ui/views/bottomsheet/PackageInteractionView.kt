/*
 * Builds a horizontal row that inflates a text-and-icon layout and fills it from an
 * InteractionsBottomSheet.Item. Both the item setter and the init path funnel into setupWithItem,
 * so the item can be applied whenever it arrives. A null item leaves the views unchanged, and an
 * item without iconRes keeps whatever image the icon view already shows.
 */
package com.zallatia.dentuicore.ui.views.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageInteractionView(
    context: Context?, attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    interface Listener
    var viewListener: Listener? = null

    private lateinit var contentTextView: DentTextView
    private lateinit var iconView: ImageView
    var item: InteractionsBottomSheet.Item? = null
        get() = field
        set(value) {
            field = value
            // Assigning null only stores it; the text and icon already shown are not cleared.
            if (value != null) {
                setupWithItem()
            }
        }

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.view_package_interaction, this)
        // Binding must come after inflate, because findViewById only finds the children once the
        // layout has been added to this view.
        postLayoutInitialize()
    }

    private fun bindViews() {
        contentTextView = findViewById(R.id.interaction_text)
        iconView = findViewById(R.id.interaction_icon)
    }

    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }

    private fun setupControls() {
        setupWithItem()
    }

    private fun setupWithItem() {
        // The isInitialized checks stop setupWithItem from touching views before bindViews has
        // assigned them.
        if (::contentTextView.isInitialized) {
            item?.let { item ->
                contentTextView.setText(item.textRes)
            }
        }
        if (::iconView.isInitialized) {
            item?.let { item ->
                item.iconRes?.let {
                    iconView.setImageResource(it)
                }
            }
        }
    }
}
