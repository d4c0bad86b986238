/*
 * Shows a ResponseErrorInfo as an extended error screen with a title, a message and a column of
 * buttons. show or newInstance set error and listener, and onCreate fills either of them from
 * saved state or the host activity if it is still null. onCreateView then inflates the layout,
 * builds the shared actions list and binds it together with the text. Every button reports its
 * choice through listener.openUrl, starting with a close request. onResume and onPause swap the
 * window's soft input mode and put it back.
 */
package app.error

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.ErrorPresenter
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import app.support.SupportEmailHelper
import app.ui.button.ButtonState
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.Deeplink
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.extendederror.ExtendedErrorFragmentView
import com.fasterxml.jackson.databind.ObjectMapper

class ErrorFragment : NetworkObservingFragment() {

    interface NavigationListener {
        fun openUrl(url: String)
        fun onErrorShown(error: ResponseErrorInfo) {}
        fun dismissPresented() {}
    }

    /**
     * Holds the mode read in onResume. It stays null until the first resume, so a pause before
     * that leaves the window unchanged.
     */
    private var savedSoftInputMode: Int? = null
    /**
     * Shared by populateActions, which clears and refills it on each onCreateView, and
     * bindErrorView, which hands it to the view.
     */
    private val actions = mutableListOf<ButtonState>()

    private lateinit var mainView: ExtendedErrorFragmentView

    var error: ResponseErrorInfo? = null
    var listener: NavigationListener? = null

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // no op
    }

    override fun loadData() {
        // no op
    }

    override fun setUpViews() {
        // no op
    }

    override fun attachPresenter() {
        // no op
    }

    /**
     * The title is resolved from the resource once, when the button is built, so it does not
     * change if the locale changes later.
     */
    private fun buildAction(
        context: Context,
        @StringRes titleRes: Int,
        buttonStyle: ButtonState.ButtonStyle,
        onClick: () -> Unit
    ) = ButtonState().apply {
        val title = context.getString(titleRes)
        text = title
        style = buttonStyle
        this.onClick = onClick
    }

    private fun buildCloseAction(): ButtonState {
        // When the fragment is not attached, the application context is used so the string lookup
        // still works.
        return buildAction(
            context ?: CoreProvider.AppContext(),
            R.string.close_button_title,
            ButtonState.ButtonStyle.ClearBackgroundRedTitle
        ) {
            listener?.openUrl("dent://close_error_view")
        }
    }

    private fun buildChevronAction(): ButtonState? {
        val err = error ?: return null
        val ctx = context ?: CoreProvider.AppContext()

        // No support button is built when there is no error or the error is not recoverable.
        return if (err.isRecoverable()) {
            buildAction(
            ctx,
            R.string.contact_support_button_title,
            ButtonState.ButtonStyle.ClearBackgroundRedTitleWithChevron)
            {
                listener?.openUrl("dent://close_error_view")
                SupportEmailHelper.sendErrorSupportEmail(activity, err)
            }
        }
        else {
            // Do not show this when not recoverable
            return null
        }
    }

    private fun buildActions(actions: List<Deeplink>?): List<ButtonState> {
        val result = mutableListOf<ButtonState>()
        actions?.forEach { deep ->
            result.add(ButtonState().apply {
                text = deep.title ?: ""
                style = ButtonState.ButtonStyle.RedBackgroundWhiteTitle
                // Each deeplink button first asks to close the error view and then opens its own
                // URL, in that order.
                onClick = {
                    listener?.openUrl("dent://close_error_view")
                    listener?.openUrl(deep.url)
                }
            })
        }
        return result
    }

    private fun populateActions() {
        error?.let { err ->
            // Build all the actions
            val deeplinks = err.actions
            val buttonActions = buildActions(deeplinks)

            // Put them in the main actions list
            actions.clear()
            actions.addAll(buttonActions)

            // The support link comes after the deeplink actions
            buildChevronAction()?.let { chevronAction ->
                actions.add(chevronAction)
            }

            // If there are no deeplinks, we need a button to dismiss the screen
            if (deeplinks.isNullOrEmpty()) {
                actions.add(buildCloseAction())
            }
        }
    }

    private fun bindErrorView() {
        error?.let { err ->
            mainView.titleText = err.title
            mainView.messageText = err.message
            mainView.actions = actions
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.extended_error_fragment, container, false) as ExtendedErrorFragmentView

        // This must run before bindErrorView, which passes on the list built here. Both do nothing
        // when error is null, which leaves the layout's own content.
        populateActions()
        bindErrorView()

        return mainView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the error comes back from the saved state, and the host that
        // presents errors takes the screen back as its own.
        if (error == null) error = savedInstanceState?.getString("error")?.let { ObjectMapper().readValue(it, ResponseErrorInfo::class.java) }
        // The activity is adopted only if it implements ErrorPresenter. In that case it is also
        // given this fragment.
        if (listener == null) listener = (activity as? ErrorPresenter)?.also { it.fragment = this }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        error?.let { outState.putString("error", ObjectMapper().writeValueAsString(it)) }
    }

    override fun onPause() {
        // Reset the activity's soft input mode to the previous setting
        savedSoftInputMode?.let {
            // Puts back the mode captured in onResume before the screen goes away.
            requireActivity().window.setSoftInputMode(it)
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Don't allow the keyboard to show up on the standard extended error screen
        savedSoftInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    companion object {
        fun newInstance(error: ResponseErrorInfo?, listener: NavigationListener?): ErrorFragment {
            val fragment = ErrorFragment()
            fragment.error = error
            fragment.listener = listener
            return fragment
        }

        /**
         * Creates an extended error fragment and places it in the activity's fragment container
         */
        fun show(activity: BaseActivity, listener: NavigationListener?, error: ResponseErrorInfo?): Fragment? {
            // Returns null without creating a fragment when the activity yields no content view.
            val view = activity.findOrCreateContentView() ?: return null

            val fragment = newInstance(error, listener)
            // replace removes whatever is in fragmentContainer. commit is asynchronous, so the
            // returned fragment may not be attached yet.
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()

            // Insets are applied to the content view before it is made visible.
            DimensionUtils.applyWindowInsets(activity, view)

            DimensionUtils.setVisible(view, true)

            return fragment
        }
    }
}
