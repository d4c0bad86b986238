/*
 * Turns a list of dial-pad keys into adapter rows: one key button row per key, followed by a
 * single hang-up button row, all in one section. Assigning `items` rebuilds the rows unless the
 * new list is deep-equal to the current one. The base adapter then asks for view holders by
 * cell-type ordinal and binds each row, and this class dispatches on the section and cell-type
 * ordinals to the key or hang-up binder. Clicks go to the optional listener, either with the key's
 * title or as a hang-up.
 */
package com.zallatia.dentuicore.ui.views.voip.numpad

import android.view.View
import android.view.ViewGroup

import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.util.extensions.deepEquals
import com.zallatia.dentuicore.model.viewmodel.NumPadSheetViewModel
import com.zallatia.dentuicore.ui.controls.BaseContentAdapter

class NumKeysGridAdapter : BaseContentAdapter<BaseContentAdapter.DefaultViewHolder>() {
  var listener: Listener? = null
  var items: List<NumPadSheetViewModel.NumKey> = emptyList()
    set(value) {
      // A deep-equal list returns early, so republishing the same keys does not rebuild the rows.
      if (field.deepEquals(value)) return

      field = value
      updateView(value)
    }

  override fun viewHolderForCellType(parent: ViewGroup, cellType: Int): DefaultViewHolder {
    // `cellType` is a `CellType` ordinal. An out-of-range value, such as 2 with two constants,
    // throws inside `values()[...]`, is logged, and becomes null, so the exception below reports
    // the bad ordinal.
    val mainCellType = try {
      CellType.values()[cellType]
    } catch (throwable: Throwable) {
      TDLog.ex(throwable)
      null
    }

    if (mainCellType == null) {
      throw IllegalArgumentException("Unable to find cell type for ordinal: $cellType")
    } else {
      val view = when (mainCellType) {
        CellType.NumKey -> createNumKeyButtonView(parent)
        CellType.HangUp -> createHangUpButtonView(parent)
      }

      return DefaultViewHolder(view)
    }
  }

  override fun bindViewForRow(holder: DefaultViewHolder, row: Row,
      position: Int) {
    // `row.section` holds the `Section` ordinal written by `updateView`, and `getOrNull` returns
    // null for any value outside the enum.
    val rowSection = sectionForOrdinal(row.section)
    if (rowSection == null) {
      throw IllegalArgumentException("Unable to find cell section for ordinal: ${row.section}")
    } else {
      when (rowSection) {
        NumKeysGridAdapter.Section.NumPad -> bindContentSectionForRow(holder, row)
      }
    }
  }

  private fun createNumKeyButtonView(parent: ViewGroup): View {
    val context = parent.context
    return NumKeyButtonView(context)
  }

  private fun createHangUpButtonView(parent: ViewGroup): View {
    val context = parent.context
    return NumPadHangUpButtonView(context)
  }

  private fun updateView(keys: List<NumPadSheetViewModel.NumKey>) {
    val rows = mutableListOf<Row>()
    keys.forEach {
      rows += Row(
          section = Section.NumPad.ordinal,
          cellType = CellType.NumKey.ordinal,
          data = it,
          id = it.id
      )
    }
    // The hang-up row is added after every key row, so it is always last; it has no data and no
    // id, and it is the only row when `keys` is empty.
    rows +=
        Row(section = Section.NumPad.ordinal, cellType = CellType.HangUp.ordinal, data = null, id = null)

    // Every row uses `NumPad`, so grouping gives one group, and its rows are handed to
    // `replaceSectionsWithRows` in insertion order.
    rows
        .groupBy({ it.section }, { it })
        .forEach {
          replaceSectionsWithRows(it.value)
        }
  }

  private fun sectionForOrdinal(ordinal: Int) = Section.values().getOrNull(ordinal)

  private fun bindContentSectionForRow(holder: DefaultViewHolder, row: Row) {
    val mainCellType = try {
      CellType.values()[row.cellType]
    } catch (throwable: Throwable) {
      TDLog.ex(throwable)
      null
    }
    if (mainCellType == null) {
      throw IllegalArgumentException("Unable to find cell type for ordinal: ${row.cellType}")
    } else {
      when (mainCellType) {
        CellType.NumKey -> bindNumKeyButtonView(holder, row)
        CellType.HangUp -> bindHangUpButtonView(holder, row)
      }
    }
  }

  private fun bindNumKeyButtonView(holder: DefaultViewHolder, row: Row) {
    val numKeyButtonView = holder.itemView as? NumKeyButtonView
    if (numKeyButtonView == null) {
      TDLog.e("${holder.itemView} cannot be cast to NumKeyButtonView")
      return
    }

    // Only `NumKey` rows carry data; a mismatched row is logged and left unbound rather than
    // throwing.
    val data = row.data as? NumPadSheetViewModel.NumKey
    if (data == null) {
      TDLog.e("${row.data} cannot be case to NumKey")
      return
    }

    numKeyButtonView.title = data.mainText
    numKeyButtonView.subTitle = data.subText
    // The listener object is replaced on every bind, so a recycled view reports only the key it
    // was last bound to.
    numKeyButtonView.viewListener = object : NumKeyButtonView.Listener {
      override fun onClicked() {
        // The click reads the view's current title and the adapter's `listener` at click time, so
        // a listener assigned after binding still receives calls.
        listener?.onNumKeyClicked(numKeyButtonView.title)
      }
    }
  }

  private fun bindHangUpButtonView(holder: DefaultViewHolder, row: Row) {
    val hangUpButton = holder.itemView as? NumPadHangUpButtonView
    if (hangUpButton == null) {
      TDLog.e("${holder.itemView} cannot be cast to NumPadHangUpButtonView")
      return
    }

    hangUpButton.viewListener = object : NumPadHangUpButtonView.Listener {
      override fun onClicked() {
        listener?.onHangUpClicked()
      }
    }
  }

  /**
   * Rows store these enum ordinals as plain ints, so reordering the constants changes how existing
   * rows are decoded.
   */
  enum class Section {
    NumPad
  }

  enum class CellType {
    NumKey, HangUp
  }

  interface Listener {
    fun onNumKeyClicked(key: String)
    fun onHangUpClicked()
  }
}
