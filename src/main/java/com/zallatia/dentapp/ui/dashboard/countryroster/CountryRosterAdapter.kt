/*
 * Feeds an endless horizontal RecyclerView of countries. setCountries copies the given list and
 * triggers a full rebind, getItemCount reports Int.MAX_VALUE, and onBindViewHolder maps each
 * adapter position back onto the list by remainder. A tap on a bound cell passes that country's
 * countryCode to the itemClick callback supplied at construction.
 */
package com.zallatia.dentapp.ui.dashboard.countryroster

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.CountryViewModel
import app.support.setOnSingleClickListener

class CountryRosterAdapter(
    private val itemClick: (iso3Code: String) -> Unit
) : RecyclerView.Adapter<CountryRosterAdapter.CountryRosterViewHolder>() {

    /**
     * The adapter's own copy of the current countries. Until setCountries fills it, cells are
     * created but left unbound.
     */
    private val countries = mutableListOf<CountryViewModel>()

    // Effectively endless list; positions wrap around the country list
    override fun getItemCount(): Int = Int.MAX_VALUE

    override fun onBindViewHolder(holder: CountryRosterViewHolder, position: Int) {
        if (countries.isNotEmpty()) {
            // Example: with 3 countries, position 7 gives index 7 % 3 = 1.
            val countryPosition: Int = position % countries.size
            val country: CountryViewModel = countries[countryPosition]
            with(holder.itemView as CountryRosterItemCell) {
                bind(country, position)
                isClickable = true
                setOnSingleClickListener {
                    // Lets the cell's ancestors intercept touches again before the callback runs.
                    parent.requestDisallowInterceptTouchEvent(false)
                    itemClick.invoke(country.countryCode)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryRosterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.content_country_roster_item, parent, false)
        // The layout's root view must be a CountryRosterItemCell, or this cast throws.
        return CountryRosterViewHolder(view as CountryRosterItemCell)
    }

    fun setCountries(list: List<CountryViewModel>) {
        this.countries.apply {
            clear()
            addAll(list)
        }
        notifyDataSetChanged()
    }

    class CountryRosterViewHolder(view: CountryRosterItemCell) : RecyclerView.ViewHolder(view)

}
