/*
 * Menu of developer playground buttons that is opened from the top-level menu. newInstance stores
 * the caller's listener, onCreateView inflates the binding, and onViewCreated gives each button a
 * click handler. Four of the handlers only show a short toast. One handler builds a new fragment
 * and passes it to the listener, so the code that created this menu decides how to show that
 * fragment. If the listener is null, that click does nothing.
 */
package com.zallatia.dentuicore.ui.gardatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.zallatia.dentuicore.databinding.FragmentGardaTiaDevMenuBinding
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge

class GardaTiaDeveloperPlaygroundsFragment : Fragment() {

    private var binding: FragmentGardaTiaDevMenuBinding? = null
    /**
     * Set only through newInstance. An instance made with the plain constructor keeps null here.
     */
    private var listener: GardaTiaMenuFragment.Listener? = null

    companion object {
        /**
         * Takes the same listener type as the top menu, so a fragment chosen here reaches the same
         * onCategoryFragmentSelected handler.
         */
        fun newInstance(listener: GardaTiaMenuFragment.Listener?) = GardaTiaDeveloperPlaygroundsFragment().apply {
            this.listener = listener
        }
    }

    private fun getCarlButton(): SecondaryButtonLarge? = binding?.designSystemButtonCarl
    private fun getEikenButton(): SecondaryButtonLarge? = binding?.designSystemButtonEiken
    private fun getKatjaButton(): SecondaryButtonLarge? = binding?.designSystemButtonKatja
    private fun getSilvioButton(): SecondaryButtonLarge? = binding?.designSystemButtonSilvio
    private fun getStefanButton(): SecondaryButtonLarge? = binding?.designSystemButtonStefan

    private fun setupCarlFragment() {
        getCarlButton()?.setOnClickListener {
            Toast.makeText(context, "Noah's playground", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupEikenFragment() {
        getEikenButton()?.setOnClickListener {
            Toast.makeText(context, "Mira's playground", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupKatjaFragment() {
        getKatjaButton()?.setOnClickListener {
            Toast.makeText(context, "Lena's playground", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupSilvioFragment() {
        getSilvioButton()?.setOnClickListener {
            // A new instance is created on every click, so repeated taps pass separate fragments
            // to the listener.
            val silvioFragment = GardaTiaSilvioFragment()
            listener?.onCategoryFragmentSelected(silvioFragment)
        }
    }

    private fun setupStefanFargment() {
        getStefanButton()?.setOnClickListener {
            Toast.makeText(context, "Theo's playground", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Each button gets one independent click handler, so the order of these calls has no effect.
     */
    private fun setupViews() {
        setupStefanFargment()
        setupCarlFragment()
        setupSilvioFragment()
        setupEikenFragment()
        setupKatjaFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentGardaTiaDevMenuBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }
}
