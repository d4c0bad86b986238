/*
 * Custom CoordinatorLayout for viewing and editing an account's first name, last name, email and
 * phone number, with a commit button that can swap with a progress indicator. Once inflated it
 * binds its children and routes clicks, text changes and focus changes to one AccountEditListener
 * held in viewListener. The host pushes display state back through the public properties and
 * setters. Name fields take their look from EditItem values built by createEditItem. The email
 * area is driven by an EmailState passed to applyEmailState, which also stores the email button's
 * EmailButtonUsage in its tag for the click handler.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import app.balance.ImageHelper
import app.duration.DimensionUtils
import app.duration.setTextOrHide
import app.log.logError
import app.support.setOnSingleClickListener
import com.zallatia.dentcore.model.account.AccountData
import com.zallatia.dentcore.model.account.AccountStatusItem
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.views.DentFlatInputEditText
import com.zallatia.dentuicore.ui.views.DentTextView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AccountEditView(context: Context, attrs : AttributeSet?) : CoordinatorLayout(context, attrs) {

    /**
     * Colors are resolved from the context on first use and cached for the life of this view.
     */
    private val enabledColor : Int by lazy { ContextCompat.getColor(context, R.color.highlightText) }
    private val disabledColor : Int by lazy{  ContextCompat.getColor(context, R.color.disabledText)  }
    private val fabDisabledColor : Int by lazy{  ContextCompat.getColor(context, R.color.fabDisabled)  }
    private val fabEnabledColor : Int by lazy {  ContextCompat.getColor(context, R.color.fabEnabled)  }

    private var userImageView : ImageView? = null

    private var firstNameInput: DentFlatInputEditText? = null
    private var lastNameInput: DentFlatInputEditText? = null
    private var emailInput: DentFlatInputEditText? = null
    /**
     * The input that last reported gaining focus, or null. Only updateFocus writes it;
     * hasAnyControlInputFocus and isEmailEditing read it.
     */
    private var focusedControl: DentFlatInputEditText? = null

    /**
     * These lateinit views are assigned in bindViews, so any setter that touches them before
     * onFinishInflate throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumberTextView : DentTextView
    private lateinit var commitChangesButton : FloatingActionButton
    private lateinit var progressBar : ProgressBar
    private lateinit var registrationHeadlineTextView : DentTextView
    private lateinit var accountDataContainer : View
    private lateinit var fullNameTextView : DentTextView
    private lateinit var validateWithFlashCallButton : View
    private lateinit var phoneNumberValidationBox : View
    private lateinit var emailButton : View
    private lateinit var emailButtonTextView : DentTextView
    private lateinit var emailInfoTextView : DentTextView
    private lateinit var emailInputClickDetection: View

    /**
     * Every user event is forwarded with a safe call, so events are silently dropped while no
     * listener is set.
     */
    var viewListener : AccountEditListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Setup waits until inflation is finished, because findViewById in bindViews only finds
        // children that already exist.
        setUp()
    }

    private fun setUp() {
        // Binding must come first: the click and input listeners are attached to the lateinit
        // views that bindViews assigns.
        bindViews()
        setUpClickListeners()
    }

    private fun bindViews() {
        firstNameInput = findViewById(R.id.firstNameInput)
        lastNameInput = findViewById(R.id.lastNameInput)
        phoneNumberTextView = findViewById(R.id.phoneNumberTextView)
        emailInput =  findViewById(R.id.emailInput)
        userImageView = findViewById(R.id.userImageView)
        commitChangesButton = findViewById(R.id.actionButton)
        progressBar = findViewById(R.id.progressBar)
        registrationHeadlineTextView = findViewById(R.id.registrationHeadlineTextView)
        accountDataContainer = findViewById(R.id.accountDataContainer)
        fullNameTextView = findViewById(R.id.fullNameTextView)
        validateWithFlashCallButton = findViewById(R.id.validateWithFlashCallButton)
        phoneNumberValidationBox = findViewById(R.id.phoneNumberValidationBox)
        emailButton  = findViewById(R.id.emailButton)
        emailButtonTextView  = findViewById(R.id.emailButtonTextView)
        emailInfoTextView  = findViewById(R.id.emailInfoTextView)
        emailInputClickDetection = findViewById(R.id.emailInputClickDetection)
    }

    private fun setUpClickListeners() {
        commitChangesButton.setOnSingleClickListener {
            viewListener?.onCommitClicked()
        }

        validateWithFlashCallButton.setOnSingleClickListener {
            viewListener?.onValidateClicked()
        }

        phoneNumberValidationBox.setOnSingleClickListener {
            viewListener?.onValidateClicked()
        }

        emailInputClickDetection.setOnSingleClickListener {
            viewListener?.onEmailInputClicked()
        }

        setUpInputs()
    }

    private fun setUpInputs() {
        // A single drawable instance is shared by all three inputs as their starting error icon.
        // applyItem later replaces it per name field.
        val errorDrawable = ContextCompat.getDrawable(context, errorIconRes)

        firstNameInput?.errorDrawable = errorDrawable
        lastNameInput?.errorDrawable = errorDrawable
        emailInput?.errorDrawable = errorDrawable

        firstNameInput?.viewListener = object : DentFlatInputEditText.FlatInputListener {
            override fun onTextChanged(view: DentFlatInputEditText, text: String) {
                viewListener?.onFirstNameChanged(text)
            }

            override fun onSubmit(view: DentFlatInputEditText) {}

            override fun onFocusChanged(view: DentFlatInputEditText, isFocused: Boolean) {
                updateFocus(control = view, hasFocus = isFocused)
            }
        }
        // Name inputs capitalise the start of sentences; the email input keeps whatever input type
        // the layout gives it.
        firstNameInput?.editTextView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        lastNameInput?.viewListener = object : DentFlatInputEditText.FlatInputListener {
            override fun onTextChanged(view: DentFlatInputEditText, text: String) {
                viewListener?.onLastNameChanged(text)
            }

            override fun onSubmit(view: DentFlatInputEditText) {}

            override fun onFocusChanged(view: DentFlatInputEditText, isFocused: Boolean) {
                updateFocus(control = view, hasFocus = isFocused)
            }
        }
        lastNameInput?.editTextView?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

        emailInput?.viewListener = object : DentFlatInputEditText.FlatInputListener {
            override fun onTextChanged(view: DentFlatInputEditText, text: String) {
                viewListener?.onEmailChanged(text)
            }

            override fun onSubmit(view: DentFlatInputEditText) {}

            override fun onFocusChanged(view: DentFlatInputEditText, isFocused: Boolean) {
                updateFocus(control = view, hasFocus = isFocused)
            }
        }

        // The action depends on the EmailButtonUsage that applyEmailState stored in the tag. Until
        // applyEmailState has run, the tag is empty, and a click only logs an error.
        emailButton.setOnSingleClickListener {
            val usageBox = it.tag as? EmailButtonUsage
            if (usageBox == null) {
                logError("cannot invoke email action button, Button usage is missing!")
                return@setOnSingleClickListener
            }
            viewListener?.onEmailButtonClicked(usageBox)
        }
    }

    /**
     * Keeps focusedControl pointing at the input that holds focus, then reports to the listener
     * whether any input is focused.
     */
    private fun updateFocus(control: DentFlatInputEditText, hasFocus: Boolean) {
        if (hasFocus) {
            focusedControl = control
        } else {
            // A loss from an input that is no longer the tracked one is ignored. For example,
            // focus moves from first name to last name and last name reports its gain first. First
            // name's later loss then leaves focusedControl on last name, and the listener still
            // receives true.
            if (control != focusedControl) {
                return
            }
            focusedControl = null
        }

        // Called after every gain and every matching loss, so the listener may receive the same
        // value twice in a row.
        viewListener?.onAnyInputFocusChanged(hasAnyControlInputFocus)
    }

    /**
     * Shows an EditItem on one name input: it sets enabled state and the end icon, and keeps
     * errorDrawable consistent with the item. A null control, when the layout lacks it, is
     * skipped.
     */
    private fun applyItem(item: EditItem, control: DentFlatInputEditText?) {
        control ?: return

        control.setEnabled(item.enabled)

        // The valid icon is applied first, or cleared when the item has none. An error icon below
        // overrides it, so the error icon wins when both are present.
        control.drawableEnd = item.validIconId?.let {
            ContextCompat.getDrawable(context, it)
        }

        val errorIcon = item.errorIconId
        if (errorIcon != null) {
            val errorDrawable = ContextCompat.getDrawable(context, errorIcon)
            control.drawableEnd = errorDrawable
            control.errorDrawable = errorDrawable
        } else {
            // Without an error icon, the input's error drawable is cleared as well, including the
            // shared one set in setUpInputs.
            control.errorDrawable = null
        }
    }

    /**
     * Stores the value and shows it; setTextOrHide decides visibility from the text.
     */
    var fullName : String = ""
        set(value) {
            field = value
            fullNameTextView.setTextOrHide(field, false)
        }

    var phoneNumber: String = ""
        set(value) {
            field = value
            phoneNumberTextView.text = field
        }

    var firstNameError: String? = null
        set(value) {
            field = value
            firstNameInput?.error = value
        }

    var lastNameError: String? = null
        set(value) {
            field = value
            lastNameInput?.error = value
        }

    var emailError: String? = null
        set(value) {
            field = value
            emailInput?.error = value
        }

    var emailButtonText: String = ""
        set(value) {
            field = value
            emailButtonTextView.text = value
        }


    /**
     * The info line is shown or hidden by setTextOrHide based on text, and is recolored each call.
     */
    fun setEmailInfo(text: String?, textColor: Int) {
        emailInfoTextView.setTextOrHide(text)
        emailInfoTextView.setTextColor(textColor)
    }

    var emailTextIcon: Drawable? = null
        set(value) {
            field = value
            emailInput?.drawableEnd = value
        }

    var userImage: Bitmap? = null
        set(value) {
            field = value

            val resources = context.resources
            // The bitmap is wrapped in a rounded drawable and forced circular before display.
            val imageDrawable = ImageHelper.toRoundedDrawable(resources, field)
            imageDrawable.setCircular(true)

            userImageView?.setImageDrawable(imageDrawable)
        }

    /**
     * Delegates toggling between the commit button and the progress bar to
     * DimensionUtils.setLoading.
     */
    fun setInProgress(isInProgress: Boolean) =
          DimensionUtils.setLoading(commitChangesButton, progressBar, isInProgress)

    /**
     * Applies every field of an EmailState to the email area. Order matters here: enabling is
     * applied after editability, and the error text after the info text, so the later step
     * overrides the earlier one.
     */
    fun applyEmailState(item: EmailState) {
        setEmailButtonEnabled(item.isEmailButtonEnabled)
        val context = context
        emailButtonText = item.buttonText(context)
        setEmailButtonVisible(item.isEmailButtonVisible)
        setEmailInputEditable(item.isEmailInputEditable)
        // This must follow setEmailInputEditable. When the input is disabled, it hides the click
        // overlay that a non-editable state would otherwise have shown.
        setEmailInputEnabled(item.isEmailEditingEnabled)
        emailTextIcon = item.rightIconDrawable(context)
        setEmailInfo(item.emailInfoText(context), item.emailTextColor(context))
        // An error text replaces the info text
        item.errorText?.takeIf { it.isNotBlank() }?.let {
            setEmailInfo(
                it,
                ContextCompat.getColor(getContext(), R.color.highlightText)
            )
        }
        // Read back by the email button's click handler to choose the action passed to
        // onEmailButtonClicked.
        emailButton.tag = item.emailButtonUsage
    }

    // The account data container and the registration headline are shown alternately
    var accountDataContainerHidden: Boolean
        get() = accountDataContainer.visibility != View.VISIBLE
        set(value) {
            // This guard compares against the current visibility and ends the mutual calls with
            // registrationHeadlineTextViewHidden. Hiding the container shows the headline, whose
            // setter then tries to hide the container again and returns here.
            if (value == accountDataContainerHidden) return
            DimensionUtils.setVisibility(accountDataContainer, !value, View.GONE)
            registrationHeadlineTextViewHidden = !value
        }

    fun setEmailButtonEnabled(enabled: Boolean) {
        emailButton.isEnabled = enabled
        emailButton.isClickable = enabled

        // The text color follows the enabled flag, giving feedback beyond the button's own enabled
        // state.
        val textColor = if (enabled) enabledColor else disabledColor
        emailButtonTextView.setTextColor(textColor)
    }

    var phoneNumberValidationBoxHidden: Boolean
        get() = phoneNumberValidationBox.visibility != View.VISIBLE
        set(value) {
            // Skips the visibility call when the box is already in the requested state.
            if (value == phoneNumberValidationBoxHidden) return
            DimensionUtils.setVisibility(phoneNumberValidationBox, !value, View.GONE)
        }

    var registrationHeadlineTextViewHidden: Boolean
        get() = registrationHeadlineTextView.visibility != View.VISIBLE
        set(value) {
            if (value == registrationHeadlineTextViewHidden) return
            DimensionUtils.setVisibility(registrationHeadlineTextView, !value, View.GONE)
            // Keeps the headline and account data container opposite. The container's own guard
            // stops the recursion once both match.
            accountDataContainerHidden = !value
        }

    /**
     * Unlike firstName and lastName, the email text is returned untrimmed; all three fall back to
     * an empty string when the input is absent.
     */
    var email: String
        get() = emailInput?.text?.toString() ?: ""
        set(value) {
            emailInput?.text = value
        }

    var firstName: String
        get() = firstNameInput?.text?.trim()?.toString() ?: ""
        set(value) {
            firstNameInput?.text = value
        }

    var lastName: String
        get() = lastNameInput?.text?.trim()?.toString() ?: ""
        set(value) {
            lastNameInput?.text = value
        }

    /**
     * True from the moment any input reports focus until that same input reports losing it.
     */
    val hasAnyControlInputFocus: Boolean
        get() = focusedControl != null

    /**
     * The null check prevents a false true when both emailInput and focusedControl are null.
     */
    fun isEmailEditing(): Boolean = emailInput != null && focusedControl == emailInput

    fun getFirstNameEditable(): Boolean = firstNameInput?.isEditable ?: false

    fun getLastNameEditable(): Boolean = lastNameInput?.isEditable ?: false

    fun setEmailButtonVisible(value: Boolean) = DimensionUtils.setVisibility(emailButton, value)

    fun setEmailInputEditable(editable: Boolean) {
        emailInput?.isEditable = editable
        // When the input is not editable, the click-detection overlay is shown, so taps reach
        // onEmailInputClicked instead of the text field.
        DimensionUtils.setVisibility(emailInputClickDetection, !editable)
    }

    fun setEmailInputEnabled(enabled: Boolean) {
        emailInput?.setEnabled(enabled)

        // A disabled input also hides the overlay, so taps on it trigger nothing. Enabling does
        // not bring the overlay back; only setEmailInputEditable does.
        if (!enabled) {
            DimensionUtils.setVisibility(emailInputClickDetection, false)
        }
    }

    fun setFloatingActionButtonEnabled(enabled: Boolean) {
        commitChangesButton.isEnabled = enabled

        val buttonColor = if (enabled) fabEnabledColor else fabDisabledColor
        // The tint is set explicitly because the enabled flag alone does not switch between the
        // two FAB colors.
        commitChangesButton.setBackgroundTintList(ColorStateList.valueOf(buttonColor))
    }

    fun setFirstNameItem(item: EditItem) {
        applyItem(item, firstNameInput)
    }

    fun setLastNameItem(item: EditItem) {
        applyItem(item, lastNameInput)
    }

    companion object EditItemFactory {
        private val errorIconRes = R.drawable.errorIcon
        private val validIconRes = R.drawable.validIcon

        /**
         * Maps a property's verification status to an EditItem. Verified gives VerifiedItem,
         * Missing gives InvalidItem, and any other status gives DisabledItem. Enabled state comes
         * from accountData.isEditingEnabled, whose second argument is true only for Missing.
         */
        fun createEditItem(
            statusItem : AccountStatusItem,
            accountData : AccountData,
        ) : EditItem {
            return when (statusItem.state) {
                AccountStatusItem.AccountPropertyStatus.Verified -> {
                    EditItem.VerifiedItem(accountData.isEditingEnabled(statusItem.property, false))
                }

                AccountStatusItem.AccountPropertyStatus.Missing -> {
                    EditItem.InvalidItem(accountData.isEditingEnabled(statusItem.property, true))
                }

                else -> {
                    EditItem.DisabledItem(accountData.isEditingEnabled(statusItem.property, false))
                }
            }
        }
    }

    /**
     * Describes how a name input is shown: enabled flag plus an optional valid icon and an
     * optional error icon, consumed by applyItem. Subclasses pass the valid icon positionally and
     * the error icon by name.
     */
    sealed class EditItem (
        val enabled : Boolean,
        val validIconId : Int? = null,
        val errorIconId : Int? = null,
    ) {

        class VerifiedItem(
            enabled : Boolean,
        ) : EditItem(enabled, validIconRes)

        class ValidatedItem(
            enabled : Boolean,
        ) : EditItem(enabled, validIconRes)

        /**
         * Has neither icon, so applyItem clears both the end drawable and the error drawable.
         */
        class EditableItem(
            enabled : Boolean,
        ) : EditItem(enabled)

        class InvalidItem(
            enabled : Boolean,
        ) : EditItem(enabled,  errorIconId = errorIconRes)

        class ErrorItem(
            enabled : Boolean,
        ) : EditItem(enabled,  errorIconId = errorIconRes)

        /**
         * Like InvalidItem and ErrorItem, this carries the error icon, so a disabled field still
         * shows the error drawable.
         */
        class DisabledItem(
            enabled : Boolean,
        ) : EditItem(enabled,  errorIconId = errorIconRes)
    }

    /**
     * Callbacks the host implements to receive user actions from this view. Text callbacks receive
     * the raw text, while the firstName and lastName getters trim.
     */
    interface AccountEditListener{
        fun onEmailButtonClicked(usage : EmailButtonUsage)

        fun onCommitClicked()

        fun onValidateClicked()

        fun onFirstNameChanged(newText : String)

        fun onLastNameChanged(newText : String)

        fun onEmailChanged(newText : String)

        fun onAnyInputFocusChanged(hasFocus : Boolean)

        fun onEmailInputClicked()
    }

    /**
     * Immutable description of the email area. By default the button is visible but disabled and
     * acts as ChangeEmail, the input is editable and enabled, there is no info text, and the error
     * icon is shown. Subclasses override only what differs.
     */
    sealed class EmailState(
        val isEmailButtonEnabled: Boolean = false,
        val isEmailButtonVisible: Boolean = true,
        private val emailInfoTextId: Int? = null,
        val errorText: String? = null,
        val isEmailInputEditable: Boolean = true,
        private val rightIconId: Int? = errorIconRes,
        val isEmailEditingEnabled: Boolean = true,
        private val emailTextColorId: Int = R.color.emailInfoText,
        val emailButtonUsage: EmailButtonUsage = EmailButtonUsage.ChangeEmail
    ) {

        private fun resolveText(context: Context, stringId: Int?): String? {
            // Returns null for a null id instead of looking up a string, so emailInfoText can hide
            // the info line.
            return takeIf { stringId != null }?.run { context.getString(stringId!!) }
        }

        /**
         * Chooses the button label from the usage, so the label and the click action always match.
         */
        val emailButtonTextId
            get() = when (emailButtonUsage) {
                EmailButtonUsage.ChangeEmail -> R.string.changeEmail
                EmailButtonUsage.SendVerificationAgain -> R.string.sendVerificationAgain
            }

        fun buttonText(context: Context) = context.getString(emailButtonTextId)

        fun emailInfoText(context: Context) = resolveText(context, emailInfoTextId)

        fun emailTextColor(context: Context) = ContextCompat.getColor(context, emailTextColorId)

        fun rightIconDrawable(context: Context): Drawable? = rightIconId?.let {
            ContextCompat.getDrawable(context, it)
        }

        /**
         * The button is enabled only when editing is enabled. The input itself is not editable, so
         * taps go to the overlay. The icon is the valid one, not the default error icon.
         */
        class EditingEmailState(
            isEmailEditingEnabled: Boolean
        ) : EmailState(
            isEmailButtonEnabled = isEmailEditingEnabled,
            isEmailInputEditable = false,
            isEmailEditingEnabled = isEmailEditingEnabled,
            rightIconId = validIconRes
        )

        class ResendEmailState(
            isEmailEditingEnabled: Boolean
        ) : SendAgainEmailState(R.string.emailVerificationInfo, isEmailEditingEnabled)

        class ResendWithIconEmailState(
            isEmailEditingEnabled: Boolean
        ) : SendAgainEmailState(R.string.emailVerificationSentInfo, isEmailEditingEnabled)

        /**
         * The button is hidden and the message is passed as errorText. applyEmailState shows a
         * non-blank message in place of the info text, using the highlight color.
         */
        class ErrorTextEmailState(
            emailErrorText: String
        ) : EmailState(
            errorText = emailErrorText,
            isEmailButtonEnabled = false,
            isEmailButtonVisible = false,
            emailButtonUsage = EmailButtonUsage.SendVerificationAgain,
            emailTextColorId = R.color.highlightText
        )

        /**
         * Hides the button and the end icon; the input is left enabled but not directly editable.
         */
        object EmptyEmailState : EmailState(
            isEmailButtonVisible = false,
            isEmailInputEditable = false,
            rightIconId = null
        )

        /**
         * Unlike ErrorTextEmailState, the button stays visible with the resend action, and the
         * error text is optional.
         */
        class ErrorEmailState(
            emailInfoTextId: Int?,
            isEmailButtonEnabled: Boolean,
            emailErrorText: String? = null
        ) : EmailState(
            isEmailButtonEnabled = isEmailButtonEnabled,
            isEmailButtonVisible = true,
            emailInfoTextId = emailInfoTextId,
            emailButtonUsage = EmailButtonUsage.SendVerificationAgain,
            errorText = emailErrorText
        )

        /**
         * Base for the resend states: the button is always enabled and resends verification, the
         * input is not editable, and the error icon marks the email as unverified. Only the info
         * text differs between subclasses.
         */
        open class SendAgainEmailState(
            emailInfoTextId: Int,
            isEmailEditingEnabled: Boolean
        ) : EmailState(
            isEmailButtonEnabled = true,
            emailButtonUsage = EmailButtonUsage.SendVerificationAgain,
            emailInfoTextId = emailInfoTextId,
            rightIconId = errorIconRes,
            isEmailInputEditable = false,
            isEmailEditingEnabled = isEmailEditingEnabled
        )
    }

    /**
     * Stored in the email button's tag and passed back through onEmailButtonClicked; each value
     * also selects the button label.
     */
    enum class EmailButtonUsage {
        ChangeEmail,
        SendVerificationAgain
    }
}
