/*
 * Root view of the package trading list layout: after inflation it finds its RecyclerView and
 * gives it a vertical LinearLayoutManager, so the fragment only has to attach an adapter.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R

class PackageTradingContentFragmentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Assigned in onFinishInflate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView


    //
    // | View |
    //

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }


    //
    // | Setup |
    //

    private fun setupViews() {
        bindViews()
        setupLayoutManager()
    }

    private fun bindViews() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    private fun setupLayoutManager() {
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

}
