/*
 * Shows buttons from an XML layout and then puts icons on two of them. onCreateView inflates the
 * view binding and stores it. onViewCreated then runs setupUiElements, which reaches each button
 * through the nullable binding and passes it a DentStateSet built from a single DentIconData. The
 * primary button gets a drawable resource icon and the secondary button gets an icon from an image
 * path. Both place the icon on the left.
 */
package com.zallatia.dentuicore.ui.gardatia.buttons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.databinding.FragmentDesignSystemButtonsXmlBinding
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonCompactWithIcon
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonCompactWithIcon

class DesignSystemButtonsXMLFragment : Fragment() {

    /**
     * Stays null until onCreateView runs. While it is null, both getters return null and the ?.
     * update calls do nothing.
     */
    private var mainViewBinding: FragmentDesignSystemButtonsXmlBinding? = null

    private fun getPrimaryCompactWithIcon(): PrimaryButtonCompactWithIcon? =
        mainViewBinding?.designSystemReelPrimaryIconButton

    private fun getSecondaryCompactWithIcon(): SecondaryButtonCompactWithIcon? =
        mainViewBinding?.designSystemReelSecondaryIconButton

    /* Button Primary */

    private fun setupPrimaryIconButton() {
        val light = DentIconData(
            R.drawable.ic_account_white,
            iconPosition = IconPosition.Left
        )
        // Only the light state is passed, so every other DentStateSet parameter takes its
        // constructor default.
        val dentStateSet = DentStateSet(
            light = light
        )
        getPrimaryCompactWithIcon()?.updateIcon(dentStateSet)
    }

    /* Button Secondary */

    private fun setupSecondaryIconButton() {
        // The icon comes from a relative image path instead of a drawable resource.
        val light = DentIconData(
            imageUrl = "/api/static/flags/ug.png",
            iconPosition = IconPosition.Left
        )
        val dentStateSet = DentStateSet(
            light = light
        )
        getSecondaryCompactWithIcon()?.updateIcon(dentStateSet)
    }

    private fun setupUiElements() {
        setupPrimaryIconButton()
        setupSecondaryIconButton()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainViewBinding = FragmentDesignSystemButtonsXmlBinding.inflate(inflater)
        return mainViewBinding?.root
    }

    /**
     * This runs after onCreateView has stored the binding, so the buttons exist by the time icons
     * are applied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUiElements()
    }
}
