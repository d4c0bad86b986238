/*
 * Turns an array of country codes into an alphabetical list of flag-and-name rows, split by letter
 * headers, for a RecyclerView. Setting countryCodes rebuilds every row at once. Each code becomes
 * RowData with a display name and a flag URL, the list is sorted by name with a locale-aware
 * collator, and a section header goes before each new first letter. Each row stores a CellType
 * ordinal. createRowViewHolder turns that ordinal into the matching view holder, and bindRow fills
 * the holder with the row's data.
 */
package com.zallatia.dentapp.ui.packageselection.includedcountries

import android.view.LayoutInflater
import android.view.ViewGroup
import app.balance.CountryNames
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.base.adapter.SectionedRowAdapter.Row
import app.offerwall.CountryFlagBinder
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagebrowser.SectionTitleView
import com.zallatia.dentapp.ui.utils.SortUtil
import java.text.Normalizer

class IncludedCountriesAdapter :
    SectionedRowAdapter<BaseRowViewHolder>() {

    /**
     * Each assignment, including null, rebuilds all rows right away; there is no partial update.
     */
    var countryCodes: Array<String>? = null
        set(value) {
            field = value
            createRows()
        }
    /**
     * Rows store these ordinals as cellType, and createRowViewHolder matches on the same ordinals,
     * so both sides change together if entries are reordered.
     */
    private enum class CellType {
        AlphabetSection,
        CountryItem
    }

    /**
     * Adds a header for the first character of the title, without accents, the first time that character appears.
     * Rows arrive sorted by title, so each letter gets one header just before its first country.
     * For example, Austria, Belgium, Brazil give A, Austria, B, Belgium, Brazil.
     */
    private fun addSectionHeader(currentItem: DisplayData.RowData,
                                 rawSectionData: MutableList<Char>,
                                 newRows: MutableList<Row>) {
        // NFD splits an accented letter into its base letter plus combining marks, so index 0
        // keeps only the base: Österreich files under O and Écosse under E. An empty title would
        // make the [0] index throw.
        val sectionTitle = Normalizer.normalize(currentItem.title[0].toString(), Normalizer.Form.NFD)[0]
        if (rawSectionData.contains(sectionTitle)) return
        rawSectionData.add(sectionTitle)
        Row(
            0,
            cellType = CellType.AlphabetSection.ordinal,
            data = DisplayData.SectionData(title = sectionTitle.toString()),
            itemId = newRows.size
        ).let {
            newRows.add(it)
        }
    }

    private fun createRows() {
        // Null codes clear the list and stop here.
        val countryCodes = countryCodes ?: run {
            applyRows(emptyList(), true)
            return
        }
        val comparator = SortUtil.localeSensitiveCollator
        val rawSectionData = mutableListOf<Char>()
        val newRows = mutableListOf<Row>()

        // Looks up each row's name and flag URL, then sorts by name so that addSectionHeader sees
        // first letters in order.
        val displayData = countryCodes.map {
            // A code with no known name is shown, and sorted, by the code itself.
            val countryName = CountryNames.getCountryName(it) ?: it
            val countryImageUrl = CountryFlagBinder.getFlagUrl(it)
            DisplayData.RowData(it, countryName, countryImageUrl)
        }.sortedWith(compareBy(comparator) { it.title })

        var currentDisplayData: DisplayData.RowData
        var newRow: Row
        displayData.forEach {
            currentDisplayData = it
            addSectionHeader(currentDisplayData, rawSectionData, newRows)
            // itemId is the row's index in newRows, headers included, so Austria, Belgium get ids
            // A=0, Austria=1, B=2, Belgium=3.
            newRow = Row(
                0,
                cellType = CellType.CountryItem.ordinal,
                data = it,
                itemId = newRows.size
            )
            newRows.add(newRow)
        }
        applyRows(newRows, false)
    }

    override fun bindRow(
        holder: BaseRowViewHolder,
        row: Row,
        position: Int
    ) {
        when (holder) {
            is IncludedCountriesViewHolder.IncludedCountriesDefaultViewHolder -> {
                bindCountryRow(row, holder, position)
            }
            is IncludedCountriesViewHolder.IncludedCountriesSectionViewHolder -> {
                bindSectionRow(row, holder)
            }
        }
    }

    private fun bindCountryRow(
        row: Row,
        holder: IncludedCountriesViewHolder.IncludedCountriesDefaultViewHolder,
        position: Int
    ) {
        // A row whose view or data has an unexpected type is left unbound.
        val countryView = holder.itemView as? IncludedCountriesCountryView ?: return

        val countryData = row.data as? DisplayData.RowData ?: return

        countryView.bind(countryData, position)
    }

    private fun bindSectionRow(
        row: Row,
        holder: IncludedCountriesViewHolder.IncludedCountriesSectionViewHolder
    ) {
        val sectionData = row.data as? DisplayData.SectionData ?: return
        holder.setSectionText(sectionData.title)
    }

    override fun createRowViewHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each inflated layout is cast to the view type its holder needs, so the layout's root
        // must be that class or the cast throws ClassCastException.
        val holder = when (cellType) {
            CellType.CountryItem.ordinal -> {
                val countryView = inflater.inflate(
                    R.layout.view_included_countries_country,
                    parent,
                    false
                ) as IncludedCountriesCountryView
                IncludedCountriesViewHolder.IncludedCountriesDefaultViewHolder(countryView)
            }
            CellType.AlphabetSection.ordinal -> {
                val sectionTitleView = inflater.inflate(
                    R.layout.package_browser_section_title,
                    parent,
                    false
                ) as SectionTitleView
                IncludedCountriesViewHolder.IncludedCountriesSectionViewHolder(sectionTitleView)
            }
            else -> throw IllegalArgumentException("No Cell type for $cellType")
        }
        return holder
    }

    /**
     * title is private to the base class, so callers read it through each subclass's own title
     * property. RowData.countrySymbol holds the raw country code.
     */
    sealed class DisplayData(private val title: String) {
        data class RowData(
            val countrySymbol: String,
            val title: String,
            val countryImageUrl: String?
        ) : DisplayData(title)

        data class SectionData(val title: String) : DisplayData(title)
    }
}
