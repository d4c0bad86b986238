/*
 * Grid adapter for a dial pad. setItems turns each dial key into a NumKey row and adds one HangUp
 * row at the end, all in the single NumPad section. When a view is created or bound, the row's
 * integer section and cell type are mapped back to the enums, and an unknown ordinal throws. Key
 * taps report the key's main text and the hang-up tap reports onHangUp, both through listener.
 */
package app.numpad

import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionedRowAdapter
import app.esim.selection.DialPadViewModel
import app.log.Logger
import util.ListEquality
import com.zallatia.dentuicore.ui.views.voip.numpad.NumPadHangUpButtonView

class NumPadAdapter: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>() {

    interface NumPadListener {
        fun onKeyPressed(key: String)
        fun onHangUp()
    }

    /**
     * Rows store these enums' ordinals in Row.section and Row.cellType, so reordering entries
     * changes how rows resolve.
     */
    enum class CellSection {
        NumPad
    }
    enum class CellType {
        NumKey,
        HangUp
    }

    /**
     * Last list passed to setItems, kept only to skip rebuilding when the same list arrives again.
     */
    private var items: List<DialPadViewModel.DialKey> = listOf()
    var listener: NumPadListener? = null

    private fun createNumKeyView(
        parent: ViewGroup
    ) : View {
        return NumKeyButtonView(parent.context)
    }

    private fun createHangUpView(
        parent: ViewGroup
    ) : View {
        return NumPadHangUpButtonView(parent.context)
    }

    private fun sectionForOrdinal(
        index: Int
    ) : CellSection? {
        // Returns null for an ordinal with no entry, which bindRow turns into an exception.
        return CellSection.values().getOrNull(index)
    }

    private fun bindHangUp(
        holder: BaseRowViewHolder,
        row: Row
    ) {
        // The view type is chosen from the same cellType ordinal, so a failed cast means a holder
        // was bound to a row of another type. It is logged and the row is left unbound.
        val view = holder.itemView as? NumPadHangUpButtonView

        if(view == null) {
            Logger.logError("${holder.itemView} cannot be cast to NumPadHangUpButtonView")
            return
        }

        view.viewListener = object: NumPadHangUpButtonView.ViewListener {
            override fun onHangUpClicked() {
                listener?.onHangUp()
            }
        }
    }

    private fun bindNumKey(
        holder: BaseRowViewHolder,
        row: Row
    ) {
        val view = holder.itemView as? NumKeyButtonView

        if(view == null) {
            Logger.logError("${holder.itemView} cannot be cast to NumKeyButtonView")
            return
        }

        val key = row.data as? DialPadViewModel.DialKey

        if(key == null) {
            Logger.logError("${row.data} cannot be case to NumKey")
            return
        }

        view.title = key.mainText
        view.subTitle = key.subText

        view.viewListener = object: NumKeyButtonView.ClickListener {
            override fun onClick() {
                // Reports the title shown on the button, which is key.mainText as of the last
                // bind.
                listener?.onKeyPressed(
                    key = view.title
                )
            }
        }
    }

    private fun dispatchBind(
        holder: BaseRowViewHolder,
        row: Row
    ) {
        // An out-of-range ordinal, for example 2 with only two entries, throws an index exception.
        // It is logged, mapped to null and then rethrown below as IllegalArgumentException.
        val cellType: CellType? = try {
            CellType.values()[row.cellType]
        } catch (e: Throwable) {
            Logger.logStackTrace(e)
            null
        }

        if(cellType == null) {
            throw IllegalArgumentException("Unable to find cell type for ordinal: ${row.cellType}")
        }

        when(cellType) {
            CellType.NumKey -> {
                bindNumKey(
                    holder = holder,
                    row = row
                )
            }
            CellType.HangUp -> {
                bindHangUp(
                    holder = holder,
                    row = row
                )
            }
        }
    }

    override fun createRowViewHolder(
        parent: ViewGroup,
        cellType: Int
    ): BaseRowViewHolder {
        // Same ordinal lookup as dispatchBind, folded into one expression with the elvis throw.
        val layoutId: CellType = try {
            CellType.values()[cellType]
        } catch (e: Throwable) {
            Logger.logStackTrace(e)
            null
        } ?: throw IllegalArgumentException("Unable to find cell type for ordinal: $cellType")


        val view = when(layoutId) {
            CellType.NumKey -> createNumKeyView(
                parent = parent
            )
            CellType.HangUp -> createHangUpView(
                parent = parent
            )
        }

        return BaseRowViewHolder(
            itemView = view
        )
    }

    override fun bindRow(
        holder: BaseRowViewHolder,
        row: Row,
        position: Int
    ) {
        val section = sectionForOrdinal(
            index = row.section
        )

        if(section == null) {
            throw IllegalArgumentException("Unable to find cell section for ordinal: ${row.section}")
        }

        when (section) {
            CellSection.NumPad -> {
                dispatchBind(
                    holder = holder,
                    row = row
                )
            }
        }
    }

    /**
     * Keys keep their list order, and each row's itemId is the key's uuid.
     */
    private fun buildRows(
        keys: List<DialPadViewModel.DialKey>
    ) {
        val rows = mutableListOf<Row>()

        keys.forEach {
            rows.add(
                Row(
                    section = CellSection.NumPad.ordinal,
                    cellType = CellType.NumKey.ordinal,
                    data = it,
                    itemId = it.uuid
                )
            )
        }

        // The hang-up row is always last and has no data and no id; bindHangUp never reads
        // row.data.
        rows.add(
            Row(
                section = CellSection.NumPad.ordinal,
                cellType = CellType.HangUp.ordinal,
                data = null,
                itemId = null
            )
        )

        // Every row here has the NumPad section, so this yields one group and one insertRows call
        // with all rows.
        val rowSections = rows.groupBy {
            it.section
        }

        rowSections.forEach { entry ->
            insertRows(
                entry.value
            )
        }
    }

    fun setItems(
        value: List<DialPadViewModel.DialKey>
    ) {
        // An equal list returns early, so rows are not rebuilt and listener wiring stays as it is.
        if(ListEquality.isEqual(items, value)) {
            return
        }

        items = value

        buildRows(
            keys = value
        )
    }
}
