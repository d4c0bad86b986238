/*
 * A single tab cell with an icon and a label that switches between an inactive and an active icon,
 * and between two text colors, according to its State. The parent bar sets the text, icons, tag
 * and position after inflation and receives clicks through viewListener. Child views are looked up
 * in onFinishInflate, so setters that touch them only work once inflation has finished.
 */
package com.zallatia.dentapp.ui.dashboard

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class MainTabBarItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var iconView: ImageView
    private lateinit var textView: DentTextView

    /**
     * Assigning this also displays the icon at once, so after setIcons the tab shows its inactive
     * icon.
     */
    private var inactiveIcon: VectorDrawableCompat? = null
        set(value) {
            field = value
            iconView.setImageDrawable(field)
        }

    private var activeIcon: VectorDrawableCompat? = null

    var text: String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

    var viewListener: Listener? = null

    enum class State {
        Normal,
        Selected
    }

    /**
     * Setting the same value does nothing, so the icon and color change only on a real transition.
     * Because of this, the starting Normal value never runs applyNormalState on its own.
     */
    var state: State = State.Normal
        set(value) {
            if (value == field) {
                return
            }
            field = value
            updateState(field)
        }

    val selected: Boolean
        get() = state == State.Selected

    /**
     * Sort key the bar uses to order its tabs; it stays -1 until it is assigned.
     */
    var position: Int = -1

    private fun findViews() {
        iconView = findViewById(R.id.iconView)
        textView = findViewById(R.id.textView)
    }

    private fun setupViews() {
        findViews()

        setupClickListener()
    }

    private fun updateState(newState: State) {
        when (newState) {
            State.Normal -> applyNormalState()
            State.Selected -> applySelectedState()
        }
    }

    private fun applyNormalState() {
        iconView.setImageDrawable(inactiveIcon)
        textView.setTextColor(ContextCompat.getColor(context, R.color.neutral_middle_gray))
    }

    private fun applySelectedState() {
        iconView.setImageDrawable(activeIcon)
        textView.setTextColor(ContextCompat.getColor(context, R.color.primary_default))
    }

    fun setIcons(activeResId: Int, inactiveResId: Int) {
        // The first argument is the active icon. It is stored here but is only shown once the
        // state becomes Selected.
        activeIcon = VectorDrawableCompat.create(context.resources, activeResId, null)
        inactiveIcon = VectorDrawableCompat.create(context.resources, inactiveResId, null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    private fun setupClickListener() {
        setOnSingleClickListener {
            viewListener?.onClick()
        }
    }

    interface Listener {
        fun onClick()
    }
}
