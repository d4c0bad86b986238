/*
 * Builds a bottom sheet with a truncating header that shows the number being dialed and a keypad
 * grid as its content. Each key press is forwarded to listener, appended to
 * keypadModel.phoneNumber, and the full number is written back into the header; backspace is only
 * forwarded. Both bindings are inflated lazily, and setupListeners forces them while handing the
 * header and content to the base sheet and relaying its state and slide events to listener.
 */
package com.zallatia.dentuicore.ui.views.voip.numpad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.BottomSheetBaseLayout
import app.esim.selection.DialPadViewModel
import app.viewbinding.LeadingTruncationBinding
import app.viewbinding.NumKeysGridBinding

class NumPadBottomSheet(context: Context, attrs: AttributeSet) : BottomSheetBaseLayout(context, attrs) {

    /**
     * Content creation writes titleText, which reads this header binding, so the header is
     * inflated no later than the content.
     */
    private val headerBindingLazy = lazy { createHeaderBinding() }
    private val headerViewBinding get() = headerBindingLazy.value
    private val contentBindingLazy = lazy { createContentBinding() }
    private val contentViewBinding get() = contentBindingLazy.value

    var listener: NumPadBottomSheetListener? = null
    /**
     * Holds both the key list shown in the grid and the number dialed so far, for the life of the
     * sheet.
     */
    private val keypadModel = DialPadViewModel()

    interface NumPadBottomSheetListener : BottomSheetLayoutListener {
        fun onKeyPressed(key: String)
        fun onBackspace()
    }

    var titleText: String
        get() = headerViewBinding.truncatingText.text
        set(value) {
            headerViewBinding.truncatingText.text = value
        }

    private fun createContentBinding(): NumKeysGridBinding {
        return NumKeysGridBinding.inflate(LayoutInflater.from(context)).also {
            it.keypad.viewListener = object : NumKeysGridView.KeyListener {
                override fun onKeyPressed(key: String) {
                    listener?.onKeyPressed(key)
                    // Listener is notified before the model changes; for example, phoneNumber "12"
                    // plus key "3" becomes "123", which the header then shows.
                    keypadModel.phoneNumber = keypadModel.phoneNumber.plus(key)
                    titleText = keypadModel.phoneNumber
                }

                override fun onBackspace() {
                    // Backspace changes neither phoneNumber nor the header here; it only reaches
                    // the external listener.
                    listener?.onBackspace()
                }
            }
            it.keypad.setupWith(keypadModel.keys)
            // Shows the model's starting number in the header as soon as the content is built.
            titleText = keypadModel.phoneNumber
        }
    }

    private fun createHeaderBinding(): LeadingTruncationBinding {
        return LeadingTruncationBinding.inflate(LayoutInflater.from(context))
    }

    override fun setupListeners() {
        super.setupListeners()
        // Header is attached before the content, and the close button is taken from the header's
        // icon.
        headerViewBinding.also { setupHeader(it.root) }
        contentViewBinding.also { setupContent(it.root) }
        headerViewBinding.also { setupCloseButtonForAutomaticHandling(it.iconImage)  }
        bottomSheetListener = object : BottomSheetLayoutListener {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                listener?.onStateChanged(bottomSheet, newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                listener?.onSlide(bottomSheet, slideOffset)
            }
        }
        contentViewBinding.also {
            (it.root.layoutParams as ConstraintLayout.LayoutParams).width = ConstraintLayout.LayoutParams.MATCH_PARENT
            // Reassigning the same params object makes the view apply the MATCH_PARENT width set
            // above and request a new layout.
            it.root.layoutParams = it.root.layoutParams
        }
        bottomSheet.maximumHeightFactor = 1.0
    }

}
