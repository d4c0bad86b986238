/*
 * Shows the XML-layout version of the design-system label samples by inflating the generated view
 * binding.
 */
package com.zallatia.dentuicore.ui.gardatia.labels

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zallatia.dentuicore.databinding.FragmentDesignSystemLabelsXmlBinding

class DesignSystemLabelsXMLFragment() : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated without the container and is not kept, so only its root view
        // outlives this call.
        val binding: FragmentDesignSystemLabelsXmlBinding = FragmentDesignSystemLabelsXmlBinding.inflate(inflater)
        return binding.root
    }
}
