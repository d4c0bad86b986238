package com.zallatia.dentapp.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zallatia.dentapp.R

/**
 * A dialog showing a spinner with a message; the message may be set before or after it is shown.
 */
class LoadingSpinnerDialogFragment : DialogFragment() {

    private var message: String? = null

    fun setMessage(message: String?) {
        this.message = message
        (view as? LoadingSpinnerDialogFragmentView)?.message = message
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_fragment_loading_spinner, container, false) as LoadingSpinnerDialogFragmentView
        view.message = message
        return view
    }
}
