/*
 * Vertical list of buttons that can show either legacy ButtonState entries or ready-made button
 * views. The list view is only looked up in onFinishInflate, so the layout manager and spacing are
 * set up at that point. Each setup call refills its own backing list in place and then attaches
 * the matching adapter. Changing the spacing resource removes any SpacingItemDecoration already on
 * the list and adds a new one.
 */
package com.zallatia.dentuicore.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.SheetItemAdapter
import app.base.adapter.ViewListAdapter
import com.zallatia.dentapp.R
import app.support.SpacingItemDecoration
import app.ui.button.ButtonState

class ButtonSheetView : ConstraintLayout {

  /**
   * Assigned only in onFinishInflate, so every method that uses it has to run after inflation.
   */
  private lateinit var buttonsListView: RecyclerView
  /**
   * Refilled in place by setup, which then attaches legacyAdapter.
   */
  private val buttonConfigurations: MutableList<ButtonState> = mutableListOf()
  private val baseButtons: MutableList<View> = mutableListOf()

  private val legacyAdapter = SheetItemAdapter(buttonConfigurations)
  private val baseButtonsAdapter = ViewListAdapter(baseButtons)

  /**
   * The setter rebuilds the decoration right away, so it must not be assigned before the view has
   * finished inflating.
   */
  var itemSpacingDimenRes: Int = R.dimen.item_spacing
    set(value) {
      field = value
      applyItemDecoration()
    }

  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

  private fun initialize() {
    findViews()
    setupRecyclerView()
  }

  // Replaces any previous spacing decoration with one for the current spacing
  private fun applyItemDecoration() {
    (0 until buttonsListView.itemDecorationCount).forEach {
      val decoration = buttonsListView.getItemDecorationAt(it)
      if (decoration is SpacingItemDecoration) {
        buttonsListView.removeItemDecoration(decoration)
      }
    }
    // Each read of itemDecoration creates a new object, so the current spacing value is always
    // picked up.
    buttonsListView.addItemDecoration(itemDecoration)
  }

  private fun setupRecyclerView() {
    buttonsListView.layoutManager = LinearLayoutManager(context,
        LinearLayoutManager.VERTICAL,
        false)
    applyItemDecoration()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    initialize()
  }

  @Deprecated("Deprecated since v3.7.0. Please use Design System (Base Buttons)")
  fun setup(buttonConfigurations: List<ButtonState>) {
    this.buttonConfigurations.clear()
    this.buttonConfigurations.addAll(buttonConfigurations)

    // Only the legacy list is refilled here; baseButtons stays as it was.
    buttonsListView.adapter = legacyAdapter
  }

  fun setupBaseButtons(buttons: List<View>) {
    baseButtons.clear()
    baseButtons.addAll(buttons)

    buttonsListView.adapter = baseButtonsAdapter
  }

  private fun findViews() {
    buttonsListView = findViewById(R.id.buttons_recycler_view)
  }

  /**
   * getDimension returns pixels as a float and toInt truncates it, for example 8.6 becomes 8. The
   * two zeros are passed unchanged to SpacingItemDecoration.
   */
  private val itemDecoration: RecyclerView.ItemDecoration
    get() = object : SpacingItemDecoration(context.resources.getDimension(itemSpacingDimenRes).toInt(), 0, 0) {
      // The buttons are spaced vertically only.
      override fun needsRightSpacing(parent: RecyclerView, view: View, adapter: RecyclerView.Adapter<*>) = false
    }
}
