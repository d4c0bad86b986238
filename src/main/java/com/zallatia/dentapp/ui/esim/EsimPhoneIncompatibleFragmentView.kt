/*
 * Custom FrameLayout that, once its XML children are inflated, finds a CompletionView and fills it
 * with a fixed failure illustration, title, description, link text and button text. Clicks on that
 * view's button and link are forwarded to an optional Listener owned by the hosting code, as
 * onPrimaryAction and onLinkClick respectively.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.CompletionView

class EsimPhoneIncompatibleFragmentView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    var viewListener: Listener? = null

  private lateinit var contentView: CompletionView

  /**
   * Child views exist only after inflation finishes, so the lookup and content setup run here and
   * cannot run in the constructor.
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
    contentView = findViewById(R.id.esim_phone_incompatible_content)
  }

  private fun setupContent() {
    contentView.showState(
      R.drawable.ic_svg__illustrations__undraw_failed,
      R.string.esim_phone_incompatible_title,
      R.string.esim_phone_incompatible_description,
      R.string.esim_phone_incompatible_link,
      R.string.esim_phone_incompatible_button
    )
    contentView.setViewListener(object : CompletionView.Listener {
        override fun onButtonClick() {
            viewListener?.onPrimaryAction()
        }

        override fun onLinkClick() {
            viewListener?.onLinkClick()
        }

    })
  }

    interface Listener {
        fun onPrimaryAction()
        fun onLinkClick()
    }

}
