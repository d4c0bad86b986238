/*
 * Lets a user either edit the names and email of the existing repository account or fill in a
 * pending registration; which one is chosen on each read from whether pendingAccountData is set
 * (Register) or DentRepository.account exists (EditAccount). Text changes arriving through
 * AccountEditView's listener are validated field by field, copied into the pending account while
 * registering, and re-evaluate the floating submit button. Submitting validates every field and
 * calls DentRepository.updateAccountProfile; outcomes come back as repository events in
 * onNetworkNotificationReceived and end either in the listener's onActionRequested or in an error
 * display. Email editing, the email-sent screen and phone validation run in separate activities
 * whose results return through onActivityResult, matched by enum ordinals. mainView exists only
 * after onCreateView, so nothing that binds or validates may run before it.
 */
package com.zallatia.dentuicore.ui.account

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import animation.AccountAvatarUtils
import app.account.onboarding.ValidationType
import app.api.AccountUpdateRequest
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.PermissionHelper
import app.duration.EmailValidator
import com.zallatia.dentcore.helper.ValidationResult
import app.log.Logger
import com.zallatia.dentapp.R
import app.support.FlowRequest
import app.support.ResultCode
import com.zallatia.dentcore.model.account.AccountData
import com.zallatia.dentcore.model.account.AccountStatusItem
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountPropertyStatus.Missing
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountPropertyStatus.NotVerified
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountPropertyStatus.Pending
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountPropertyStatus.Verified
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.account.flashcall.MsisdnFlashCallActivity

class AccountEditFragment : NetworkObservingFragment() {


    /**
     * Assigned in onCreateView. Every binding and validation step reads field text from it, so
     * touching it earlier throws because the property is lateinit.
     */
    private lateinit var mainView: AccountEditView
    /**
     * A non-null value switches the mode to Register, and name and email edits are written into it
     * until submission.
     */
    private var pendingAccount: PendingAccountData? = null
    /**
     * Set to true only in onEmailVerificationSent and never reset in this class.
     */
    private var emailVerificationSent = false

    var listener: Listener? = null

    enum class AccountMode {
        Undefined,
        EditAccount,
        Register,
    }

    /**
     * Stays null until a flash-call result arrives; it then holds true only for Outcome.Success.
     */
    var phoneNumberValidated: Boolean? = null
        private set

    /**
     * Recomputed on every read, so it follows the current pendingAccount and repository account
     * without caching.
     */
    val mode: AccountMode
        get() = computeMode()

    /**
     * The setter rebinds the view immediately, so it may only be assigned after onCreateView has
     * inflated mainView.
     */
    var pendingAccountData: PendingAccountData?
        get() = pendingAccount
        set(value) {
            pendingAccount = value
            updateView()
        }

    val isEmailVerificationSent: Boolean
        get() = emailVerificationSent

    // --- Interfaces
    interface Listener {
        fun onActionRequested()
    }

    // --- Lifecycle
    override fun setUpViews() {
        // Registers the five event types that the when in onNetworkNotificationReceived reacts to.
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_EDITED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_REGISTERED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ERROR_OCCURRED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.EMAIL_VERIFICATION_SENT)
    }

    override fun loadData() {}

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {

        // Events without a type are dropped before any handling.
        val type = notification.eventType ?: return
        val payload = notification.payload



        when (type) {
            DentRepository.AppEvent.EventType.ACCOUNT_EDITED -> {
                // A payload of any other type becomes null, which handleEmailEditResult treats the
                // same as a non-ChangeEmail edit.
                val accountEdit = payload as? AccountUpdateRequest.AccountUpdateMode
                handleEmailEditResult(accountEdit)
            }
            DentRepository.AppEvent.EventType.ACCOUNT_REGISTERED -> {
                onAccountRegistered()
            }
            DentRepository.AppEvent.EventType.ERROR_OCCURRED -> {
                // A payload that is not a ResponseErrorInfo is passed on as a null error.
                val response = payload as? ResponseErrorInfo
                handleSubmitResult(false, response)
            }
            DentRepository.AppEvent.EventType.ACCOUNT_CHANGED -> {
                onAccountChanged()
            }
            DentRepository.AppEvent.EventType.EMAIL_VERIFICATION_SENT -> {
                onEmailVerificationSent()
            }
            else -> { }
        }
    }

    private fun onFirstNameChangedAction(newName: String) {
        onFirstNameTextChanged(newName)
    }

    private fun onEmailChangedAction(newText: String) {
        onEmailTextChanged(newText)
    }

    private fun onLastNameChangedAction(newName: String) {
        onLastNameTextChanged(newName)
    }

    private fun submitAccountData(accountData: AccountData, showSubmitChangesDialog: Boolean) {
        submitAccount(accountData, showSubmitChangesDialog)
    }

    private fun openEditEmailAction() {
        openEditEmail()
    }

    private fun resendVerificationEmailAction() {
        resendVerificationEmail()
    }

    private fun updateFloatingButtonAction() {
        updateFloatingButton()
    }

    private fun startPhoneNumberValidationAction() {
        startPhoneNumberValidation()
    }

    /**
     * The success screen's result returns under FlowRequest.ACCOUNT_EMAIL_SENT_SUCCESS, and only
     * the FINISH_EDIT_ACCOUNT result code then completes the flow in handleEmailSentResult.
     */
    private fun openEmailSentSuccess(finishEditAccountAfterDisplayed: Boolean) {
        AccountEmailSentSuccessActivity.launchForResult(this, finishEditAccountAfterDisplayed)
    }

    // --- Data
    fun computeMode(): AccountMode {

        // A pending account wins over the repository account: with both present the result is
        // Register; with neither it stays Undefined.
        var result = AccountMode.Undefined
        pendingAccount?.let {
            result = AccountMode.Register
        } ?: run {
            DentRepository.account?.let {
                result = AccountMode.EditAccount
            }
        }

        return result
    }

    /**
     * Undefined yields null, which makes most callers return early or report that nothing changed.
     */
    private fun getAccountForMode(mode: AccountMode): AccountData? {
        return when (mode) {
            AccountMode.EditAccount -> DentRepository.account
            AccountMode.Register -> pendingAccount
            else -> null
        }
    }

    // --- Layout
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The cast assumes the root of fragment_account_edit is an AccountEditView.
        mainView = inflater.inflate(R.layout.fragment_account_edit, container, false) as AccountEditView

        setupViewListener()

        return mainView
    }

    private fun setupViewListener() {

        // Each callback forwards to a private handler; onAnyInputFocusChanged ignores its argument
        // because updateFloatingButton reads the focus state from the view itself.
        mainView.viewListener = object : AccountEditView.AccountEditListener {

            override fun onEmailButtonClicked(usage: AccountEditView.EmailButtonUsage) {
                when(usage) {
                    AccountEditView.EmailButtonUsage.ChangeEmail -> openEditEmailAction()
                    AccountEditView.EmailButtonUsage.SendVerificationAgain -> resendVerificationEmailAction()
                    else -> { }
                }
            }

            override fun onCommitClicked() {
                callSubmit()
            }

            override fun onEmailChanged(newText: String) {
                onEmailChangedAction(newText)
            }

            override fun onValidateClicked() {
                startPhoneNumberValidationAction()
            }

            override fun onFirstNameChanged(newText: String) {
                onFirstNameChangedAction(newText)
            }

            override fun onAnyInputFocusChanged(hasFocus: Boolean) {
                updateFloatingButtonAction()
            }

            override fun onLastNameChanged(newName: String) {
                onLastNameChangedAction(newName)
            }

            override fun onEmailInputClicked() {
                openEditEmailAction()
            }
        }

        // Any progress indicator starts hidden once the listener is attached.
        mainView.setInProgress(false)
    }

    private fun callSubmit() {
        onSubmitClicked()
    }

    override fun onResume() {
        super.onResume()

        // Shows the registration headline only in Register mode; bindAccount hides it again and
        // showRegisterLayout shows it.
        mainView.registrationHeadlineTextViewHidden = mode != AccountMode.Register

    }

    // --- Data
    private fun bindAccount(account: AccountData?) {

        // Hidden first so that an edit-account binding never keeps a headline left over from a
        // registration layout.
        mainView.registrationHeadlineTextViewHidden = true

        // Each field is bound only when its status exists; a missing status leaves that field's
        // current item unchanged.
        account?.firstNameStatus?.let { status ->
            account?.let {
                bindFirstNameStatus(status, it)
            }
        }

        account?.lastNameStatus?.let { status ->
            account?.let {
                bindLastNameStatus(status, it)
            }
        }

        account?.emailStatus?.let { status ->
            account?.let {
                val pendingEmail = it.pendingEmailStatus
                val isEditingEnabled = it.isEmailEditingEnabled()
                // The pending-email status is passed along so bindEmailStatus can prefer the
                // resend states while a new address awaits confirmation.
                bindEmailStatus(status, pendingEmail, it.email, isEditingEnabled)
            }
        }
    }

    private fun updateView() {


        // In Register mode the button is refreshed before the fields are filled; the user image is
        // loaded only in EditAccount mode.
        val account = getAccountForMode(mode)
        if (mode == AccountMode.Register) {
            updateFloatingButton()
        }

        populateFields(account, mode == AccountMode.EditAccount)
    }

    private fun updateFloatingButton() {

        // enabled only while the form is valid and an input has focus
        mainView.setFloatingActionButtonEnabled(canSubmit() && mainView.hasAnyControlInputFocus)
    }

    private fun populateFields(account: AccountData?, withUserImage: Boolean) {
        // With no account (Undefined mode) the fields keep whatever text they already have.
        account ?: return


        mainView.firstName = account?.firstName ?: ""
        mainView.lastName = account?.lastName ?: ""
        mainView.email = account?.email ?: ""
        mainView.fullName = account?.fullName ?: ""
        mainView.phoneNumber = account?.phoneNumber ?: ""

        // A null flag counts as false, so the phone validation box is shown only when the account
        // explicitly requires flash-call verification.
        val requiresValidation = account?.flashCallVerificationRequired ?: false
        mainView.phoneNumberValidationBoxHidden = !requiresValidation

        if (withUserImage) {
            // The placeholder is set only when no image is shown yet, so a picture that is already
            // loaded stays visible while loadAvatar runs.
            if(mainView.userImage == null) {
                mainView.userImage = AccountAvatarUtils.decodeDefaultAvatar(activity)
            }

            loadUserImage()
        }
        
        when (mode) {
            AccountMode.Register -> {
                showRegisterLayout(account)
            }
            AccountMode.EditAccount -> {
                bindAccount(account)
            }
            else -> { }
        }
    }

    private fun loadUserImage() {
        AccountAvatarUtils.loadAvatar(activity) { bitmap ->

            val result = bitmap ?: AccountAvatarUtils.decodeDefaultAvatar(activity)

            mainView.userImage = result
        }
    }

    private fun onSubmitClicked() {
        // Does nothing in Undefined mode. When the only open item is an email that is not verified
        // and has not been retyped, it resends verification instead of submitting; otherwise it
        // submits, asking for confirmation only in EditAccount mode.
        val account = getAccountForMode(mode) ?: return

        if (isOnlyEmailUnverified(account)) {
            resendVerificationEmail()
        } else {
            submitAccount(account, mode == AccountMode.EditAccount)
        }


    }

    // bind account to views

    private fun showRegisterLayout(account: AccountData?) {
        mainView.registrationHeadlineTextViewHidden = false
        mainView.setEmailButtonVisible(false)
        // Clears the email info line and hides the email button, since a registration has no
        // stored email to change or re-verify.
        mainView.setEmailInfo(null, 0)
    }

    private fun bindEmailStatus(emailStatusItem: AccountStatusItem,
                                pendingStatusItem: AccountStatusItem?,
                                email: String?,
                                isEditingEnabled: Boolean) {



        // While a pending-email status exists the resend states are used, whatever the format of
        // the current address.
        val emailState = if (pendingStatusItem != null) {
            createEmailStateWithPending(emailStatusItem, pendingStatusItem, isEditingEnabled)
        } else {
            createEmailState(emailStatusItem, email, isEditingEnabled)
        }

        mainView.applyEmailState(emailState)


    }

    /**
     * Example: a NotVerified status with a well-formed address gives the not-verified message with
     * the resend flag true; a malformed one gives no message, false, and the validator's error
     * text or the generic invalid text. Missing shows the validator's error, or an empty string
     * when the format is valid; any other state gives EmptyEmailState.
     */
    private fun createEmailState(
        emailStatusItem: AccountStatusItem,
        email: String?,
        isEmailEditingEnabled: Boolean
    ) = when (emailStatusItem.state) {
            // --- Verified
            Verified -> AccountEditView.EmailState.EditingEmailState(isEmailEditingEnabled = isEmailEditingEnabled)

            // --- Pending
            Pending -> AccountEditView.EmailState.ResendWithIconEmailState(isEmailEditingEnabled = isEmailEditingEnabled)

            // --- NotVerified
            NotVerified -> {
                val validationResult = validateEmailFormat(email ?: "")
                if (validationResult.isValid) {
                    AccountEditView.EmailState.ErrorEmailState(
                        R.string.account_email_not_verified_text,
                        true
                    )
                } else {
                    AccountEditView.EmailState.ErrorEmailState(
                        null,
                        false,
                        validationResult.errorString ?: getString(R.string.account_email_not_valid_text)
                    )
                }
            }

            // --- Missing
            Missing -> {

                val validationResult = validateEmailFormat(email ?: "")

                AccountEditView.EmailState.ErrorTextEmailState(emailErrorText = validationResult.errorString ?: "")
            }

            // --- N/A
            else -> AccountEditView.EmailState.EmptyEmailState
        }

    /**
     * The choice rests on the main email status alone: Pending gives the resend state with an
     * icon, and every other state gives the plain resend state.
     */
    private fun createEmailStateWithPending(emailStatusItem: AccountStatusItem, pendingStatusItem: AccountStatusItem, isEmailEditingEnabled: Boolean) = if (emailStatusItem.state == Pending) {
        AccountEditView.EmailState.ResendWithIconEmailState(isEmailEditingEnabled = isEmailEditingEnabled)
    } else {
        AccountEditView.EmailState.ResendEmailState(isEmailEditingEnabled = isEmailEditingEnabled)
    }

    private fun bindFirstNameStatus(firstNameStatusItem: AccountStatusItem, accountData: AccountData) {
        val editItem = AccountEditView.createEditItem(firstNameStatusItem, accountData)
        mainView.setFirstNameItem(editItem)
    }

    private fun bindLastNameStatus(lastNameStatusItem: AccountStatusItem, accountData: AccountData) {
        val editItem = AccountEditView.createEditItem(lastNameStatusItem, accountData)
        mainView.setLastNameItem(editItem)
    }

    private fun showError(error: ResponseErrorInfo?) {

        // Delegates to the base class's network error handling; a null error is passed through
        // unchanged.
        onNetworkError(error)
    }

    private fun startPhoneNumberValidation() {

        // Without call-log permission only an informational dialog with a close button appears and
        // validation does not start, so the user must grant permission and tap again.
        if (!PermissionHelper.PermissionRequester.hasCallLogPermission(activity)) {
            context?.let {
                val context = it
                val builder = AlertDialog.Builder(context)
                builder.setTitle(R.string.account_phone_validation_permission_title)
                builder.setMessage(R.string.account_phone_validation_permission_message)
                builder.setNegativeButton(R.string.dialog_close_button, null)
                val alert = builder.create()
                alert.show()
            }

            return
        }

        // The outcome is matched in onActivityResult by
        // ValidationType.phoneNumberValidation.ordinal.
        MsisdnFlashCallActivity.start(this, ValidationType.phoneNumberValidation)
    }

    private fun onAccountRegistered() {
        // A successful registration always goes to the success screen with the finish flag set.
        openEmailSentSuccess(true)
    }

    private fun onAccountChanged() {
        updateView()
    }

    private fun handleEmailEditResult(updateMode: AccountUpdateRequest.AccountUpdateMode?) {

        // A ChangeEmail edit continues as a sent verification. Otherwise, in EditAccount mode with
        // the email field still equal to the stored address (for example, only the first name was
        // edited), the edit completes at once; an email change or a registration shows the success
        // screen instead.
        if (updateMode == AccountUpdateRequest.AccountUpdateMode.ChangeEmail) {
            onEmailVerificationSent()
        } else if (!isEmailChanged() && mode != AccountMode.Register) {
            handleSubmitResult(true)
        }  else {
            // email changed or registration => show success screen

            openEmailSentSuccess(true)
        }
    }

    private fun onEmailTextChanged(newEmail: String) {

        // changes are stored in the pending account to be able to continue after email verification

        if (mode == AccountMode.Register && pendingAccount != null) {
            checkEmailAndShowError(newEmail)
            pendingAccount?.email = newEmail
        } else if (mode == AccountMode.EditAccount) {

            // get the email state and update View
            val account = getAccountForMode(mode) ?: return
            val emailStatusItem = account.emailStatus ?: return
            val emailState = createEmailState(emailStatusItem, newEmail, account.isEmailEditingEnabled())
            mainView.applyEmailState(emailState)
        }

        updateFloatingButton()
    }

    /**
     * With no unsaved changes onAllowedAction runs at once. Otherwise a dialog lets Discard run
     * onAllowedAction and Cancel run onDeniedAction; a null onDeniedAction makes Cancel only close
     * the dialog.
     */
    fun runIfNoUnsavedChanges(onAllowedAction: () -> Unit, onDeniedAction: (() -> Unit)? = null) {
        if (!hasUnsavedChanges()) {
            onAllowedAction()
        } else {
             confirmDiscard(onDeniedAction, onAllowedAction)
        }
    }

    fun onObservingStarted() {
    }

    fun onObservingStopped() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Request codes are enum ordinals: phone validation, email change and the email-sent
        // success screen each go to their own handler.
        if (requestCode == ValidationType.phoneNumberValidation.ordinal) {
            handlePhoneValidationResult(resultCode)
        } else if (requestCode == FlowRequest.CHANGE_USER_EMAIL.ordinal) {
            handleChangeEmailResult(resultCode, data)
        } else if (requestCode == FlowRequest.ACCOUNT_EMAIL_SENT_SUCCESS.ordinal) {
            handleEmailSentResult(resultCode)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleEmailSentResult(resultCode: Int) {
        when (resultCode) {
            // Only this result code counts as a finished edit; any other code from the success
            // screen is ignored.
            FlowRequest.ACCOUNT_EMAIL_SENT_SUCCESS_FINISH_EDIT_ACCOUNT.ordinal -> {
                handleSubmitResult(true)
            } else -> { }
        }
    }

    private fun handleChangeEmailResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            ResultCode.ACCOUNT_EMAIL_CHANGED.ordinal -> {
                // The new address travels in the result Intent's action string; when it is null
                // the change is only logged.
                val email = data?.action
                if (email != null) {
                    changeEmail(email)
                } else {
                    Logger.logWarning("inconsistency detected: Account email changed but no eMail was given")
                }
            }
        }
    }

    private fun isEmailChanged(): Boolean {

        val account = getAccountForMode(mode)
        account?.let {
            val email = mainView.email
            // A null stored email counts as an empty string, so an account without email and an
            // empty field count as unchanged.
            return email != (it.email ?: "")
        }

        return false
    }

    private fun isFirstNameChanged(): Boolean {

        val account = getAccountForMode(mode)
        account?.let {
            val value = mainView.firstName
            return value != (it.firstName ?: "")
        }

        return false


    }

    private fun isLastNameChanged(): Boolean {
        val account = getAccountForMode(mode)
        account?.let {
            val value = mainView.lastName
            return value != (it.lastName ?: "")
        }

        return false

    }

    /**
     * Email is left out, so the submit confirmation appears only for name changes, while
     * hasUnsavedChanges below also counts the email.
     */
    private fun hasAnyChanges(): Boolean {
       return isFirstNameChanged() || isLastNameChanged()
    }

    /**
     * True as soon as first name, last name or email differs from the account for the current
     * mode; with no such account every check returns false.
     */
    fun hasUnsavedChanges(): Boolean {

        if (isFirstNameChanged()) {
            return true
        }

        if (isLastNameChanged()) {
            return true
        }

        if (isEmailChanged()) {
            return true
        }

        return false
    }

    private fun onLastNameTextChanged(newName: String) {

        val account = getAccountForMode(mode)
        val status = account?.lastNameStatus

        var result: ValidationResult? = null

        // While registering, the name is validated with its error shown and stored in the pending
        // account, whether valid or not.
        if (mode == AccountMode.Register && pendingAccount != null) {
            result = validateAndShowLastNameError(newName)
            pendingAccount?.lastName = newName
        } else if (mode == AccountMode.EditAccount) {

            // Example in EditAccount mode: clearing the field while a status exists rebinds the
            // stored status item instead of showing a missing-name error, but typing "Li"
            // validates it and ends in a ValidatedItem.
            if ( newName.isNotEmpty() || status == null) {
                result = validateAndShowLastNameError(newName)
            } else {

                result = null

                account?.let {
                    bindLastNameStatus(status, it)
                }
            }
        }

        // The item is replaced only when validation ran; a rebinding from the status keeps the
        // item set by bindLastNameStatus.
        result?.let {
            mainView.setLastNameItem(createFieldState(it, status, account))
        }

        updateFloatingButton()
    }

    private fun onFirstNameTextChanged(newName: String) {

        // changes are stored in the pending account to be able to continue after email verification

        val account = getAccountForMode(mode)
        val status = account?.firstNameStatus

        var result: ValidationResult? = null

        // Works like the last-name handler: it stores into the pending account while registering
        // and falls back to the stored status when the field is cleared during an edit.
        if (mode == AccountMode.Register && pendingAccount != null) {
            result = validateAndShowFirstNameError(newName)
            pendingAccount?.firstName = newName
        } else if (mode == AccountMode.EditAccount) {

            if ( newName.isNotEmpty() || status == null) {
                result = validateAndShowFirstNameError(newName)
            } else {

                result = null

                account?.let {
                    bindFirstNameStatus(status, it)
                }
            }
        }

        result?.let {
            mainView.setFirstNameItem(createFieldState(it, status, account))
        }

        updateFloatingButton()
    }

    private fun createFieldState(
        it: ValidationResult,
        status: AccountStatusItem?,
        account: AccountData?
    ): AccountEditView.EditItem {
        // Editability comes from the account for the field's property; without an account the item
        // is built as disabled.
        val isEnabled = account?.isEditingEnabled(status?.property, true) ?: false
        // A valid value gives an editable item while registering and a validated item while
        // editing; an invalid value always gives an error item.
        return if (it.isValid) {
            // validated and editable
            if (mode == AccountMode.Register) { AccountEditView.EditItem.EditableItem(isEnabled) } else
            { AccountEditView.EditItem.ValidatedItem(isEnabled) }
        } else {
            AccountEditView.EditItem.ErrorItem(isEnabled)
        }
    }

    private fun onEmailVerificationSent() {
        // The account is refreshed and the flag set before the success screen opens; that screen
        // is asked not to finish the edit flow, and the view is then rebound with progress
        // stopped.
        DentRepository.refreshAccount(context)
        emailVerificationSent = true

        // switch to success screen
        openEmailSentSuccess(false)

        mainView.setInProgress(false)
        updateView()
    }

    private fun showRegisterEmailError(error: String?) {
        this.mainView.emailError = error
    }

    private fun showEmailError(error: String?) {

        // Registration shows the error on the email field itself, editing shows it as red info
        // text, and Undefined mode shows nothing.
        when (mode) {
            AccountMode.Register -> showRegisterEmailError(error)
            AccountMode.EditAccount -> {
                // Without a context the colour cannot be resolved, so the error is not shown at
                // all.
                val context = this.mainView.context ?: return
                val colorRed = ContextCompat.getColor(context, R.color.red)
                this.mainView.setEmailInfo(text = error, textColor = colorRed)
            }
            else -> {
                // ignore error message for undefined mode
            }
        }
    }

    private fun checkEmailAndShowError(email: String?): ValidationResult {
        val validationResult = validateEmailFormat(email)
        showEmailError(validationResult.errorString)

        return validationResult
    }

    private fun canSubmit(): Boolean {

        return when (mode) {
            AccountMode.EditAccount -> this.canSubmitEditAccount()
            AccountMode.Register -> this.canSubmitRegistration()
            AccountMode.Undefined -> false
        }
    }

    /**
     * Reads the current field text and stops at the first invalid field; unlike submitAccount it
     * shows no error messages.
     */
    private fun canSubmitRegistration(): Boolean {

        val email = mainView.email
        val firstName = mainView.firstName
        val lastName = mainView.lastName

        if (!validateEmailFormat(email).isValid) {
            return false
        }

        if (!validateFirstName(firstName).isValid) {
            return false
        }

        if (!validateLastName(lastName).isValid) {
            return false
        }

        return true
    }

    /**
     * Requires all three fields to be valid plus either input focus, email editing, or an email
     * status other than Verified or Pending. Example: a Verified email with nothing focused
     * returns false even when every field is valid, while a NotVerified email allows submitting
     * without focus.
     */
    private fun canSubmitEditAccount(): Boolean {
        val account = getAccountForMode(mode) ?: return false

        val isFirstNameValid = validateFirstName(mainView.firstName).isValid
        val isLastNameValid = validateLastName(mainView.lastName).isValid

        // true if any view has focus
        val hasFocus = mainView.hasAnyControlInputFocus
        val hasEmailFocus = mainView.isEmailEditing()


        val isEmailValid = validateEmailFormat(mainView.email).isValid
        val emailStatus = account.emailStatus?.state
        val isValidateable = emailStatus != Verified && emailStatus != Pending

        return isFirstNameValid
                && isLastNameValid
                && isEmailValid
                && (hasFocus || hasEmailFocus || isValidateable)
    }

    private fun validateLastName(name: String?): ValidationResult {
        // Blank input, including whitespace only, fails with the missing-name text as the error
        // string.
        if (name.isNullOrBlank()) {
            return ValidationResult(false, null, getString(R.string.account_last_name_missing_text))
        }

        return ValidationResult(true, null, null)
    }

    private fun validateAndShowLastNameError(name: String?): ValidationResult {
        val validationResult = validateLastName(name)
        mainView.lastNameError = validationResult.errorString

        return validationResult
    }

    /**
     * Returns whether the dialog was shown; in that case onSubmit runs only when the positive
     * button is pressed, otherwise it has already run synchronously.
     */
    private fun submitWithConfirmation(onSubmit: () -> Unit): Boolean {



        val hasChanges = hasChangesToSubmit()

        if (hasChanges) {
            showSubmitConfirmation(onSubmit)
        } else {
            onSubmit()
        }

        return hasChanges
    }

    private fun hasChangesToSubmit(): Boolean {
        return hasAnyChanges()
    }


    private fun isOnlyEmailUnverified(accountData: AccountData): Boolean {

        // Applies only in EditAccount mode; a registration is always submitted normally.
        if (mode != AccountMode.EditAccount) {
            return false
        }

        val statusItems = accountData.missingPendingOrNotVerifiedStatusItems()

        // only a single open status item is handled here
        if (statusItems.size != 1) {
            return false
        }

        // return false if status does not belong to email
        val status = statusItems.first()
        val currentEmailEntered = mainView.email

        // Example: names verified and the email NotVerified, with the field still showing the
        // stored address, gives true, so tapping submit resends verification.
        return status.property == AccountStatusItem.AccountProperty.Email
                && status.state == NotVerified
                && accountData.email == currentEmailEntered
    }

    private fun validateEmailFormat(email: String?): ValidationResult {
        // A null address is validated as an empty string, and the context is null once the
        // fragment is detached from its activity.
        return EmailValidator.validateEmail(this.activity?.applicationContext, email ?: "")
    }

    private fun validateFirstName(name: String?): ValidationResult {
        if (name.isNullOrBlank()) {
            return ValidationResult(false, null, getString(R.string.account_first_name_missing_text))
        }

        return ValidationResult(true, null, null)
    }

    private fun validateAndShowFirstNameError(name: String?): ValidationResult {
        val validationResult = validateFirstName(name)
        mainView.firstNameError = validationResult.errorString
        return validationResult
    }

    private fun resendVerificationEmail() {

        val account = DentRepository.account
            ?: return Logger.logError("unable to send verification Email again, account is null")

        val status = account.emailStatus

        val currentEmailInEdit = mainView.email

        // For NotVerified or Pending, an unchanged field starts a new verification with progress
        // shown and the email button disabled, while a retyped address is submitted as an email
        // change.
        if (status?.state == NotVerified || status?.state == Pending) {

            if (currentEmailInEdit == account.email) {
                // show progress and send verification email
                mainView.setInProgress(true)
                mainView.setEmailButtonEnabled(false)

                DentRepository.startEmailVerification(context);
            } else {
                changeEmail(currentEmailInEdit)
            }


        } else {
            // For any other or missing status the pending address, or else the stored one, is
            // resubmitted as an email change.
            val email = account.pendingEmail ?: account.email
            if (email == null) {
                Logger.logError("unable to send verification Email again, account is pending and curren email is null")
            } else {
                this.changeEmail(email)
            }
        }
    }

    private fun changeEmail(newEmail: String) {


        val account = DentRepository.account
            ?: return Logger.logError("unable to change email, account is null")

        // Without a phone number nothing is sent, only logged.
        val msisdn = account.phoneNumber
            ?: return Logger.logError("unable to change email, account has no phone number")

        // The stored names are sent, not the field text, so unsaved name edits are not included in
        // an email change.
        val firstName = account.firstName
        val lastName = account.lastName

        // ChangeEmail is the update mode that handleEmailEditResult looks for in an ACCOUNT_EDITED
        // payload.
        DentRepository.updateAccountProfile(context, msisdn, newEmail, firstName, lastName, AccountUpdateRequest.AccountUpdateMode.ChangeEmail)
    }

    private fun openEditEmail() {
        val email = DentRepository.account?.email
        AccountEditEmailActivity.startForResult(this, email)
    }

    private fun submitAccount(c: AccountData, showSubmitChangesDialog: Boolean) {

        val msisdn = c.phoneNumber
        val email = mainView.email
        val firstName = mainView.firstName
        val lastName = mainView.lastName


        // The field text is copied into the pending account before any check, so it is kept even
        // when validation fails or the phone number is missing.
        if (mode == AccountMode.Register && c is PendingAccountData) {

            c.firstName = firstName
            c.lastName = lastName
            c.email = email
        }

        // Without a phone number the submit stops silently, with no error and no progress shown.
        if (msisdn == null) {
            return
        }

        // every field is validated so that all errors are shown
        val isEmailValid = checkEmailAndShowError(email).isValid
        // Email validity is folded into isFirstNameValid, so the check below stops when any of the
        // three fields is invalid; for example a malformed email with good names still returns
        // here.
        val isFirstNameValid = validateAndShowFirstNameError(firstName).isValid && isEmailValid

        if (!validateAndShowLastNameError(lastName).isValid || !isFirstNameValid) {
            return
        }

        // submit
        var shouldProcess = false


        when (mode) {
            AccountMode.Register -> {

                shouldProcess = DentRepository.updateAccountProfile(activity?.applicationContext, msisdn, email, firstName, lastName)
            }
            AccountMode.EditAccount -> {
                if (showSubmitChangesDialog) {
                    // The confirmation calls back with the dialog flag false, so the second pass
                    // goes straight to updateAccountProfile; this first pass returns without
                    // showing progress.
                    submitWithConfirmation {

                        this.submitAccountData(c, false)
                    }

                    return
                }

                shouldProcess = DentRepository.updateAccountProfile(activity?.applicationContext, msisdn, email, firstName, lastName)
            }
            else -> { }
        }

        // Progress is shown only when the repository accepted the request; a refusal is reported
        // at once as a failure with a null error.
        mainView.setInProgress(shouldProcess)

        if (!shouldProcess) {
            handleSubmitResult(false)
        }

    }

    private fun handleSubmitResult(success: Boolean, error: ResponseErrorInfo? = null) {

        // Progress is always cleared, on success and on failure alike.
        mainView.setInProgress(false)

        if (success) {

            finishAfterSuccess()

        } else {
            showError(error)
        }
    }

    private fun finishAfterSuccess() {
        when (mode) {
            // A registration marks the pending account as completed before notifying the listener;
            // Undefined mode notifies no one.
            AccountMode.Register -> {
                this.pendingAccount?.completed = true
                invokeListener()
            }
            AccountMode.EditAccount -> {
                invokeListener()
            }
            else -> { }
        }
    }

    private fun invokeListener() {
       listener?.onActionRequested()
    }

    private fun confirmDiscard(
        onCancelClicked: (() -> Unit)?,
        onDiscardClicked: () -> Unit
    ) {
        showAlertDialog(
            R.string.account_discard_changes_title,
            R.string.account_discard_changes_message,
            R.string.dialog_cancel_button,
            onCancelClicked,
            R.string.account_discard_button,
            onDiscardClicked
        )
    }

    private fun showSubmitConfirmation(onSubmitClicked: () -> Unit) {
        showAlertDialog(
            R.string.account_submit_changes_title,
            R.string.account_submit_changes_message,
            R.string.dialog_cancel_button,
            null,
            R.string.account_submit_button,
            onSubmitClicked
        )
    }

    /**
     * Nothing is shown without a context. A null callback gives a button without a listener, which
     * only closes the dialog; a null positive title leaves out the positive button, and onDismiss
     * is attached only when given.
     */
    private fun showAlertDialog(
        title: Int,
        message: Int,
        negativeButtonTitleId: Int,
        onNegativeButtonClicked: (() -> Unit)?,
        positiveButtonTitleId: Int?,
        onPositiveButtonClicked: (() -> Unit)?,
        onDismiss: (() -> Unit)? = null
    ) {
        context?.let {

            val builder = AlertDialog.Builder(it)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setNegativeButton(negativeButtonTitleId,
                onNegativeButtonClicked?.let { f ->
                    DialogInterface.OnClickListener { _, _ ->
                        f()
                    }
                }
            )

            positiveButtonTitleId?.let {

                val listener = onPositiveButtonClicked?.let { f ->
                    DialogInterface.OnClickListener { _, _ ->
                        f()
                    }
                }

                builder.setPositiveButton(it, listener)
            }




            builder.setOnDismissListener(onDismiss?.let { f ->
                DialogInterface.OnDismissListener { _ ->
                    f()
                }
            })

            val alert = builder.create()
            alert.show()
        }
    }

    private fun handlePhoneValidationResult(resultCode: Int) {
        // The result code is used as an Outcome ordinal; a code outside the range, such as a
        // negative one, gives null and is only logged.
        val result = MsisdnFlashCallActivity.Outcome.values().getOrNull(resultCode)

        if (result == null) {
            Logger.logError("unknown AccountFlashCallActivity.Result code: $resultCode")
            return
        }

        val isSuccess = result == MsisdnFlashCallActivity.Outcome.Success

        // Success hides the validation box and records true; failure keeps the box visible,
        // records false and shows a short toast.
        this.mainView.phoneNumberValidationBoxHidden = isSuccess
        this.phoneNumberValidated = isSuccess

        if (!isSuccess) {
            val error = R.string.account_phone_validation_failed_text
            Toast.makeText(
                context,
                error,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
