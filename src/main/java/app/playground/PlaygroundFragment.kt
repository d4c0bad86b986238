/*
 * Shows a screen of five secondary buttons. Four of them show a short toast when clicked, and the
 * notify button asks a listener to show a new CheckoutPlaygroundFragment. The companion create
 * stores the listener on a new instance. setupClickListeners runs from onViewCreated, after
 * onCreateView has stored the binding that the button getters read, and onDestroyView drops the
 * binding.
 */
package app.playground

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.viewbinding.SecondaryButtonsBinding
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge

internal class PlaygroundFragment: Fragment() {

    companion object Factory {
        /**
         * The listener is a plain field, not a fragment argument, so a fragment that the system
         * recreates through the no-argument constructor has a null listener.
         */
        fun create(listener: PlaygroundMenuFragment.FragmentListener?): PlaygroundFragment {
            val instance = PlaygroundFragment()
            instance.listener = listener
            return instance
        }
    }

    private var binding: SecondaryButtonsBinding? = null
    private var listener: PlaygroundMenuFragment.FragmentListener? = null

    // PRIVATE

    private fun notifyListenerOfClick(view: View) {
        // A new CheckoutPlaygroundFragment is created on each click and passed to the listener;
        // with a null listener it is created and dropped.
        CheckoutPlaygroundFragment().also { fragment ->
            listener?.showFragment(fragment)
        }
    }

    /**
     * The order of wiring does not matter: each call sets a click listener on a different button
     * and does nothing if binding is null.
     */
    private fun setupClickListeners() {
        setupFifthButton()
        setupFirstButton()
        setupNotifyButton()
        setupSecondButton()
        setupThirdButton()
    }

    // LIFECYCLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return SecondaryButtonsBinding.inflate(inflater).also { binding ->
            this.binding = binding
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // VIEWS

    private fun getFirstButton(): SecondaryButtonLarge? {
        return binding?.buttonOne
    }

    private fun getSecondButton(): SecondaryButtonLarge? {
        return binding?.buttonTwo
    }

    private fun getThirdButton(): SecondaryButtonLarge? {
        return binding?.buttonThree
    }

    /**
     * buttonFour is the button that opens the next fragment instead of showing a toast.
     */
    private fun getNotifyButton(): SecondaryButtonLarge? {
        return binding?.buttonFour
    }

    private fun getFifthButton(): SecondaryButtonLarge? {
        return binding?.buttonFive
    }

    // INTERACTIONS

    private fun setupFirstButton() {
        getFirstButton()?.setOnClickListener { onFirstButtonClicked(it) }
    }

    private fun onFirstButtonClicked(view: View) {
        Toast.makeText(context, "Alice's playground", Toast.LENGTH_SHORT).show()
    }

    private fun setupSecondButton() {
        getSecondButton()?.setOnClickListener { onSecondButtonClicked(it) }
    }

    private fun onSecondButtonClicked(view: View) {
        Toast.makeText(context, "Bob's playground", Toast.LENGTH_SHORT).show()
    }

    private fun setupThirdButton() {
        getThirdButton()?.setOnClickListener { onThirdButtonClicked(it) }
    }

    private fun onThirdButtonClicked(view: View) {
        Toast.makeText(context, "Dana's playground", Toast.LENGTH_SHORT).show()
    }

    private fun setupNotifyButton() {
        getNotifyButton()?.setOnClickListener { notifyListenerOfClick(it) }
    }

    private fun setupFifthButton() {
        getFifthButton()?.setOnClickListener { onFifthButtonClicked(it) }
    }

    private fun onFifthButtonClicked(view: View) {
        Toast.makeText(context, "Erin's playground", Toast.LENGTH_SHORT).show()
    }
}
