/*
 * Shows a sign-in or registration flow one step at a time inside a child container, choosing the
 * email, password or login screen from the pending account's mode and stored email. Each step's
 * listener writes what the user entered into pendingAccount, then either moves to the next step or
 * starts a submission. A submission raises the submitting flag, tells the current step it started
 * and shows the activity's loading view. The logged-in, registered and error callbacks undo all
 * three through onSubmitFinished. The first step is shown from onStart or onPendingAccountValid,
 * and only while no step has been shown yet.
 */
package app.login

import account.registration.SetEmailFragment
import account.registration.SetPasswordFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.onboarding.BaseAccountFragment
import app.base.ColorModeView
import app.duration.DimensionUtils
import app.flags.AuthenticationManager
import com.zallatia.dentapp.R
import app.login2.LoginFragment
import com.zallatia.dentcore.model.account.AccountMode

class AuthFlowFragment : BaseAccountFragment() {

    /**
     * Picks the enter/exit animation pair in showFragment; None passes 0 for both, which the
     * fragment transaction treats as no animation.
     */
    private enum class NavAnimation {
        None,
        ForwardNavigation,
        BackwardNavigation
    }

    companion object {

        @JvmStatic
        fun newInstance() = AuthFlowFragment()
    }

    /**
     * The step last passed to showFragment. It stays null until the first step is shown, which is
     * how onStart and onPendingAccountValid know to show the initial step only once.
     */
    private var currentFragment: BaseAuthFragment? = null
    /**
     * True from a passing submit check until onSubmitFinished runs, so a second tap while a
     * request is pending is turned away.
     */
    private var submitting: Boolean = false

    private fun createEmailFragment(): SetEmailFragment {
        val listener = object : SetEmailFragment.EmailChangeListener {
            override fun onEmailChanged(
                eMail: String
            ) {
                setEmailAndContinue(
                    email = eMail
                )
            }
        }

        // Prefilled with the stored email, so coming back from the password step shows what was
        // already entered.
        return SetEmailFragment.newInstance(pendingAccount.email)
            .also { it.setListener(listener) }
    }

    private fun createPasswordFragment(): SetPasswordFragment {
        val listener = object : SetPasswordFragment.PasswordSubmitListener {
            override fun onPasswordSubmitted(
                eMail: String,
                password: String
            ) {
                setCredentialsAndContinue(
                    email = eMail,
                    password = password
                )
            }
        }

        return SetPasswordFragment.newInstance(pendingAccount.email)
            .also { it.setListener(listener) }
    }

    private fun createLoginFragment(): LoginFragment {
        val listener = object : LoginFragment.LoginListener {
            override fun onLoginRequested(
                email: String,
                password: String
            ) {
                onLoginSubmitted(
                    email = email,
                    password = password
                )
            }
        }

        return LoginFragment.newInstance(listener)
    }

    /**
     * Clears the flag, lets the step re-enable itself and hides the loading view whatever the
     * outcome. Only a success with finishOnSuccess moves on to onboarding; a failure leaves the
     * user on the same step.
     */
    private fun onSubmitFinished(
        success: Boolean,
        finishOnSuccess: Boolean = true
    ) {
        submitting = false

        currentFragment?.onSubmitEnded()

        setLoadingVisible(false)

        if(success && finishOnSuccess) {
            goToOnboarding()
        }
    }

    /**
     * Checks run in order and any failure returns false with no side effect. For example, a double
     * tap makes the second call see submitting == true and return false. True means the flag is
     * set and the loading view is showing.
     */
    private fun attemptSubmit(): Boolean {
        if(submitting) {
            return false
        }

        if(AuthenticationManager.isLoggedIn()) {
            return false
        }

        if(pendingAccount.email == null) {
            return false
        }

        if(pendingAccount.password == null) {
            return false
        }

        submitting = true

        currentFragment?.onSubmitStarted()

        setLoadingVisible(true)

        return true
    }

    private fun setEmailAndContinue(
        email: String
    ) {
        pendingAccount.email = email

        // With a non-blank email now stored, showStep picks the password step, unless the mode is
        // login; a blank email shows the email step again.
        showStep(NavAnimation.ForwardNavigation)
    }

    private fun setCredentialsAndContinue(
        email: String,
        password: String
    ) {
        pendingAccount.email = email
        pendingAccount.password = password

        submitIfValid()
    }

    private fun onLoginSubmitted(
        email: String,
        password: String
    ) {
        pendingAccount.email = email
        pendingAccount.password = password

        attemptSubmit()
    }

    /**
     * Runs the same checks and side effects as attemptSubmit, and returns true only when a
     * submission was started.
     */
    private fun submitIfValid(): Boolean {
        if(submitting) {
            return false
        }

        if(AuthenticationManager.isLoggedIn()) {
            return false
        }

        if(pendingAccount.email == null) {
            return false
        }

        if(pendingAccount.password == null) {
            return false
        }

        submitting = true

        currentFragment?.onSubmitStarted()

        setLoadingVisible(true)

        return true
    }

    private fun showFragment(
        fragment: BaseAuthFragment,
        animationType: NavAnimation
    ): Boolean {
        // While the fragment is not attached, no transaction is made and currentFragment stays
        // unchanged, so a later onStart can still show the first step.
        if(!isAdded) {
            return false
        }

        val enter: Int
        val exit: Int
        when (animationType) {
            NavAnimation.None -> {
                enter = 0
                exit = 0
            }
            NavAnimation.ForwardNavigation -> {
                enter = R.anim.forward_enter
                exit = R.anim.forward_exit
            }
            NavAnimation.BackwardNavigation -> {
                enter = R.anim.backward_enter
                exit = R.anim.backward_exit
            }
        }

        // Set before commit, which runs later, so onSubmitStarted and onSubmitEnded reach the new
        // step even before it is on screen.
        currentFragment = fragment

        childFragmentManager.beginTransaction()
                .setCustomAnimations(
                        enter,
                        exit
                )
                .replace(
                        R.id.auth_flow_container,
                        fragment
                )
                .commit()

        return true
    }

    private fun showStep(
        animationType: NavAnimation
    ) {
        // Login mode always gets the login screen. Any other mode gets the email screen while the
        // email is null or blank, for example "", and otherwise gets the password screen.
        val fragment: BaseAuthFragment = when(pendingAccount.mode) {
            AccountMode.LoginWithEmailAndPassword -> createLoginFragment()
            else -> {
                val email = pendingAccount.email

                if(email.isNullOrBlank()) {
                    createEmailFragment()
                } else {
                    createPasswordFragment()
                }
            }
        }

        showFragment(
            fragment = fragment,
            animationType = animationType
        )
    }

    private fun setLoadingVisible(loading: Boolean) {
        // Looked up in the hosting activity, not in this fragment's layout. If there is no such
        // view, or it is not a ColorModeView, nothing happens.
        val view = (activity?.findViewById<View>(R.id.loadingView) as? ColorModeView)?.view

        view?.let {
            DimensionUtils.setVisible(
                view,
                loading
            )
        }
    }

    override fun loadData() {

    }

    override fun attachPresenter() {

    }

    override fun onStart() {
        super.onStart()

        if(currentFragment == null) {
            onPendingAccountValid()
        }
    }

    override fun canNavigateBack(): Boolean {
        // Only the password step has an in-flow back target. On that step this swaps in the email
        // step with the backward animation and returns false; on any other step it returns true
        // and changes nothing.
        val backTransition: Boolean = currentFragment !is SetPasswordFragment

        if(!backTransition) {
            showFragment(
                fragment = createEmailFragment(),
                animationType = NavAnimation.BackwardNavigation
            )
        }

        return backTransition
    }

    override fun onAccountLoggedIn() {
        onSubmitFinished(
            success = true
        )
    }

    override fun onAccountRegistered() {
        onSubmitFinished(
            success = true,
            finishOnSuccess = true
        )
    }

    /**
     * A failure never navigates; it only ends the pending submission so the user can retry.
     */
    override fun onErrorOccurred() {
        onSubmitFinished(
            success = false
        )
    }

    override fun onPendingAccountValid() {
        // The guard keeps a repeated valid signal from replacing a step already on screen.
        if (currentFragment == null) {
            showStep(NavAnimation.None)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.auth_flow_fragment, container, false)
    }
}
