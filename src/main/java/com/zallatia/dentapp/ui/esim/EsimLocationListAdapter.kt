/*
 * Turns a list of eSIM locations into selectable rows and marks the row whose identifier matches
 * the selected location. While loading is on, only that marked row is shown as loading. Every
 * change to the list or the selection rebuilds all rows in buildRows and hands them to
 * SectionedRowAdapter's applyRows. Each row's view model carries a callback that reports its own
 * location to the listener.
 */
package com.zallatia.dentapp.ui.esim

import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentcore.model.esim.EsimLocation
import com.zallatia.dentuicore.ui.ItemSelectionView
import app.esim.selection.ItemSelectionViewModel

class EsimLocationListAdapter(
    locations: List<EsimLocation>,
    selectedLocation: EsimLocation?,
    val listener: Listener?
) : SectionedRowAdapter<BaseRowViewHolder>() {

    private var locations: List<EsimLocation> = emptyList()
    private var selectedLocation: EsimLocation?
    private var loading = false
    private var cellType: Int = 0

    /**
     * selectedLocation is assigned first because buildRows reads it. If the list passed in is
     * empty, setLocations sees it equal to the initial empty list and applies no rows.
     */
    init {
        this.selectedLocation = selectedLocation
        setLocations(locations)
    }

    private fun buildRows(locations: List<EsimLocation>) {
        // Rows are matched to the selection by identifier, not by object equality.
        val viewModels = locations.map { currentLocation ->
            val highlighted = currentLocation.identifier == selectedLocation?.identifier

            ItemSelectionViewModel(
                model = currentLocation,
                isSelected = highlighted,
                isLoading = (highlighted && loading) ,
                locationSelectionAction = { listener?.onLocationSelected(currentLocation) }
            )
        }

        // All rows go into section 0 with the same cellType, and each row's index is its position
        // in the list.
        val rows = viewModels.mapIndexed { index, viewModel ->
            Row(0, cellType, viewModel, index)
        }

        applyRows(rows, false)
    }

    /**
     * Every row is a full-width ItemSelectionView, and the cellType argument plays no part.
     */
    override fun createRowViewHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
        val context: Context = parent.context
        val view = ItemSelectionView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ItemSelectionViewHolder(view)
    }

    override fun bindRow(holder: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, position: Int) {
        // A row without an ItemSelectionViewModel, or a holder of another type, is left unbound.
        val viewModel = row.data as? ItemSelectionViewModel ?: return
        (holder as? ItemSelectionViewHolder)?.view?.setupWithViewModel(viewModel)
    }

    class ItemSelectionViewHolder(val view: ItemSelectionView) : BaseRowViewHolder(view)

    interface Listener {
        fun onLocationSelected(location: EsimLocation)
    }

    /**
     * Rows are rebuilt even when the location is unchanged, so a change in the loading flag alone
     * still reaches the rows.
     */
    fun updateSelection(location: EsimLocation?, isLoading: Boolean) {
        selectedLocation = location
        loading = isLoading
        buildRows(this.locations)
    }

    fun setLocations(value: List<EsimLocation>) {
        // An equal list skips the rebuild.
        if (this.locations == value) {
            return
        }
        this.locations = value

        buildRows(value)
    }
}
