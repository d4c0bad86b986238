/*
 * Row view for the account navigation list: after inflation it looks up its child views by id, and
 * bindItem then sets the text and shows or hides the optional icon, chevron and separator.
 * bindItem must only run after onFinishInflate, because textView is lateinit and is assigned
 * there. The icon, chevron and separator are nullable, so a layout without them still binds the
 * text.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R

class AccountNavigationListViewItem constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var iconView: ImageView? = null
    private lateinit var textView: TextView
    private var chevronView: ImageView? = null
    private var separatorView: View? = null

    private fun findViews() {
        iconView = findViewById(R.id.nav_list_item_icon)
        textView = findViewById(R.id.nav_list_item_text)
        chevronView = findViewById(R.id.nav_list_item_chevron)
        separatorView = findViewById(R.id.nav_list_item_separator)
    }

    private fun initViews() {
        findViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun bindItem(
        text: String,
        iconRes: Int?,
        chevronColor: Int? = Color.TRANSPARENT,
        separatorVisible: Boolean = false
    ) {
        textView.text = text
        iconView?.apply {
            // A null iconRes clears any drawable left by an earlier bind and collapses the icon.
            // The chevron is then handled separately.
            if (iconRes == null) {
                setImageDrawable(null)
                visibility = View.GONE
            } else {
                setImageResource(iconRes)
                visibility = View.VISIBLE
            }
        }
        // A missing or zero color resource hides the chevron
        chevronView?.apply {
            if (chevronColor == null || chevronColor == Color.TRANSPARENT) {
                visibility = View.GONE
            } else {
                // chevronColor is treated as a color resource id and resolved here, not used as a
                // raw color. The resolved color replaces the chevron's tint.
                imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this@AccountNavigationListViewItem.context, chevronColor)
                )
                visibility = View.VISIBLE
            }
        }
        separatorView?.apply {
            visibility = if (separatorVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Reads or writes the chevron's end margin through its ConstraintLayout params. It reads 0 and
     * ignores writes when there is no chevron or its params are of another type. It changes the
     * params in place and does not call requestLayout itself.
     */
    var chevronEndMargin: Int
        get() = (chevronView?.layoutParams as? ConstraintLayout.LayoutParams)?.marginEnd ?: 0
        set(value) {
            (chevronView?.layoutParams as? ConstraintLayout.LayoutParams)?.marginEnd = value
        }
}
