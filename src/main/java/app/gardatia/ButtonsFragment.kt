/*
 * Shows a scrolling layout with a primary and a secondary compact button, and gives each a
 * left-side icon once the view exists. The primary icon is a bundled drawable, while the secondary
 * one is given as a server path string. The binding lives only from onCreateView to onDestroyView.
 * Outside that span the button getters return null and the icon calls do nothing.
 */
package app.gardatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zallatia.dentapp.R
import app.viewbinding.ButtonsScrollBinding
import com.zallatia.dentcore.model.DentIconData
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.IconPosition
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonCompactWithIcon
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonCompactWithIcon

class ButtonsFragment : Fragment() {

    /**
     * Cleared in onDestroyView so the fragment holds no views after they are destroyed.
     */
    private var binding: ButtonsScrollBinding? = null

    private fun setPrimaryButtonIcon() {
        val icon = DentIconData(R.drawable.primary_button_icon, IconPosition.Left)
        val iconStateSet = DentStateSet(icon)
        getPrimaryButton()?.applyIcon(iconStateSet)
    }

    private fun setSecondaryButtonIcon() {
        val icon =
            DentIconData("/api/static/flags/ug.png", IconPosition.Left)
        val iconStateSet = DentStateSet(icon)
        getSecondaryButton()?.applyIcon(iconStateSet)
    }

    private fun setupIcons() {
        setPrimaryButtonIcon()
        setSecondaryButtonIcon()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ButtonsScrollBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Icons are applied here, after onCreateView has set the binding, so both buttons exist.
        setupIcons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun getPrimaryButton(): PrimaryButtonCompactWithIcon? = binding?.primaryButton

    private fun getSecondaryButton(): SecondaryButtonCompactWithIcon? = binding?.secondaryButton
}
