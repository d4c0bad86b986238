/*
 * Shows a wallet's deposit address as a card: network name, address text, QR image, copy and share
 * buttons, and an optional help hint, all taken from layout XML. onFinishInflate binds the
 * existing child views to WalletAddressCardBinding. setupWith must run after that, because every
 * view property reads through the lateinit binding. A null address shows the progress bar and
 * hides the content; a non-null one fills the views, attaches click handlers and cross-fades from
 * spinner to content. Share taps go to viewListener, while copy and help are handled here.
 */
package com.zallatia.dentapp.ui.wallet

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import app.balance.ClipboardHelper
import app.binding.WalletAddressCardBinding
import app.duration.QrCode
import app.support.setOnSingleClickListener
import app.webbrowser.WebViewLauncher
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentcore.crypto.model.AccountCryptoAddress
import com.zallatia.dentcore.crypto.model.isNotEthereumNetwork
import com.zallatia.dentuicore.ui.views.DentTextView
import com.google.android.material.snackbar.Snackbar

class WalletActivityFragmentView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ScrollView(context, attrs) {

    /**
     * Receives share requests; while it is null, share taps do nothing.
     */
    var viewListener: Listener? = null

    interface Listener {
        fun onShareRequested()
    }

    private val helpUrl = "http://www.help.example/deposits-from-ethereum-network"

    /**
     * Assigned in bindViews during onFinishInflate; reading any getter below before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: WalletAddressCardBinding
    /**
     * These getters look up the view through binding on each access instead of caching it.
     */
    private val contentLayout: ConstraintLayout; get() = binding.constraintLayoutContent
    private val copyButton: ImageView; get() = binding.walletAddressCopyImageView
    private val helpHintView: View; get() = binding.walletHelpHintLayout
    private val networkTextView: DentTextView; get() = binding.networkTextView
    private val progressBar: ProgressBar; get() = binding.progressBar
    private val qrCodeImageView: ImageView; get() = binding.imageViewQrCode
    private val shareButton: ImageView; get() = binding.walletAddressShareImageView
    private val walletAddressTextView: DentTextView; get() = binding.walletAddressTextView

    /**
     * Binding happens here because bind(this) needs the child views, which exist only once
     * inflation of this view's children is complete.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    // Public

    fun setupWith(cryptoAddress: AccountCryptoAddress?) {
        // Null means the address is not available yet: content is hidden at alpha 0, so a later
        // non-null call fades it in from zero.
        if (cryptoAddress == null) {
            contentLayout.alpha = 0f
            contentLayout.visibility = View.INVISIBLE

            progressBar.alpha = 1f
            progressBar.visibility = View.VISIBLE

            return
        }

        val address = cryptoAddress.address
        bindAddress(cryptoAddress)
        setupShareButton()
        setupCopyButton(address)
        loadQrCode(address)
        updateHelpHint(cryptoAddress.isNotEthereumNetwork())

        // Both animations wait 500 ms and then run for 250 ms, so content and spinner cross-fade
        // in the same window. If the null branch ran first, alpha starts at 0, so the content only
        // appears as the animation raises alpha, even though visibility is set to VISIBLE
        // immediately.
        contentLayout.animate()
            .alpha(1f)
            .setDuration(250)
            .setStartDelay(500)
            .start()
        contentLayout.visibility = View.VISIBLE

        progressBar.animate()
            .alpha(0f)
            .setDuration(250)
            .setStartDelay(500)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}

                // The spinner is made INVISIBLE only after its fade to alpha 0 has finished.
                override fun onAnimationEnd(animation: Animator) {
                    progressBar.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            .start()
    }

    // Common

    private fun updateHelpHint(isVisible: Boolean) {
        // Shown only when isNotEthereumNetwork returns true; otherwise GONE, which also removes
        // its space from the layout.
        helpHintView.visibility = when {
            isVisible -> View.VISIBLE
            else -> View.GONE
        }

        // The click handler is attached even while the hint is hidden; a tap opens helpUrl through
        // WebViewLauncher with null as the second argument.
        helpHintView.setOnSingleClickListener {
            WebViewLauncher.openUrl(helpUrl, null, context)
        }
    }

    private fun loadQrCode(cryptoAddress: String?) {
        // Uses the application instance as Context if the view's context is null.
        val context = context ?: DentApplication.instance
        // getDimension returns pixels as a Float, and toInt truncates, so 200.7 px becomes 200.
        val qrImageViewHeight = context.resources.getDimension(R.dimen.image_view_qr_code_height).toInt()
        val qrImageViewWidth = context.resources.getDimension(R.dimen.image_view_qr_code_width).toInt()
        val qrCodeGenerator = QrCode.Generator

        // Generation is asynchronous; the callback sets the resulting bitmap and ignores its
        // second argument.
        qrCodeGenerator.generateAsync(cryptoAddress, qrImageViewWidth, qrImageViewHeight) { bitmap, _ ->
            qrCodeImageView.setImageBitmap(bitmap)
        }
    }

    private fun bindAddress(cryptoAddress: AccountCryptoAddress?) {
        // Null-safe access would let a null address clear both texts, but setupWith only calls
        // this with a non-null value.
        networkTextView.text = cryptoAddress?.network
        walletAddressTextView.text = cryptoAddress?.address
    }

    private fun initialize() {
        bindViews()
        afterInit()
    }

    private fun bindViews() {
        binding = WalletAddressCardBinding.bind(this)
    }

    /**
     * The address is captured in the closure, and each setupWith call replaces the listener, so a
     * tap copies the latest address.
     */
    private fun setupCopyButton(address: String?) {
        copyButton.setOnSingleClickListener {
            ClipboardHelper.copyToClipboard(context.getString(R.string.wallet_address_label), address)
            // A short Snackbar anchored to this view confirms the copy.
            Snackbar.make(this, context.getString(R.string.copied_to_clipboard), Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun setupShareButton() {
        shareButton.setOnSingleClickListener {
            viewListener?.onShareRequested()
        }
    }

    private fun afterInit() {

    }
}
