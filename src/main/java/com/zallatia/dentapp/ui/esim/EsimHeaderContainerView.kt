/*
 * Stacks the change-network-location row above a data value view and tells listener whether either
 * one is visible. Setting dataPlanAmountSum copies its value and unit into the data view and
 * animates that view in or out. updateChangeNetworkLocationView asks the location row to refresh
 * itself. Both paths call notifyVisibilityChanged from their animation completion blocks. Taps on
 * the location row are forwarded as onChangeNetworkLocationClick.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.EsimHeaderContainerBinding
import app.duration.DimensionUtils
import com.zallatia.dentcore.model.esim.EsimDataPlanAmountDisplayText

internal class EsimHeaderContainerView(context: Context) : ConstraintLayout(context) {
    private lateinit var binding: EsimHeaderContainerBinding
    private val changeNetworkLocationView: EsimHeaderChangeNetworkLocationView get() = binding.esimHeaderViewContainerChangeNetworkLocationView
    private val dataValueView: EsimPackageTradingDataValueView get() = binding.esimHeaderViewContainerDataValueView
    var listener: EsimHeaderContainerViewListener? = null

    var dataPlanAmountSum: EsimDataPlanAmountDisplayText? = null
        set(value) {
            field = value

            // A null value hides the data view but leaves its last texts in place.
            if (value != null) {
                dataValueView.valueText = value.value
                dataValueView.unitText = value.unit
            }

            val isVisible = value != null
            DimensionUtils.animateVisibility(dataValueView, isVisible, 4, completionBlock = {
                notifyVisibilityChanged()
            })
        }

    init {
        binding = EsimHeaderContainerBinding.inflate(LayoutInflater.from(context), this, true)
        initViews()
    }

    private fun initViews() {
        setupViews()
        setupControls()
    }

    private fun setupViews() {
    }

    private fun setupControls() {
        changeNetworkLocationView.onClick = {
            listener?.onChangeNetworkLocationClick()
        }
    }

    fun updateChangeNetworkLocationView() {
        changeNetworkLocationView.updateLocation {
            notifyVisibilityChanged()
        }
    }

    private fun notifyVisibilityChanged() {
        // The listener gets true if at least one child is VISIBLE. With both hidden or gone, it
        // gets false.
        val isVisible = changeNetworkLocationView.visibility == View.VISIBLE || dataValueView.visibility == View.VISIBLE
        listener?.onVisibilityChanged(isVisible)
    }
}
