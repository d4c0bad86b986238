/*
 * Provides the FrameLayout root of the VoIP screen, whose RecyclerView shows whatever
 * VoipRootContentAdapter it is given. The list is looked up in onFinishInflate, so adapter may
 * only be set after inflation finishes.
 */
package com.zallatia.dentapp.ui.voip

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zallatia.dentapp.R

class VoipRootFragmentView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private lateinit var recyclerView: RecyclerView

    /**
     * Assigning this before onFinishInflate throws, because recyclerView is not yet initialized.
     */
    var adapter: VoipRootContentAdapter? = null
        set(value) {
            field = value
            recyclerView.adapter = field
        }

    private fun setupViews() {
        // Binding must come first because the animator change reads recyclerView.
        bindViews()
        disableItemChangeAnimations()
    }

    private fun bindViews() {
        recyclerView = findViewById(R.id.voip_root_recycler_view)
    }

    /**
     * Turns off change animations so that item updates redraw in place. Animators other than SimpleItemAnimator
     * are left unchanged.
     */
    private fun disableItemChangeAnimations() {
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(false)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }
}
