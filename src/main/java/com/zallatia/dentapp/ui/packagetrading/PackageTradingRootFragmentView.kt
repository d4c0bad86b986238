/*
 * The marketplace screen's root layout, giving typed access to its list.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R

/**
 * Root of fragment_package_trading_root: the marketplace list that PackageTradingRootFragment
 * fills.
 */
class PackageTradingRootFragmentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Looked up among the children on each read rather than kept.
     */
    val recyclerView: RecyclerView
        get() = findViewById(R.id.recyclerView)
}
