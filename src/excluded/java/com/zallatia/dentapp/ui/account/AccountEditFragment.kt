/*
 * Lets the user edit first name, last name and e-mail, either for the current account or for
 * pending registration data. It validates the fields and submits them through AccountManager. The
 * mode is derived on every read: pending data means Register, otherwise a current account means
 * EditAccount. In Register mode each field edit is copied straight into the pending data. On
 * commit the fields are validated and saveAccount is called while a progress indicator shows.
 * Edited or registered notifications count as success and an error notification as failure.
 * Success marks the pending data completed and tells the delegate, which the host must set,
 * together with pendingData.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helpers.AccountIntentHelper
import com.zallatia.dentapp.helpers.EmailValidator
import com.zallatia.dentapp.manager.AccountManager
import app.core.DentRepository.AppEvent.NotificationType
import com.zallatia.dentcore.model.account.AccountData
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentapp.ui.BaseFragment

class AccountEditFragment: BaseFragment() {

    /**
     * Computed on each access, so it follows later changes to pendingData or to the current
     * account.
     */
    val mode: Mode
        get() = determineMode()
    var pendingData: PendingAccountData? = null
    private var delegate: Delegate? = null

    enum class Mode {
        Undefined,
        EditAccount,
        Register
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_account_edit, container, false) as AccountEditView
        bindListeners(view)
        initView(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // The headline is re-checked here because pendingData may be assigned after onCreateView
        // built the view.
        getEditView()?.let { it.setRegistrationHeadlineTextViewHidden(mode != Mode.Register) }
    }

    override fun initViews() {
        // These three subscriptions are the only notification types that
        // onNetworkNotificationReceived acts on.
        getNotificationTypes().add(AccountNotification.NotificationType.ACCOUNT_EDITED)
        getNotificationTypes().add(AccountNotification.NotificationType.ACCOUNT_REGISTERED)
        getNotificationTypes().add(AccountNotification.NotificationType.ERROR_OCCURRED)
    }

    override fun loadData() {
    }

    override fun refreshData() {
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        // A notification with a null type is ignored, as are types other than the three handled
        // below.
        val type = notification.type ?: return
        if (type === NotificationType.ACCOUNT_EDITED) {
            handleSaveResult(true)
        } else if (type === NotificationType.ACCOUNT_REGISTERED) {
            handleSaveResult(true)
        }
        else if (type === NotificationType.ERROR_OCCURRED) {
            handleSaveResult(false)
        }
    }

    /**
     * Pending data takes precedence: with pendingData set the result is Register even if an
     * account is signed in, and with neither the result is Undefined.
     */
    fun determineMode(): Mode {
        var mode = Mode.Undefined
        if (pendingData != null) {
            mode = Mode.Register
        } else if (AccountManager.currentAccount() != null) {
            mode = Mode.EditAccount
        }
        return mode
    }

    private fun bindListeners(view: AccountEditView) {
         view.setViewListener(object: AccountEditView.Listener {

             override fun onCommit() {
                 loadAccountData()
             }

             override fun onFirstNameChanged(newText: String) {
                 // Only in Register mode are edits mirrored live into the pending data, so it
                 // stays current even if the user leaves without committing.
                 if (mode == Mode.Register && pendingData != null) {
                     pendingData!!.setFirstName(newText)
                 }
             }

             override fun onLastNameChanged(newText: String) {
                 if (mode == Mode.Register && pendingData != null) {
                     pendingData!!.setLastName(newText)
                 }
             }

             override fun onEMailChanged(newText: String) {
                 if (mode == Mode.Register && pendingData != null) {
                     pendingData!!.setEmail(newText)
                 }
             }
         })
        view.setProgressVisible(false)
    }

    private fun loadAccountData() {
        // In Undefined mode pendingData is null, so a commit does nothing.
        val data: AccountData? = if (mode == Mode.EditAccount) AccountManager.currentAccount() else pendingData
        data?.let { it -> validateAndSave(it) }
    }

    private fun validateAndSave(data: AccountData) {
        val phoneNumber = data.getPhoneNumber()
        val eMail = getEditView()!!.getEMail()
        val firstName = getEditView()!!.getFirstName()
        val lastName = getEditView()!!.getLastName()

        // The registration data is updated before any check, so the typed values persist even when
        // validation fails or no phone number exists.
        if (mode == Mode.Register) {
            assert(data is PendingAccountData)
            data.setFirstName(firstName)
            data.setLastName(lastName)
            data.setEmail(eMail)
        }

        // Without a phone number nothing is validated or sent, and no error is shown.
        if (phoneNumber == null) {
            return
        }
        // All three checks run before returning, so every invalid field shows its error at the
        // same time.
        var valid = true
        val validationResult = EmailValidator.validate(getActivity()?.applicationContext, eMail)
        if (!validationResult.isValid) {
            // When the validator gives no message, a blank two-space error still puts the field in
            // its error state.
            getEditView()?.let { it.setEMailError(if (validationResult.errorMessage != null) validationResult.errorMessage!! else "  ") }
            valid = false
        }
        if (firstName.isEmpty()) {
            getEditView()?.let { it.setFirstNameError(getString(R.string.account_edit_first_name_missing)) }
            valid = false
        }
        if (lastName.isEmpty()) {
            getEditView()?.let { it.setLastNameError(getString(R.string.account_edit_last_name_missing)) }
            valid = false
        }
        if (!valid) {
            return
        }
        getEditView()?.let { it.setProgressVisible(true) }
        // A true return keeps the progress visible until a notification calls handleSaveResult,
        // while false hides it at once.
        var sent = false
        when (mode) {
            Mode.EditAccount -> sent = AccountManager.saveAccount(getActivity()?.applicationContext,
                    phoneNumber, eMail, firstName, lastName)
            Mode.Register -> sent = AccountManager.saveAccount(getActivity()?.applicationContext,
                    phoneNumber, eMail, firstName, lastName)
            else -> {
            }
        }
        if (!sent) {
            handleSaveResult(sent)
        }
    }

    private fun handleSaveResult(result: Boolean) {
        // Failure only hides the progress; the entered values and any field errors remain.
        getEditView()?.setProgressVisible(false)
        if (result) {
            finishSuccessfully()
        }
    }

    private fun finishSuccessfully() {
        when (mode) {
            Mode.Register -> {
                // The activity reads this completed flag to choose between the success and cancel
                // result codes.
                pendingData?.let { it.setCompleted(true) }
                notifyDelegate()
            }
            Mode.EditAccount -> notifyDelegate()
            else -> {
            }
        }
    }

    private fun notifyDelegate() {
        delegate?.let { it.onAccountSaved() }
    }

    private fun initView(view: AccountEditView) {
        var data: AccountData? = null
        // The avatar is loaded and shown only in EditAccount mode.
        var loadImage = false
        when (mode) {
            Mode.EditAccount -> {
                data = AccountManager.currentAccount()
                loadImage = true
            }
            Mode.Register -> data = pendingData
            else -> {
            }
        }
        fillFields(view, data, loadImage)
        view.setUserImageHidden(!loadImage)
        view.setRegistrationHeadlineTextViewHidden(mode != Mode.Register)
    }

    private fun fillFields(view: AccountEditView, data: AccountData?, loadAvatar: Boolean) {
        view.setFirstName(data?.firstName ?: "")
        view.setLastName(data?.lastName ?: "")
        view.setEMail(data?.email ?: "")

        if (loadAvatar) {
            // A default avatar fills an empty image before loadAvatar delivers its result.
            if (view.getUserImage() == null) {
                view.setUserImage(AccountIntentHelper.defaultAvatar())
            }
            updateImage(view)
        }
    }

    private fun updateImage(view: AccountEditView) {
        // A null avatar result falls back to the default image.
        AccountIntentHelper.loadAvatar { result -> view.setUserImage(result ?: AccountIntentHelper.defaultAvatar()) }
    }

    fun getEditView(): AccountEditView? {
        // Returns null before the fragment's view exists or after it is destroyed, which is why
        // callers use safe calls.
        return getView() as AccountEditView?
    }

    fun setDelegate(newDelegate: Delegate?) {
        this.delegate = newDelegate
    }

    interface Delegate {
        fun onAccountSaved()
    }
}
// kate: indent-width 4; tab-width 4; space-indent yes;
