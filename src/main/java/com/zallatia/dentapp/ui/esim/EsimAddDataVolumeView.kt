/*
 * Finds its add-data-volume button once inflation finishes and relays clicks on it to
 * onAddDataVolumeClick of the registered Listener, doing nothing when none is registered.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R

/**
 * Esim add data volume section
 */
class EsimAddDataVolumeView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var addDataVolumeButton: View

    var viewListener: Listener? = null

    interface Listener {
        fun onAddDataVolumeClick()
    }

    private fun initialize() {
        // Binding comes first because setupClickListener uses the lateinit button that bindViews
        // assigns.
        bindViews()
        setupClickListener()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun bindViews() {
        addDataVolumeButton = findViewById(R.id.esim_add_data_volume_button_button)
    }

    private fun setupClickListener() {
        // The handler reads viewListener at click time, so a listener set after inflation still
        // receives clicks.
        addDataVolumeButton.setOnSingleClickListener {
            viewListener?.onAddDataVolumeClick()
        }
    }

}
