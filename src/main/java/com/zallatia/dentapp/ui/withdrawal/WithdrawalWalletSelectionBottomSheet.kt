/*
 * Implements a bottom sheet that switches between picking an existing wallet and adding a new one,
 * reporting the outcome to a host listener. The host calls updateWalletState, which stores the
 * wallet facts and moves to ChooseWallet or AddWallet. setCurrentState then builds a ViewStateData
 * for that state and installs its view, title and close-button behaviour. Child views are created
 * lazily and kept, and one add-wallet view model lives as long as the sheet, so typed or scanned
 * input survives switching between states.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.binding.AddWalletBottomSheetBinding
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalWalletSelectionAddWalletViewModel
import com.zallatia.dentapp.ui.utils.KeyboardUtil
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.BottomSheetBaseLayout
import com.zallatia.dentuicore.ui.views.designsystembottomsheet.TitledSheetView
import com.zallatia.dentuicore.ui.views.style.RedTextButtonNoChevron
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN

class WithdrawalWalletSelectionBottomSheet(context: Context, attrs: AttributeSet) :
    BottomSheetBaseLayout(context, attrs), AddWalletView.Listener {

    /**
     * Holds what a view state shows: its content view, title, back action
     * and close button text.
     */
    class ViewStateData {
        var view: View? = null
        var title: String? = null
        var backAction: (() -> Unit)? = null
        /**
         * Defaults to the Close label, and only AddWallet with existing wallets swaps it for Back.
         */
        var closeButtonText: String = CoreProvider.context.getString(R.string.base_button_close)
    }

    enum class ViewState {
        ChooseWallet,
        Loading,
        AddWallet,
    }

    interface Listener : BottomSheetBaseLayout.BottomSheetLayoutListener {
        fun onScanQrRequested()
        fun onWalletSaved(wallet: Wallet)
    }

    //region Private Properties
    private var currentState = ViewState.Loading
    /**
     * Decides whether AddWallet offers a back action to the wallet list.
     */
    private var hasWallets = false
    private val headerViewLazy = lazy { TitledSheetView(context) }
    private val addWalletBindingLazy = lazy {
        AddWalletBottomSheetBinding.inflate(LayoutInflater.from(context))
    }
    private val choiceViewLazy = lazy {
        WithdrawalWalletSelectionChoiceView(context).apply {
            listener = object : WithdrawalWalletSelectionChoiceView.Listener {
                override fun onWalletSelected(wallet: Wallet) {
                    // Picking an existing wallet is reported as onWalletSaved, the same callback
                    // used after adding one, so the host treats both cases alike.
                    this@WithdrawalWalletSelectionBottomSheet.listener?.onWalletSaved(wallet)
                }

                override fun onAddWalletClicked() {
                    setCurrentState(ViewState.AddWallet)
                }
            }
            layoutParams = CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
    }
    /**
     * Created once and reused each time AddWallet is shown, so an address set by setScannedAddress
     * persists across state switches.
     */
    private var addWalletViewModel = WithdrawalWalletSelectionAddWalletViewModel()
    //endregion

    //region Public Properties
    var listener: Listener? = null

    var selectedWallet: Wallet? = null
    //endregion

    //region Public Methods
    fun setScannedAddress(walletAddress: String) {
        // Scans that arrive while the list or loading state is shown are dropped, not kept for
        // later.
        if (currentState != ViewState.AddWallet) {
            return
        }
        addWalletViewModel.addressInput = walletAddress
    }

    fun updateWalletState(
        hasWallets: Boolean,
        selectedWallet: Wallet?
    ) {
        this.hasWallets = hasWallets
        this.selectedWallet = selectedWallet

        // Example: hasWallets false always lands on AddWallet, which then has no back action, so
        // its close button gets the base layout's automatic handling.
        showStateForWallets(hasWallets)
    }
    //endregion

    override fun setupListeners() {
        super.setupListeners()

        setupHeader(headerView)

        // Shows whatever state is current; the initial Loading state builds no view, so no content
        // is installed until updateWalletState runs.
        showViewForState(currentState)

        bottomSheetListener = (object : BottomSheetLayoutListener {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Every state change, including these two, is still forwarded to the host
                    // listener afterwards.
                    STATE_COLLAPSED,
                    STATE_HIDDEN -> {
                        // Hide the keyboard when the sheet is collapsed or hidden
                        KeyboardUtil.hideKeyboard(bottomSheet)
                    }
                }

                listener?.onStateChanged(bottomSheet, newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                listener?.onSlide(bottomSheet, slideOffset)
            }
        })
    }

    //region Private Methods
    private fun showViewForState(newState: ViewState) {
        val data = buildViewStateData(newState)
        // States without a view, such as Loading, return here and leave the previous content,
        // title and button untouched.
        val viewToDisplay = data.view ?: return

        setupContent(viewToDisplay)

        headerView.titleText = data.title ?: ""
        closeButton.text = data.closeButtonText
        val backAction = data.backAction
        // With a back action the close button navigates inside the sheet; without one, the base
        // layout's own close handling is installed.
        if (backAction != null) {
            closeButton.setOnSingleClickListener {
                backAction.invoke()
            }
        } else {
            setupCloseButtonForAutomaticHandling(closeButton)
        }

        val layoutParams = viewToDisplay.layoutParams
        // Forces the shown view to full width after setupContent, whatever width its layout params
        // had.
        layoutParams.width = MATCH_PARENT
        viewToDisplay.layoutParams = layoutParams
    }

    private fun showStateForWallets(hasWallets: Boolean) {
        if (hasWallets) {
            setCurrentState(ViewState.ChooseWallet)
        } else {
            setCurrentState(ViewState.AddWallet)
        }
    }

    @Suppress("KotlinConstantConditions")
    private fun buildViewStateData(state: ViewState): ViewStateData {
        val data = ViewStateData()

        when (state) {
            ViewState.ChooseWallet -> {
                // The selection is pushed into the list each time it is shown, so the list
                // reflects the latest updateWalletState.
                choiceView.setSelectedWallet(selectedWallet)
                data.view = choiceView
                data.title = context.getString(R.string.choose_wallet_overlay_title)
            }

            ViewState.AddWallet -> {
                addWalletBinding.root.apply {
                    // The listener and the shared view model are attached again on every entry
                    // into AddWallet.
                    viewListener = this@WithdrawalWalletSelectionBottomSheet
                    setupWithViewModel(addWalletViewModel)
                }
                data.view = addWalletBinding.root
                data.title = context.getString(R.string.add_wallet_overlay_title)
                // Only when wallets already exist does AddWallet get a Back button that returns to
                // ChooseWallet.
                if (hasWallets) {
                    data.backAction = { setCurrentState(ViewState.ChooseWallet) }
                    data.closeButtonText = context.getString(R.string.base_button_back)
                }
            }

            else -> {}
        }
        return data
    }
    //endregion

    //region AddWalletView.Listener
    override fun onScanRequested() {
        listener?.onScanQrRequested()
    }

    override fun didSaveWallet(wallet: Wallet) {
        listener?.onWalletSaved(wallet)
    }
    //endregion

    //region Setters
    private fun setCurrentState(value: ViewState) {
        // The state is recorded before the view is built, so setScannedAddress checks against the
        // state now being shown.
        currentState = value

        showViewForState(value)
    }
    //endregion

    //region Getters
    private val headerView get() = headerViewLazy.value
    private val choiceView get() = choiceViewLazy.value
    private val addWalletBinding get() = addWalletBindingLazy.value

    /**
     * Goes through the lazy header, so touching closeButton creates the header view if it does not
     * exist yet.
     */
    private val closeButton: RedTextButtonNoChevron get() = headerView.closeButton
    //endregion
}
