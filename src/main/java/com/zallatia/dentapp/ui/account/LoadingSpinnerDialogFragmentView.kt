/*
 * Layout for a loading dialog that exposes its label text as the message property. The label is
 * bound in onFinishInflate. Reading or writing message before that throws, because messageView is
 * lateinit.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class LoadingSpinnerDialogFragmentView constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private lateinit var messageView: DentTextView

    private fun setupViews() {
        findViews()
        onViewsBound()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun findViews() {
        messageView = findViewById(R.id.loading_spinner_label)
    }

    private fun onViewsBound() {

    }

    var message: String?
        get() = messageView.text?.toString()
        set(value) {
            messageView.text = value
        }

}
