/*
 * Custom FrameLayout for the permission retry screen. After inflation it fills its CompletionView
 * child with an alert illustration and the retry title, body and button text, and it forwards
 * button clicks to the optional Listener.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.CompletionView

class EsimReadPhoneStatePermissionRetryFragmentView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?
) : FrameLayout(context, attrs) {

  var viewListener: Listener? = null

  private lateinit var contentView: CompletionView

  override fun onFinishInflate() {
    super.onFinishInflate()
    setUp()
  }

  private fun setUp() {
    findViews()
    setupContent()
  }

  private fun findViews() {
    contentView = findViewById(R.id.esim_read_phone_state_permission_retry_content)
  }

  private fun setupContent() {
      contentView.showState(
          R.drawable.illustrations__alertgeneric,
          R.string.esim_phone_permission_retry_title,
          R.string.esim_phone_permission_retry_body,
          buttonRes = R.string.esim_phone_permission_retry_action,
          imageHeightPx = context.resources.getDimension(R.dimen.esim_state_fragment_large_image_height).toInt()
      )
      contentView.setViewListener(object : CompletionView.Listener {
          override fun onButtonClick() {
              viewListener?.onAction()
          }
      })
  }

  interface Listener {
    fun onAction()
  }

}
