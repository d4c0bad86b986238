/*
 * Layout for the incompatible-number notice; it binds its close button after inflation and passes
 * single clicks on it to viewListener.
 */
package com.zallatia.dentapp.ui.packageselection

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import app.support.setOnSingleClickListener

class PhoneNumberNotCompatibleFragmentView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var buttonClose: DentButton

    interface Listener {
        fun onCloseClicked()
    }

    var viewListener: Listener? = null

    /**
     * Child views exist only after inflation finishes, so binding here lets findViewById find
     * buttonClose.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    private fun setupViews() {
        bindCloseButton()
        setupControls()
    }

    private fun bindCloseButton() {
        buttonClose = findViewById(R.id.buttonClose)
    }

    private fun setupControls() {
        buttonClose.setOnSingleClickListener {
            // The listener is read at click time, so it can be set after inflation; when it is
            // null, the click does nothing.
            viewListener?.onCloseClicked()
        }
    }
}
