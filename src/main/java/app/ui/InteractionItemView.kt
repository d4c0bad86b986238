/*
 * Horizontal row that inflates view_interaction_item into itself, looks up its text and icon
 * views, and fills them from the item's textRes and iconRes. Assigning a non-null item rebinds
 * both views.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.bottomsheet.InteractionsBottomSheet

class InteractionItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var viewListener: InteractionViewListener? = null

    var item: InteractionsBottomSheet.Item? = null
        set(value) {
            // Setting null keeps the text and icon from the previous item on screen, because
            // bindContent runs only for non-null values.
            field = value
            if (field != null) {
                bindContent()
            }
        }

    private lateinit var contentTextView: DentTextView
    private lateinit var iconView: ImageView

    init {
        orientation = HORIZONTAL
        // Inflation must come before initialize so findViewById can find the children; item is
        // still null at this point, so the first bind sets nothing.
        View.inflate(context, R.layout.view_interaction_item, this)
        initialize()
    }

    private fun findViews() {
        contentTextView = findViewById(R.id.interaction_text)
        iconView = findViewById(R.id.interaction_icon)
    }

    private fun initialize() {
        findViews()
        refresh()
    }

    private fun bindContent() {
        if (this::contentTextView.isInitialized) {
            contentTextView.apply {
                // A null textRes returns only from this apply block, so the icon is still bound
                // below.
                val content = item?.textRes ?: return@apply
                setText(content)
            }
        }
        if (this::iconView.isInitialized) {
            iconView.apply {
                val content = item?.iconRes ?: return@apply
                setImageResource(content)
            }
        }
    }

    private fun refresh() {
        bindContent()
    }

    interface InteractionViewListener
}
