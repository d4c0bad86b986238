/*
 * VoIP plan info card that adds nothing to the inherited country display except a way to show an
 * error box; its Listener interface declares no callbacks.
 */
package com.zallatia.dentapp.ui.voip.voipplaninfo

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.ui.views.sharedcomponents.SharedComponentErrorBox

class VoipPlanInfoNoActivePlanAdviceCallView : VoipPlanInfoContentBaseView {

    interface Listener {
    }

    var viewListener: Listener? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    private fun init() {
        bindViews()
        setupContent()
    }

    private fun bindViews() {
    }

    private fun setupContent() {
    }

    /**
     * Wraps title and message in the shared error box data and assigns it to the inherited
     * errorBoxDisplayData.
     */
    fun showErrorBox(title: String, message: String) {
        val errorDisplayData = SharedComponentErrorBox.SharedComponentErrorBoxDisplayData(title, message)
        errorBoxDisplayData = errorDisplayData
    }
}
