/*
 * Shows a pending token-offer payment with a QR code for the payment token, the amount, the target
 * address, a per-second countdown, and copy, cancel and retry controls. After inflation the child
 * views are bound and click handlers are wired, so updateDetails must come after that; it stores
 * the metadata, requests the QR bitmap asynchronously, fills the texts and restarts a Timer. Each
 * timer tick reads the stored metadata and posts UI work to the main thread: it either refreshes
 * the remaining-time text or, once the offer is no longer pending, notifies the listener and
 * switches to the cancelled state. displayCancelledState stops the timer, swaps in a blurred QR
 * image and animates an overlay in through lazily built constraint sets, while pauseCountdown and
 * restartCountdown let the host stop and resume ticking.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import app.balance.ClipboardHelper
import app.duration.QrCode
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView
import com.google.android.material.snackbar.Snackbar
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

/**
 * Displays details about a transaction:
 *
 * * QR code
 * * Remaining duration
 * * Amount with currency
 * * Address string
 * * Copy functions
 * * View listener (cancel and retry button)
 */
class TokenOfferStateDetailFragmentView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Every callback is invoked on the main thread; onCountdownFinished runs in the same posted
     * block just before displayCancelledState.
     */
    interface Listener {
        /**
         * Called when cancel button is clicked.
         */
        fun onCancelClicked()

        /**
         * Called when the overlay dialog's retry button is clicked.
         */
        fun onRetryClicked()

        /**
         * Called when the countdown finds the offer no longer pending.
         */
        fun onCountdownFinished()
    }

    /**
     * Each constant carries the snackbar message shown after copying, and its name doubles as the
     * clipboard label.
     */
    private enum class ContentType(val infoRes: Int) {
        Amount(R.string.payment_awaiting_copied_amount),
        TargetAddress(R.string.payment_awaiting_copied_address)
    }

    /**
     * Purchase metadata to be displayed.
     */
    private var purchaseMetadata: TokenOfferPurchaseMetadata? = null

    // Views
    private lateinit var qrCodeView: ImageView
    private lateinit var remainingDurationView: DentTextView
    private lateinit var amountContent: DentTextView
    private lateinit var amountLabel: DentTextView
    private lateinit var amountCopy: DentTextView
    private lateinit var addressContent: DentTextView
    private lateinit var addressCopy: DentTextView
    private lateinit var cancelBtn: DentButton
    private lateinit var innerContainer: ConstraintLayout
    private lateinit var rootContainer: ConstraintLayout
    private lateinit var overlayGroup: Group
    private lateinit var overlayInfo: DentTextView
    private lateinit var overlayRetryBtn: DentTextView
    private lateinit var remainingDurationTitle: DentTextView
    private lateinit var transactionHintGroup: Group
    private lateinit var transactionHintTextView: DentTextView
    private lateinit var scrollContainer: ScrollView

    /**
     * Every call goes through a safe call, so while this is null, clicks and the end of the
     * countdown are ignored without error.
     */
    var viewListener: Listener? = null

    private val constraintSet = ConstraintSet().also { it.clone(this) }
    /**
     * A cancelled Timer cannot be scheduled again, so startCountdown always creates a fresh one
     * here, and displayCancelledState and pauseCountdown cancel it.
     */
    private var countdownTimer: Timer? = null

    private val remainingSuffixLazy = lazy {
        context.getString(R.string.payment_awaiting_transaction_expiration_time)
    }

    private val remainingSuffix: String get() = remainingSuffixLazy.value

    /**
     * Set by updateDetails and displayCancelledState, falling back to empty when the offer or its
     * currency is null; it is substituted into the amount label, the amount copy message and the
     * cancelled message.
     */
    private var currencyName = ""

    /**
     * Built on first access, so it clones rootContainer's constraints as they are at the first
     * cancellation and only adds overlay visibility; reading it before bindViews would throw
     * because rootContainer is lateinit.
     */
    private val overlayCancelStateSetLazy = lazy {
        val otherSet = ConstraintSet()
        otherSet.clone(rootContainer)
        otherSet.setVisibility(overlayGroup.id, View.VISIBLE)
        otherSet
    }

    private val overlayCancelStateSet: ConstraintSet get() = overlayCancelStateSetLazy.value

    /**
     * Uses INVISIBLE rather than GONE, so the duration and its title keep their space while
     * hidden.
     */
    private val innerCancelStateSetLazy = lazy {
        val otherSet = ConstraintSet()
        otherSet.clone(innerContainer)
        otherSet.setVisibility(remainingDurationView.id, View.INVISIBLE)
        otherSet.setVisibility(remainingDurationTitle.id, View.INVISIBLE)
        otherSet
    }

    private val innerCancelStateSet: ConstraintSet get() = innerCancelStateSetLazy.value

    /**
     * Called from onFinishInflate; every lateinit view field must be assigned here before any
     * other method touches it.
     */
    private fun bindViews() {
        qrCodeView = findViewById(R.id.transaction_detail_qr_code)
        remainingDurationView = findViewById(R.id.transaction_detail_remaining_duration)
        amountLabel = findViewById(R.id.transaction_detail_amount_title)
        amountContent = findViewById(R.id.transaction_detail_amount)
        amountCopy = findViewById(R.id.transaction_detail_amount_copy)
        addressContent = findViewById(R.id.transaction_detail_address)
        addressCopy = findViewById(R.id.transaction_detail_address_copy)
        cancelBtn = findViewById(R.id.transaction_detail_cancelButton)
        innerContainer = findViewById(R.id.transaction_detail_container)
        rootContainer = findViewById(R.id.transaction_detail_root)
        overlayGroup = findViewById(R.id.transaction_detail_overlay_group)
        overlayInfo = findViewById(R.id.transaction_detail_overlay_info)
        overlayRetryBtn = findViewById(R.id.transaction_detail_overlay_retry)
        remainingDurationTitle = findViewById(R.id.transaction_detail_remaining_duration_title)
        transactionHintGroup =
            findViewById(R.id.transaction_detail_additional_information_hint_group)
        transactionHintTextView =
            findViewById(R.id.transaction_detail_additional_information_hint_text_view)
        scrollContainer = findViewById(R.id.transaction_detail_scroll_container)
    }

    /**
     * Callback used during state change animation to show "Expired" text when the old address is
     * faded out, i.e. when alpha is <= 0.1.
     */
    private fun showExpiredTextWhenFaded(expiredText: String, animator: ValueAnimator) {
        // The animator in displayCancelledState runs alpha 1→0→1, so the text is swapped near the
        // bottom of the fade and then fades back in; e.g. a frame at 0.05 sets the expired text,
        // and each later frame at or below 0.1 sets it again.
        val value = animator.animatedValue as Float
        if (value <= 0.1f) addressContent.text = expiredText
    }

    /**
     * Copies the corresponding field into clipboard and displays a snackbar.
     */
    private fun copyContent(which: ContentType) {
        // Content is read from the views rather than the metadata, so it copies whatever text is
        // shown at that moment; only the Amount message gets the currency substituted.
        val (replacementStr, content) = when (which) {
            ContentType.TargetAddress -> {
                Pair(context.getString(which.infoRes), addressContent.text.toString())
            }
            ContentType.Amount -> {
                val copyStr = context.getString(ContentType.Amount.infoRes)
                    .replace("#currency-name-placeholder", currencyName)
                Pair(copyStr, amountContent.text.toString())
            }
        }
        // The label is the enum name, "Amount" or "TargetAddress".
        ClipboardHelper.copyToClipboard(which.name, content)
        Snackbar.make(this, replacementStr, Snackbar.LENGTH_SHORT).show()
    }

    private fun setupControls() {
        addressCopy.setOnSingleClickListener {
            copyContent(ContentType.TargetAddress)
        }
        amountCopy.setOnSingleClickListener {
            copyContent(ContentType.Amount)
        }
        cancelBtn.setOnSingleClickListener {
            viewListener?.onCancelClicked()
        }
        overlayRetryBtn.setOnSingleClickListener {
            viewListener?.onRetryClicked()
        }
    }

    /**
     * The TimerTask runs on the Timer's own thread, so every view change is posted to a
     * main-looper Handler. Cancelling the previous timer first keeps repeated calls from leaving
     * two timers ticking. With delay 0 and period 1000 ms, the first tick runs immediately.
     */
    private fun startCountdown() {
        val handler = Handler(Looper.getMainLooper())
        countdownTimer?.cancel()
        countdownTimer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    val offer = purchaseMetadata
                    // Without metadata the tick only logs; the timer keeps running and retries
                    // every second.
                    if (offer == null) {
                        Log.e("TransactionDetail", "Missing TokenOfferPurchaseMetadata!")
                        return
                    }

                    // Only an explicit false ends the countdown; any other value keeps updating
                    // the text.
                    if (offer.isPending == false) {
                        handler.post {
                            viewListener?.onCountdownFinished()
                            displayCancelledState(offer)
                        }
                        return
                    }
                    try {
                        handler.post {
                            // Rebuilt on every tick, with the time placeholder replaced by the
                            // remaining duration as computed at that moment.
                            val remaining =
                                context.getString(R.string.payment_awaiting_transaction_expiration_time_short)
                                    .replace(
                                        "#time-placeholder",
                                        offer.remainingDurationString(context)
                                    )
                            remainingDurationView.text = remaining
                        }
                    } catch (e: Exception) {
                        Log.e("TransactionDetail", "Error in countdown: ${e.stackTrace}")
                    }
                }
            }, 0, 1000)
        }
    }

    /**
     * Displays a cancelled state where the qr code is blurred (as it can not be used anymore).
     */
    fun displayCancelledState(offer: TokenOfferPurchaseMetadata, manualCancel: Boolean = false) {
        // Refreshed here as well, because the host may call this directly without a preceding
        // updateDetails.
        currencyName = offer.currency?.name ?: ""
        countdownTimer?.cancel()
        // A manual cancel is stamped with the current time; otherwise the offer's endDate is used,
        // falling back to now when it is null.
        val cancelledTime =
            if (manualCancel) Calendar.getInstance().time
            else offer.endDate ?: Calendar.getInstance().time
        qrCodeView.setImageResource(R.drawable.blurred_qr)
        val expiredText =
            context.getString(R.string.transaction_history_payment_expired)
                .uppercase(Locale.getDefault())
        // Short time style in the default locale, e.g. 14:05 or 2:05 PM.
        val clockTimeStr = SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(cancelledTime)
        val msgStr = context.getString(R.string.payment_canceled_transaction_message)
            .replace("#currency-placeholder", currencyName)
            .replace("#time-placeholder", clockTimeStr)
        overlayInfo.text = msgStr

        // This transition begins 300 ms after the layout change, and its start triggers the
        // address fade through the listener below.
        val alphaTransition: TransitionSet = AutoTransition()
        alphaTransition.setStartDelay(300L)
        // Create animation for address view, that shows "expired" text only when its fading out.
        val addressFadeOutAnimator =
            ObjectAnimator.ofFloat(addressContent, "alpha", 1f, 0f, 1f)
                .also {
                    it.addUpdateListener { animation: ValueAnimator ->
                        showExpiredTextWhenFaded(expiredText, animation)
                    }
                    it.startDelay = 150
                    it.duration = 700
                }
        val layoutTransition: TransitionSet = AutoTransition()
        layoutTransition.setDuration(200L)

        alphaTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                addressFadeOutAnimator.start()
            }

            override fun onTransitionEnd(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionResume(transition: Transition) {}
        })
        // beginDelayedTransition records the current layout, so the constraint sets must be
        // applied after it for the overlay appearing and the countdown hiding to animate instead
        // of jumping.
        TransitionManager.beginDelayedTransition(
            rootView as ViewGroup,
            TransitionSet().addTransition(layoutTransition).addTransition(alphaTransition)
        )
        overlayCancelStateSet.applyTo(rootContainer)
        innerCancelStateSet.applyTo(innerContainer)

        // Scroll back to the top
        scrollContainer.smoothScrollTo(0, 0)

        addressFadeOutAnimator.start()
    }

    /**
     * A null offer clears the texts, hides the hint and skips the QR request, yet still starts the
     * countdown, whose ticks then only log.
     */
    fun updateDetails(offer: TokenOfferPurchaseMetadata?) {
        purchaseMetadata = offer

        // setup QR
        if (offer != null) {
            val qrHeight =
                context.resources.getDimension(R.dimen.token_offer_transaction_detail_qr_code_height)
                    .toInt()
            val qrWidth =
                context.resources.getDimension(R.dimen.token_offer_transaction_detail_qr_code_width)
                    .toInt()
            val input = offer.paymentToken
            // The callback may arrive later, so it checks the currently stored metadata: if that
            // is no longer pending, the bitmap is dropped and the blurred image stays.
            QrCode.generateAsync(input, qrWidth, qrHeight) { bmp, _ ->
                // delayed callback: only show the code while the offer is still pending
                if (purchaseMetadata?.isPending == true) {
                    qrCodeView.setImageBitmap(bmp)
                }
            }
        }

        currencyName = offer?.currency?.name ?: ""
        addressContent.text = offer?.paymentToken ?: ""
        amountContent.text = offer?.billingPrice?.shortDescription() ?: ""
        transactionHintTextView.text = offer?.transactionHint
        // The hint row is hidden for a null or empty hint.
        transactionHintGroup.visibility =
            if (offer?.transactionHint.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        // For example "Amount" followed by a space and the currency name; with no currency the
        // text ends in a bare space.
        amountLabel.text = context.getString(R.string.title_amount) + " " + currencyName
        // Cancels any running timer and ticks immediately with the new metadata.
        startCountdown()
    }

    /**
     * Children exist only once inflation finishes, so view binding and click wiring happen here
     * and not in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
        setupControls()
    }

    /**
     * The cancelled timer is discarded; restartCountdown builds a new one and ticks immediately.
     */
    fun pauseCountdown() {
        countdownTimer?.cancel()
    }

    fun restartCountdown() {
        startCountdown()
    }
}
