/*
 * Turns a list of packages into one selectable row per country code, narrowed by the current
 * search query. submitPackages stores a new list, and changing searchText re-runs the same
 * refreshRows → createRows → applyRows path on the stored list. createRows collects country codes,
 * groups every package covering each code, and sorts the rows by localized name. The listener gets
 * the full list when it changes, the filtered list on every refresh, and a package plus code when
 * a row is tapped.
 */
package com.zallatia.dentapp.ui.esim.buy

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.adapter.SectionedRowAdapter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserFilter
import com.zallatia.dentapp.ui.packagebrowser.SearchQueryHandler
import com.zallatia.dentapp.ui.utils.SortUtil
import com.zallatia.dentcore.model.packageitem.PackageItem
import app.balance.CountryNames
import app.support.setOnSingleClickListener

class PackageCountrySelectionAdapter :
    SectionedRowAdapter<PackageCountrySelectionAdapter.CountryViewHolder>(),
    SearchQueryHandler<PackageItem> {
    class CountryViewHolder(
        val countryView: EsimCountryDataPlanView,
    ) : SectionedRowAdapter.BaseRowViewHolder(countryView)

    private data class RowData(
        val packageItems: List<PackageItem>,
        val name: String,
        val code: String,
    )

    interface Listener {
        fun onPackagesChanged(packageItems: List<PackageItem>)

        fun onFilteredPackagesChanged(filteredPackageItems: List<PackageItem>)

        fun onCountrySelected(
            packageItem: PackageItem,
            code: String,
        )
    }

    var listener: Listener? = null

    /**
     * Every assignment, even of the same text, rebuilds the rows from the stored packages and
     * sends the filtered list to the listener again.
     */
    override var searchText: String = ""
        set(value) {
            field = value
            refreshRows(packageItems)
        }

    private var packageItems: List<PackageItem> = emptyList()

    val packages: List<PackageItem>
        get() = packageItems

    //region public functions
    fun submitPackages(list: List<PackageItem>) {
        updatePackages(list)
    }

    //endregion

    //region private functions
    private fun updatePackages(packages: List<PackageItem>) {
        // Arrays are compared element by element with equals, so the same items in the same order
        // skip the refresh and the onPackagesChanged callback, while a reordered list does not.
        if (packageItems.toTypedArray().contentEquals(packages.toTypedArray())) return
        packageItems = packages
        refreshRows(packages)
        listener?.onPackagesChanged(packages)
    }

    private fun refreshRows(
        packages: List<PackageItem>? = null,
        forceRefresh: Boolean = false,
    ) {
        // A null argument falls back to the stored packages, so a refresh can run without passing
        // a list.
        val filtered =
            filterList(packages ?: packageItems) { pack ->
                PackageBrowserFilter.matchesCarrierOrCountry(pack, query)
            }
        createRows(filtered, forceRefresh, query)
        listener?.onFilteredPackagesChanged(filtered)
    }

    private fun createRows(
        packages: List<PackageItem>,
        forceRefresh: Boolean,
        cleanedSearchQuery: String,
    ) {
        // Packages covering exactly one country always contribute their code, while multi-country
        // packages contribute codes only when their carrier name override matches the query.
        val singleCountryPackages =
            packages.filter { it.carrier?.countryCodes?.size == 1 }

        // Packages whose carrier name override matches the query (e.g. regional offers)
        val nameOverrideMatches =
            filterList(packages) { pack ->
                PackageBrowserFilter.matchesCarrierNameOverride(pack, cleanedSearchQuery)
            }
        val countryCodesFromSearch = CountryNames.searchCountryCodes(packages, cleanedSearchQuery)

        // Country codes from single-country packages, name override matches and the search itself
        val matchedPackages = singleCountryPackages.toMutableList()
        matchedPackages.addAll(nameOverrideMatches)
        val countryCodes =
            matchedPackages
                .flatMap { it.carrier?.countryCodes?.toList() ?: emptyList() }
                .toMutableList()
        countryCodes.addAll(countryCodesFromSearch)

        val locale = CountryNames.getDisplayLocale()
        // distinct drops codes repeated across packages. Each country's packages are ordered by
        // how many countries their carrier covers, so packages covering 1, 3 and 40 countries
        // appear in that order.
        val countries =
            countryCodes.distinct().map { code ->
                val codePackages =
                    packages
                        .filter { pkg -> pkg.carrier?.countryCodes?.contains(code) == true }
                        .sortedBy { it.carrier?.countryCodes?.size ?: Int.MAX_VALUE }
                val displayName = CountryNames.getCountryNameForLocale(code, locale)
                Triple(code, displayName, codePackages)
            }

        // Sort rows alphabetically by display name, falling back to the country code
        val collator = SortUtil.localeSensitiveCollator
        val sortedRows =
            countries
                .sortedWith(compareBy(collator) { it.second ?: it.first })
                .map { (code, displayName, codePackages) ->
                    Row(0, 0, RowData(codePackages, displayName ?: code, code))
                }

        applyRows(sortedRows, forceRefresh)
    }

    //endregion

    //region override functions
    override fun createRowViewHolder(
        parent: ViewGroup,
        cellType: Int,
    ): CountryViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.package_country_data_plan, parent, false)
        // The cast requires the root view of the inflated layout to be an EsimCountryDataPlanView.
        return CountryViewHolder(view as EsimCountryDataPlanView)
    }

    override fun bindRow(
        holder: CountryViewHolder,
        row: SectionedRowAdapter<CountryViewHolder>.Row,
        position: Int,
    ) {
        // Rows holding any other data are left unbound.
        val data = row.data as? RowData ?: return
        // Because of the ordering in createRows, this is the package whose carrier covers the
        // fewest countries.
        val representativePackage = data.packageItems.first()
        val packagesCount = data.packageItems.size
        val title = data.name

        holder.countryView.setCountryDetails(title, packagesCount)

        // The tap reports the row's code with the package, because a multi-country package alone
        // does not say which country was chosen.
        holder.countryView.setOnSingleClickListener {
            listener?.onCountrySelected(representativePackage, data.code)
        }
    }

    //endregion
}
