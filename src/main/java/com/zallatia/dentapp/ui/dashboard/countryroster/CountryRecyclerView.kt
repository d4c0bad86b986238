package com.zallatia.dentapp.ui.dashboard.countryroster

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The country roster's endless horizontal list; CountryRosterCell sets its adapter, layout
 * manager and auto scroll.
 */
class CountryRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
