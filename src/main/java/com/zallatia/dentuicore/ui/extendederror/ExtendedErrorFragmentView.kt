/*
 * Error screen in a ScrollView that shows a title, a message and a sheet of action buttons. The
 * three child views are found in onFinishInflate. Every property reads from or writes to them
 * directly, so the properties can only be used after inflation.
 */
package com.zallatia.dentuicore.ui.extendederror

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.zallatia.dentapp.R
import app.ui.button.ButtonState
import com.zallatia.dentuicore.ui.controls.ButtonSheetView
import com.zallatia.dentuicore.ui.views.DentTextView

class ExtendedErrorFragmentView : ScrollView {
  /**
   * No backing field; the value is read back from the view each time as a String.
   */
  var titleText: String?
    get() = titleView.text.toString()
    set(value) {
      titleView.text = value
    }

  var messageText: String?
    get() = messageView.text.toString()
    set(value) {
      messageView.text = value
    }

  /**
   * Setting null stores null but leaves the buttons already shown in the sheet unchanged.
   */
  var actions: List<ButtonState>? = null
    set(value) {
      field = value
      if (value == null) return
      // Goes through the legacy ButtonState path of the sheet.
      actionsSheetView.setup(value)
    }

  private lateinit var titleView: DentTextView
  private lateinit var messageView: DentTextView
  private lateinit var actionsSheetView: ButtonSheetView

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  private fun findViews() {
    titleView = findViewById(R.id.extended_error_title_text_view)
    messageView = findViewById(R.id.extended_error_message_text_view)
    actionsSheetView = findViewById(R.id.extended_error_actions_sheet_view)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    initialize()
  }

  private fun initialize() {
    findViews()
  }
}
