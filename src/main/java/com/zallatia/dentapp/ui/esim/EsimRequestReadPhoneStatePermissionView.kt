/*
 * ConstraintLayout that, after inflation, fills an EsimSetupContentView child with the
 * card-complete-setup title, description and button text, and relays its button click to an
 * optional Listener as onAction. Unlike the CompletionView screens, it passes no image, and it
 * assigns the child's viewListener property instead of calling a setter.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R

class EsimRequestReadPhoneStatePermissionView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

  var viewListener: Listener? = null

  private lateinit var contentView: EsimSetupContentView

  /**
   * Runs after the XML children are attached, which the findViewById lookup in findViews depends
   * on.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    setUp()
  }

  private fun setUp() {
    findViews()
    setupContent()
  }

  private fun findViews() {
    contentView = findViewById(R.id.esim_request_read_phone_state_permission_content)
  }

  private fun setupContent() {
    contentView.setContent(
        titleRes = R.string.esim_card_complete_setup_title,
        descriptionRes = R.string.esim_card_complete_setup_body,
        buttonRes = R.string.esim_card_complete_setup_action
      )
      contentView.viewListener = object : EsimSetupContentView.Listener {
          override fun onButtonClicked() {
              viewListener?.onAction()
          }
      }
  }

  interface Listener {
    fun onAction()
  }

}
