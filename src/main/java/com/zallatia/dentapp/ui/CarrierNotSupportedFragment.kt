/*
 * Shows a message screen for when no packages can be offered. It picks the headline and body by
 * the product types it was given, and fills the phone number and type names into the body. Callers
 * create it with newInstance, then pass values through the two setters. loadData reads only those
 * fields, so they must be set before it runs. It also wires the close and all-carriers controls
 * and hides the ones that do not apply.
 */
package com.zallatia.dentapp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.balance.DataPlanUnits
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.support.setOnSingleClickListener
import app.webbrowser.WebViewLauncher
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DataPlan

class CarrierNotSupportedFragment : NetworkObservingFragment() {

    companion object {
        fun newInstance(): CarrierNotSupportedFragment {
            // The bundle stays empty: the phone number and product types reach the fragment only
            // through the setters, not through arguments.
            return CarrierNotSupportedFragment().apply {
                arguments = Bundle()
            }
        }
    }

    private var productTypes: Set<DataPlan.ProductType>? = null
    private var phoneNumber: String = ""

    override fun setUpViews() {
    }

    override fun loadData() {
        // The VoIP check runs before the eSIM check, so a set matching both gets the VoIP text.
        // The body below uses the same order, so headline and body always come from the same case.
        val headline = when {
            DataPlan.isVoipOnly(this.productTypes) -> getString(R.string.package_selection_voip_error_no_packages_title)
            DataPlan.isEsimType(this.productTypes) -> getString(R.string.esim_error_no_packages_available_title)
            else -> getString(R.string.package_selection_empty_headline)
        }
        val emptyText = when {
            DataPlan.isVoipOnly(this.productTypes) -> getString(R.string.package_selection_voip_error_no_packages_body)
            DataPlan.isEsimType(this.productTypes) -> getString(R.string.esim_error_no_packages_available_body)
            else -> getString(R.string.package_selection_empty_body)
        }
        // The nullable field feeds the DataPlan checks above. This non-null local shadows it and
        // is what the type names and both visibility checks below use.
        val productTypes = this.productTypes ?: emptySet()
        val type = DataPlanUnits.joinProductTypeNames(productTypes, DentApplication.getAppContext())

        // Every occurrence of each placeholder is replaced; a body text without the placeholders
        // is left unchanged.
        val formattedEmptyText = emptyText.replace("#phone-number-placeholder", phoneNumber)
            .replace("#type-placeholder", type)

        // Every lookup goes through view?, so if no view exists yet, no text is set and no
        // listener is attached.
        view?.findViewById<TextView>(R.id.textViewHeadline)?.text = headline
        view?.findViewById<TextView>(R.id.textViewEmpty)?.text = formattedEmptyText

        view?.findViewById<Button>(R.id.buttonClose)?.apply {
            setOnSingleClickListener {
                finishActivity()
            }
            // Visibility is only ever set to GONE here, never back to VISIBLE, so a button hidden
            // once stays hidden.
            if (DataPlan.isEsimType(productTypes)) {
                visibility = View.GONE
            }
        }

        view?.findViewById<TextView>(R.id.textViewAllCarriers)?.setOnSingleClickListener {
            WebViewLauncher.openAllCarriers(activity)
        }
        view?.findViewById<CardView>(R.id.cardAllCarriers)?.apply {
            setOnSingleClickListener {
                WebViewLauncher.openAllCarriers(activity)
            }
            if (DataPlan.isVoipOnly(productTypes) || DataPlan.isEsimType(productTypes)) {
                visibility = View.GONE
            }
        }
    }

    override fun attachPresenter() {
    }

    fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun setProductTypes(productTypes: Set<DataPlan.ProductType>?) {
        this.productTypes = productTypes
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_carrier_not_supported, container, false)

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }
}
