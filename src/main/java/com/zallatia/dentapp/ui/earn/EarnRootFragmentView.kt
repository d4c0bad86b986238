/*
 * Hosts the Earn list in a FrameLayout. After inflation it finds its PriceChartRecyclerView and
 * turns off change animations, and it passes the adapter and error state on to that list.
 */
package com.zallatia.dentapp.ui.earn

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.SimpleItemAnimator
import app.duration.EarnErrorState
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.PriceChartRecyclerView

class EarnRootFragmentView(
        context: Context,
        attrs: AttributeSet
) : FrameLayout(context, attrs)
{
    interface Listener

    var viewListener: Listener? = null

    /**
     * Setting the same value again is ignored, so the adapter does not reload its header without
     * need.
     */
    var errorState: EarnErrorState.EarnErrorType? = null
        set(value) {
            if (field == value) {
                return
            }
            field = value
            adapter?.setErrorState(value)
        }

    /**
     * Must be set only after onFinishInflate, because recyclerView is lateinit and is assigned
     * there.
     */
    var adapter: EarnRootContentAdapter? = null
        set(value) {
            field = value
            recyclerView.adapter = field
        }

    private fun initViews()
    {
        bindRecyclerView()
        disableChangeAnimations()
    }

    /**
     * With change animations off, notifyItemChanged on the header redraws it in place instead of
     * cross-fading; nothing changes when the animator is not a SimpleItemAnimator.
     */
    private fun disableChangeAnimations() {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    override fun onFinishInflate()
    {
        super.onFinishInflate()
        initViews()
    }

    private lateinit var recyclerView: PriceChartRecyclerView

    private fun bindRecyclerView()
    {
        recyclerView = findViewById(R.id.earn_root_recycler_view)
    }
}
