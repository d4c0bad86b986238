/*
 * A frame view that shows either a text label or a capsule-shaped loading placeholder, and
 * cross-fades between them when the loading flag flips. Construction inflates the binding, wires a
 * layout listener and syncs both child views. It then reads the XML attributes, which go through
 * the same property setters as runtime changes. Each setter ignores an unchanged value and pushes
 * a new one to the bound child views. The layout listener keeps the placeholder's corner radius at
 * half the view height.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zallatia.dentcore.model.Style
import com.zallatia.dentuicore.databinding.LoadingTextViewBinding
import com.zallatia.dentapp.R
import app.style.StyleAware
import app.style.TextStyle
import animation.FontWeightHelper
import app.duration.DimensionUtils

class LoadingTextView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs), StyleAware {
    private var layoutChangeListener: OnLayoutChangeListener? = null
    private lateinit var binding: LoadingTextViewBinding

    /**
     * An equal value is ignored; otherwise the string, null included, goes straight into the text
     * view.
     */
    var text: String? = null
        set(value) {
            if (value == field) return
            field = value
            updateText()
        }

    /**
     * Null makes the placeholder fill the frame both ways; a -1 component also lays out as
     * MATCH_PARENT, since that constant is -1.
     */
    var loadingViewSize: Size? = null
        set(value) {
            if (value == field) return

            field = value
            updateLoadingViewSize()
        }

    val defaultTextStyle: TextStyle = TextStyle.body1

    /**
     * Starts true, so only a switch to false fades anything; the setter always animates over 500
     * ms.
     */
    var loading: Boolean = true
        set(value) {
            if (value == field) return

            field = value
            updateLoadingState(true)
        }

    /**
     * init comes first because applyAttributes goes through setters that reach the binding, which
     * initBinding creates.
     */
    init {
        init()
        applyAttributes(attrs)
    }

    private fun initBinding() {
        binding = LoadingTextViewBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun init() {
        initBinding()
        setupViews()
    }

    override fun applyAttributes(attrs: AttributeSet?) {
        val typedArray =
            context.theme?.obtainStyledAttributes(attrs, R.styleable.LoadingTextView, 0, 0)

        try {
            this.text = typedArray?.getString(R.styleable.LoadingTextView_textValue) ?: ""

            FontWeightHelper.applyTextStyle(
                this,
                typedArray,
                R.styleable.LoadingTextView_textStyle,
            )

            this.loading = typedArray?.getBoolean(
                R.styleable.LoadingTextView_loading,
                true,
            ) ?: true
            setLoadingViewSizeFromAttrs(
                typedArray?.getDimensionPixelSize(
                    R.styleable.LoadingTextView_loadingViewWidth,
                    -1,
                ) ?: -1,
                typedArray?.getDimensionPixelSize(
                    R.styleable.LoadingTextView_loadingViewHeight,
                    -1,
                ) ?: -1,
            )
        } finally {
            typedArray?.recycle()
        }
    }

    private fun setupViews() {
        layoutChangeListener =
            OnLayoutChangeListener { view, i, i2, i3, i4, i5, i6, i7, i8 ->
                onLayoutChanged(
                    this,
                    view,
                    i,
                    i2,
                    i3,
                    i4,
                    i5,
                    i6,
                    i7,
                    i8,
                )
            }

        addOnLayoutChangeListener(layoutChangeListener)

        updateText()
        // Height is still 0 here, so the radius stays 0 until the first layout reaches
        // onLayoutChanged.
        updateCornerRadius()
        updateLoadingViewSize()
        updateLoadingState(false)
    }

    private fun updateCornerRadius() {
        // Half the height rounds the ends fully: a 40 px tall view gets a 20 px radius.
        loadingView.setRadius((height / 2).toFloat())
    }

    private fun updateLoadingState(animated: Boolean) {
        // Loading fades the text out and the placeholder in, and the reverse otherwise; the
        // placeholder's isAnimating flag follows loading, and the cross-fade is given a callback
        // that requests layout.
        val oldView = if (loading) textView else loadingView
        val newView = if (loading) loadingView else textView
        val duration = if (animated) 500L else 0L

        loadingView.isAnimating = loading
        DimensionUtils.crossFadeTo(oldView, newView, duration, {
            requestLayout()
        }, 4)
    }

    private fun updateLoadingViewSize() {
        val loadingView = this.loadingView
        // With no layout params yet, nothing is changed.
        loadingView.layoutParams?.apply {
            width = loadingViewSize?.width ?: LayoutParams.MATCH_PARENT
            height = loadingViewSize?.height ?: LayoutParams.MATCH_PARENT
            requestLayout()
        }
    }

    private fun setLoadingViewSizeFromAttrs(loadingViewWidth: Int, loadingViewHeight: Int) {
        // A size that is already set wins; otherwise a Size is built if either dimension was
        // given. For example, width 48 with no height gives Size(48, -1), which lays out 48 px
        // wide and MATCH_PARENT tall.
        if (this.loadingViewSize != null || loadingViewWidth != -1 || loadingViewHeight != -1) {
            this.loadingViewSize = this.loadingViewSize ?: Size(
                loadingViewWidth,
                loadingViewHeight,
            )
        }
    }

    fun setTextAndToggleLoading(text: String?) {
        // Null text means loading; the flag flips before the text is assigned.
        this.loading = text == null
        this.text = text
    }

    private val loadingView: LoadingPlaceholderCapsuleView
        get() {
            return binding.loadingView
        }

    private val textView: DentTextView
        get() {
            return binding.textView
        }

    private fun onLayoutChanged(
        owner: LoadingTextView,
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        owner.updateCornerRadius()
    }

    private fun updateText() {
        this.textView.text = this.text
    }

    override val style: Style
        get() {
            return defaultTextStyle.style
        }

    override fun setStyle(style: Style) {
        textView.setStyle(style)
    }
}
