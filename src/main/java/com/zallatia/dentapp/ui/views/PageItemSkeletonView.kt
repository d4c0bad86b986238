package com.zallatia.dentapp.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Placeholder shape of a page item while its content loads (page_item_skeleton_view).
 */
class PageItemSkeletonView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs)
