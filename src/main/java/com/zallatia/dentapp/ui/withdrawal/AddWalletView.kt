/*
 * Form for adding a withdrawal wallet: a blockchain network choice, an address field, a name
 * field, a QR-scan button and a save button, all driven by a
 * WithdrawalWalletSelectionAddWalletViewModel. Typing pushes text into the view model. The view
 * model calls updateUI back through its Listener, and updateUI pulls captions, hints, inputs,
 * button state and error text from it. Scan requests and saved wallets are forwarded to
 * viewListener. Until setupWithViewModel runs, viewModel is null, so edits and taps are not
 * stored.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.AddWalletBinding
import app.duration.DimensionUtils
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalWalletSelectionAddWalletViewModel
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentuicore.ui.views.DentEditText
import com.zallatia.dentuicore.ui.views.style.Body1EditText
import com.zallatia.dentuicore.ui.views.style.CaptionTextView
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge

class AddWalletView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs),
    WithdrawalWalletSelectionAddWalletViewModel.Listener {

    interface Listener {
        fun onScanRequested()
        fun didSaveWallet(wallet: Wallet)
    }

    /**
     * Null until setupWithViewModel; every handler uses ?. on it, so input made before then is
     * dropped.
     */
    private var viewModel: WithdrawalWalletSelectionAddWalletViewModel? = null

    var viewListener: Listener? = null

    /**
     * Set in init by inflating the layout, so the getters below work from the constructor on.
     */
    private var binding: AddWalletBinding
    private val addressEditText: Body1EditText; get() = binding.addWalletAddressEditText
    private val addressTextView: CaptionTextView; get() = binding.addWalletAddressLabelTextView
    private val chooseNetworkTextView: CaptionTextView; get() = binding.addWalletChooseBlockchainNetworkLabelTextView
    private val chooseNetworkView: WithdrawalAddWalletBlockchainNetworkChoiceView; get() = binding.addWalletChooseBlockchainNetworkView
    private val errorView: WithdrawalErrorView; get() = binding.addWalletErrorView
    private val nameEditText: Body1EditText; get() = binding.addWalletNameEditText
    private val nameTextView: CaptionTextView; get() = binding.addWalletNameLabelTextView
    private val qrScannerButton: ImageView; get() = binding.addWalletQrScannerButton
    private val saveWalletButton: PrimaryButtonLarge; get() = binding.addWalletSaveButton

    init {
        // Passing this as the parent attaches the inflated views as children of this
        // ConstraintLayout.
        binding = AddWalletBinding.inflate(LayoutInflater.from(context), this)
        initialize()
    }

    private fun initialize() {
        setupControls()
        // No view model exists yet at this point, so this call returns at once.
        updateUI()
    }

    private fun setupControls() {
        qrScannerButton.setOnSingleClickListener { viewListener?.onScanRequested() }
        saveWalletButton.setOnSingleClickListener {
            viewModel?.onSaveWalletSelected()
        }

        // The name is pushed in afterTextChanged and the address (below) in onTextChanged; both
        // pass the full current text.
        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each change assigns the whole text, and a null Editable becomes the empty
                // string.
                viewModel?.nameInput = s?.toString() ?: ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        addressEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel?.addressInput = s?.toString() ?: ""
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        })
    }

    /**
     * Skips setText when the text already matches. Otherwise updateUI writing the view model's
     * value back would fire the TextWatchers, which assign the view model again, and would replace
     * the text under the user while typing.
     */
    private fun setTextIfChanged(editText: DentEditText, text: String) {
        if (editText.text.toString() == text) return
        editText.setText(text)
    }

    // Public

    fun setupWithViewModel(viewModel: WithdrawalWalletSelectionAddWalletViewModel) {
        // The listener is set before the view model is stored and the UI is refreshed, so later
        // view-model changes reach updateUI.
        viewModel.listener = this
        this.viewModel = viewModel
        updateUI()
    }

    override fun updateUI() {
        val viewModel = viewModel ?: return

        chooseNetworkTextView.text = viewModel.chooseNetworkCaption
        // A new listener object is created on each updateUI. It writes the chosen network to
        // whichever view model this@AddWalletView holds when the selection happens.
        chooseNetworkView.listener = (object : WithdrawalAddWalletBlockchainNetworkChoiceView.Listener {
            override fun onNetworkSelected(network: BlockchainNetwork) {
                this@AddWalletView.viewModel?.selectedBlockchainNetwork = network
            }
        })
        chooseNetworkView.refreshData()


        addressTextView.text = viewModel.addressInputCaption
        addressEditText.hint = viewModel.addressInputHint
        setTextIfChanged(addressEditText, viewModel.addressInput)

        nameTextView.text = viewModel.nameInputCaption
        nameEditText.hint = viewModel.nameInputHint
        setTextIfChanged(nameEditText, viewModel.nameInput)

        saveWalletButton.setText(viewModel.saveWalletButtonText)
        // Whether save is enabled comes only from the view model; this view does no validation of
        // its own.
        saveWalletButton.isEnabled = viewModel.saveButtonEnabled

        // A null errorText clears the text and passes false to setVisibleOptional. For example,
        // "Invalid address" is shown with true, while null gives "" with false.
        errorView.errorText = viewModel.errorText ?: ""
        DimensionUtils.setVisibleOptional(errorView, viewModel.errorText != null)
    }

    /**
     * Called by the view model after a save, and passed on to the host's listener.
     */
    override fun didSaveWallet(wallet: Wallet) {
        viewListener?.didSaveWallet(wallet)
    }
}
