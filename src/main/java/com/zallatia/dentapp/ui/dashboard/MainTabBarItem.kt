/*
 * Tab bar item that shows an icon and a label and switches between a normal and a selected look.
 * The state setter ignores repeated values; otherwise it swaps in the matching vector icon and
 * text colour. Clicks anywhere on the item go to an optional Listener. Child views are bound in
 * onFinishInflate, so setIconResources, text and state changes must come after inflation.
 */
package com.zallatia.dentapp.ui.dashboard

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class MainTabBarItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet)
    : ConstraintLayout(context, attrs) {

    interface Listener {
        fun onClick()
    }

    enum class State {
        Normal, Selected
    }

    /**
     * Stay null until setIconResources runs, so applying a state before that shows no icon.
     */
    private var selectedIcon: VectorDrawableCompat? = null
    private var normalIcon: VectorDrawableCompat? = null
    private lateinit var iconView: ImageView
    private lateinit var textView: DentTextView

    var viewListener: Listener? = null
    var state: State = State.Normal
        set(value) {
            // An equal value returns early, so the icon and colour are only reapplied on a real
            // change.
            if (value == field) return
            field = value
            applyState(value)
        }
    var text: String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }
    val selected get() = state == State.Selected

    /**
     * Always shows the normal icon, whatever the state. For example, calling this after state =
     * Selected leaves the normal icon shown until the state changes again.
     */
    fun setIconResources(selectedIconId: Int, normalIconId: Int) {
        selectedIcon = VectorDrawableCompat.create(context.resources, selectedIconId, null)
        normalIcon = VectorDrawableCompat.create(context.resources, normalIconId, null)
        iconView.setImageDrawable(normalIcon)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun applyState(state: State) {
        updateAppearance(state)
    }

    private fun updateAppearance(state: State) {
        when (state) {
            State.Normal -> applyNormalStyle()
            State.Selected -> applySelectedStyle()
        }
    }

    private fun applyNormalStyle() {
        iconView.setImageDrawable(normalIcon)
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_grey_B5))
    }

    private fun applySelectedStyle() {
        iconView.setImageDrawable(selectedIcon)
        textView.setTextColor(ContextCompat.getColor(context, R.color.hero_color))
    }

    private fun initViews() {
        bindViews()
        setClickListener()
    }

    private fun bindViews() {
        iconView = findViewById(R.id.iconView)
        textView = findViewById(R.id.textView)
    }

    private fun setClickListener() {
        // Listens on the whole item and does not change state itself; selection is left to whoever
        // handles onClick.
        setOnClickListener {
            viewListener?.onClick()
        }
    }
}
