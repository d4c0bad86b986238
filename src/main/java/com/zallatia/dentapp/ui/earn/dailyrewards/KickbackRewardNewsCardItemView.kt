/*
 * A layout view that lists kickback reward news vertically through a
 * KickbackRewardNewsComponentAdapter. The adapter is created when the view is constructed. Once
 * the view is inflated, the adapter is bound to the RecyclerView. The assigned listener is passed
 * straight through to the adapter.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.KickbackRewardNewsCardItemBinding
import com.zallatia.dentapp.ui.utils.adapter.components.NewsCardComponent

class KickbackRewardNewsCardItemView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private lateinit var binding: KickbackRewardNewsCardItemBinding

    var componentListener: NewsCardComponent.NewsCardComponentListener? = null
        set(value) {
            // This works before inflation, because the adapter already exists.
            field = value
            newsAdapter.setComponentListener(value)
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        bindViews()
        setupRecyclerView()
    }

    private fun bindViews() {
        binding = KickbackRewardNewsCardItemBinding.bind(this)
    }

    private val newsCardRecyclerView: RecyclerView
        get() = binding.kickbackRewardNewsCardRecyclerView

    /**
     * The adapter responsible for populating 'news' recycler view.
     */
    private val newsAdapter: KickbackRewardNewsComponentAdapter = KickbackRewardNewsComponentAdapter(context)

    /**
     * Setup the recycler view. Also assign the adapter to the recycler view.
     */
    private fun setupRecyclerView() {
        // Requires the binding from bindViews, so this runs after it in setupViews.
        newsCardRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        newsCardRecyclerView.adapter = newsAdapter
    }

}
