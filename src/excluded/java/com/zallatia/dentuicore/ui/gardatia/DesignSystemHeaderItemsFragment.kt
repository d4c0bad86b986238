/*
 * Shows three header examples on one screen. Each setup method builds a
 * DentHeaderView.Configuration with a title and subtitle, creates a view to inject, and passes
 * both to one header from the inflated binding through setHeaderContentView. onCreateView must run
 * first so that the binding exists, and onViewCreated then runs all three setups. Two of the
 * configurations set the transparent container background, and the default one keeps the rest of
 * Configuration as constructed. With no context or no binding, a setup returns or skips and leaves
 * its header untouched.
 */
package com.zallatia.dentuicore.ui.gardatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.databinding.FragmentDesignSystemHeaderItemsBinding
import com.zallatia.dentuicore.ui.views.DentHeaderView

class DesignSystemHeaderItemsFragment: Fragment() {

    /**
     * Holds the inflated layout. It is set in onCreateView and read through the header getters,
     * which return null before that.
     */
    private var binding: FragmentDesignSystemHeaderItemsBinding? = null

    private fun getBigContentHeader() = binding?.headerWithBigContent?.root

    private fun getDefaultHeader() = binding?.headerWithDefaultParams?.root

    private fun getTransparentContainerHeader() = binding?.headerWithTransparentContainer?.root

    private fun setupBigContentHeader() {
        val defaultConfiguration = DentHeaderView.Configuration()
        defaultConfiguration.title = "Big content header"
        defaultConfiguration.subtitle = "This header should stretch to contain the whole injected view"
        defaultConfiguration.containerBackgroundDesign = DentHeaderView.ContainerBackgroundDesign.TransparentBackground

        // The context is null while the fragment is detached. In that case the setup returns
        // before building any view, and the header stays as the layout inflated it.
        val context  = context ?: return
        val headerContentView = ImageView(context)
        // An image is injected here, while the other two setups inject a button, so this header
        // has content of a different size to hold.
        headerContentView.setImageResource(R.drawable.onboarding_background_top)

        getBigContentHeader()?.setHeaderContentView(headerContentView, defaultConfiguration)
    }

    private fun setupDefaultHeader() {
        val defaultConfiguration = DentHeaderView.Configuration()
        defaultConfiguration.title = "Default Header"
        defaultConfiguration.subtitle = "Here only the title and subtitle are changed"

        val context  = context ?: return
        val headerContentView = Button(context)
        headerContentView.text = "Test view to inject"

        getDefaultHeader()?.setHeaderContentView(headerContentView, defaultConfiguration)
    }

    private fun setupTransparentContainerHeader() {
        val defaultConfiguration = DentHeaderView.Configuration().apply {
            title = "Transparent container header"
            subtitle = "Here all contents should stay inside the header cell"
            containerBackgroundDesign = DentHeaderView.ContainerBackgroundDesign.TransparentBackground
        }

        val context  = context ?: return
        val headerContentView = Button(context)
        headerContentView.text = "Test view to inject"

        getTransparentContainerHeader()?.setHeaderContentView(headerContentView, defaultConfiguration)
    }

    /**
     * Each setup touches only its own header, so this order decides only which header is
     * configured first.
     */
    private fun setupViews() {
        setupDefaultHeader()
        setupTransparentContainerHeader()
        setupBigContentHeader()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentDesignSystemHeaderItemsBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }
}
