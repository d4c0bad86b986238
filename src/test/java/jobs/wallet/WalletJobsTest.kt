package jobs.wallet

import android.app.Activity
import android.Manifest
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.impl.ImageReaderProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import com.zallatia.dentuicore.ui.qrcodescanner.QRScannerActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import app.core.DentRepository
import app.core.PreferenceStorage
import app.offerwall.AccountBalanceFormatter
import app.signing.WalletManager
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import java.math.BigDecimal
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.protocol.Web3j
import org.web3j.protocol.http.HttpService
import org.web3j.tx.Transfer
import org.web3j.utils.Convert
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.account.AccountActivity
import com.zallatia.dentapp.ui.checkout.CheckoutActivity
import com.zallatia.dentapp.ui.success.SuccessActivity
import com.zallatia.dentapp.ui.transactionhistory.TransactionHistoryActivity
import com.zallatia.dentapp.ui.wallet.WalletActivity
import com.zallatia.dentapp.ui.withdrawal.WithdrawalAmountActivity
import com.zallatia.dentapp.ui.withdrawal.WithdrawalConfirmationActivity
import com.zallatia.dentapp.ui.withdrawal.WithdrawalVerificationInfoActivity
import com.zallatia.dentapp.ui.withdrawal.WithdrawalWalletSelectionActivity
import com.zallatia.dentuicore.ui.ItemSelectionView
import jobs.hub.TestAccount
import jobs.market.Market
import jobs.start.Fresh
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.Shadows.shadowOf
import testsupport.AppLauncher
import testsupport.LocalServer

/** The account menu's wallet and withdrawal screens, from the app's start, against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WalletJobsTest {
    private lateinit var phone: String

    @Before
    fun returning() = TestAccount.returning()

    @After
    fun signOut() = Fresh.signOut() // no account data (pending purchases...) passes to the next test

    /** Signs [phone]'s account in through the app; the server's view of it is read as [phone]'s. */
    private fun signIn(phone: String = Market.customer()) {
        this.phone = TestAccount.signIn(phone)
    }

    /** The account menu, as the tabs' balance button opens it. */
    private fun accountMenu(): Activity {
        val root = AppLauncher.launch()
        AccountBalanceFormatter.openAccountOrLogin(root, false)
        val account = AppLauncher.follow(root)
        assertEquals(AccountActivity::class.java, account.javaClass)
        return account
    }

    /** Taps the account menu's row titled [text] (the row takes the tap); the screen it opens. */
    private fun openRow(menu: Activity, text: String): Activity {
        tapRow(menu, text)
        return AppLauncher.follow(menu)
    }

    private fun tapRow(menu: Activity, text: String) {
        var row: View = AppLauncher.find(menu.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no row \"$text\": ${AppLauncher.texts(menu)}")
        while (row.parent !is RecyclerView) row = row.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        row.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the menu runs a row's action 200 ms after the tap
    }

    /** Taps the view that takes taps for the text [text] shown on [screen]; the screen shown after. */
    private fun tapText(screen: Activity, text: String): Activity {
        var view: View = AppLauncher.find(screen.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no \"$text\": ${AppLauncher.texts(screen)}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        return AppLauncher.tap(screen, view)
    }

    /** Ticks the choice (a selection card's indicator) of the card showing [text]. */
    private fun choose(screen: Activity, text: String) {
        var card: View = AppLauncher.find(screen.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }!!
        while (card !is ItemSelectionView) card = card.parent as View
        AppLauncher.tap(screen, card.findViewById<View>(R.id.item_selection_action_indicator_icon_image_view)!!)
    }

    /** The deposit address the server gives is shown and shared as text. */
    @Test
    fun showAndShareDepositAddress() {
        signIn()
        val wallet = openRow(accountMenu(), "Wallet")
        assertEquals(WalletActivity::class.java, wallet.javaClass)
        val address = Market.server(phone, "/api/crypto/deposit")["address"].asText()
        assertTrue("address", AppLauncher.settle { wallet.findViewById<TextView>(R.id.walletAddressTextView)!!.text.toString() == address })
        wallet.findViewById<View>(R.id.walletAddressShareImageView)!!.performClick()
        val chooser = shadowOf(wallet).nextStartedActivity
        assertEquals(address, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** The wallet selection screen with the wallet [address] added on the Ethereum network through its add-wallet sheet. */
    private fun addWallet(address: String): Activity {
        val selection = openRow(accountMenu(), "Account DENT withdrawal")
        assertEquals(WithdrawalWalletSelectionActivity::class.java, selection.javaClass)
        tapText(selection, "Wallet create or import")
        selection.findViewById<EditText>(R.id.add_wallet_address_edit_text)!!.setText(address)
        selection.findViewById<EditText>(R.id.add_wallet_name_edit_text)!!.setText("Cold storage")
        choose(selection, "Ethereum")
        AppLauncher.tap(selection, selection.findViewById<View>(R.id.add_wallet_save_button)!!)
        return selection
    }

    /** A wallet address with its network is saved on the server and chosen; a wrong address is refused with the server's message. */
    @Test
    fun addAndChooseAWalletAddress() {
        signIn()
        val selection = addWallet("0x" + "ab".repeat(20))
        val saved = Market.server(phone, "/api/wallet/list")
        assertEquals("0x" + "ab".repeat(20), saved[0]["address"].asText())
        assertTrue(selection.findViewById<View>(R.id.continue_button)!!.isEnabled)
    }

    /** On the add-wallet sheet the chosen network's card is outlined in the selection colour, the other network's is not. */
    @Test
    fun chosenNetworkIsOutlined() {
        signIn()
        val selection = openRow(accountMenu(), "Account DENT withdrawal")
        tapText(selection, "Wallet create or import")
        choose(selection, "Ethereum")
        val selected = selection.getColor(R.color.palette_color_13)
        assertEquals(selected, stroke(selection, "Ethereum"))
        assertNotEquals(selected, stroke(selection, "DENTNet"))
    }

    /** The border colour of the selection card showing [text]. */
    private fun stroke(screen: Activity, text: String): Int {
        var card: View = AppLauncher.find(screen.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }!!
        while (card !is ItemSelectionView) card = card.parent as View
        return shadowOf(card.findViewById<View>(R.id.item_selection_container)!!.background as GradientDrawable).strokeColor
    }

    /** An address that isn't one of the network's is refused with the server's message, and nothing is saved. */
    @Test
    fun invalidWalletAddressIsRefused() {
        signIn()
        val selection = addWallet("0x1234")
        assertTrue(AppLauncher.texts(selection).toString(), selection.getString(R.string.invalid_wallet_error) in AppLauncher.texts(selection))
        assertEquals(0, Market.server(phone, "/api/wallet/list").size())
    }

    /** While the account's e-mail address is unconfirmed, withdrawing shows the verification it still needs. */
    @Test
    fun verificationInfoWhenWithdrawalIsNotAvailable() {
        signIn(TestAccount.register())
        Market.server(phone, "/api/account", mapOf("email" to "u${phone.drop(1)}@example.com")) // not confirmed
        val info = openRow(accountMenu(), "Account DENT withdrawal")
        assertEquals(WithdrawalVerificationInfoActivity::class.java, info.javaClass)
        val compose = AppLauncher.find(info.window.decorView) { it is ViewRootForTest } as ViewRootForTest
        val shown = compose.semanticsOwner.getAllSemanticsNodes(true).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        assertTrue(shown.toString(), info.getString(R.string.withdrawal_verify_account_request_verification_title) in shown)
    }

    /**
     * This phone has no cold wallet (its stand-in answers none); a crypto payment it sent earlier
     * is followed on the chain as the pending purchases load, and once confirmed its kept hash goes.
     */
    @Test
    fun syncCryptoPaymentConfirmations() {
        val phone = Market.customer()
        val price = mapOf("currency" to "ETH", "price" to 0.01)
        val purchase = Market.server(phone, "/api/asset/buy/crypto", mapOf("tokenset_id" to 101, "billingPrice" to price))
        val chain = Web3j.build(HttpService(System.getProperty("dent.server.url") + "/eth"))
        val payer = Credentials.create(Keys.createEcKeyPair())
        val pay = { eth: String -> Transfer.sendFunds(chain, payer, "0x" + "ab".repeat(20), BigDecimal(eth), Convert.Unit.ETHER).send().transactionHash }
        val hash = pay("0.01")
        repeat(5) { pay("0.001") } // each mines a block: 5 confirmations
        PreferenceStorage.addTransactionHash(TokenOfferPurchaseMetadata().apply { id = purchase["id"].asInt() }, CryptoTransaction().apply { txHash = hash })
        signIn(phone)
        AppLauncher.launch()
        assertFalse(WalletManager.isConnected())
        assertTrue("pending purchases", AppLauncher.settle { DentRepository.getTokenOfferStates().any { it.id == purchase["id"].asInt() } })
        Thread.sleep(2500) // a poll of the chain or two
        assertEquals(1, PreferenceStorage.getTransactionHashes().size) // not yet confirmed: still followed
        repeat(6) { pay("0.001") }
        assertTrue("confirmed", AppLauncher.settle { PreferenceStorage.getTransactionHashes().isEmpty() })
        // then the account and purchases are loaded again; the test ends once those answers are in
        assertTrue("reloaded", AppLauncher.settle { DentRepository.getTokenOfferStates().none { it.cryptoTransaction != null } })
        AppLauncher.settle()
    }

    /** The history link opens the account's transactions as the server lists them, with those booked after a day passed on the server. */
    @Test
    fun transactionHistory() {
        signIn()
        TestAccount.post("/stand-in/clock", """{"hours":24}""")
        Market.server(phone, "/api/voucher/claim", mapOf("voucherCode" to "DENT2024"))
        val history = AppLauncher.launch("dent://transaction_history")
        assertEquals(TransactionHistoryActivity::class.java, history.javaClass)
        assertTrue("history", AppLauncher.settle { "Voucher DENT2024" in AppLauncher.texts(history) })
        assertTrue(AppLauncher.texts(history).toString(), AppLauncher.texts(history).containsAll(listOf("Voucher WELCOME", "+10,000 DENT", "+2,500 DENT")))
    }

    /** A withdrawal the server is still processing shows as a pending row in the account menu. */
    @Test
    fun pendingWithdrawalInTheAccountMenu() {
        signIn()
        val wallet = mapOf("address" to "0x" + "ef".repeat(20), "description" to "Cold storage", "network" to mapOf("type" to "Ethereum"))
        val id = Market.server(phone, "/api/crypto/withdrawal/DENT/inquiry-confirmation", wallet + ("amount" to "2000"))["id"].asInt()
        val email = Market.server(phone, "/api/account")["email"].asText()
        Market.server(phone, "/api/crypto/withdrawal/DENT", mapOf("withdrawal-id" to id, "code" to LocalServer.lastCode(email)))
        val menu = accountMenu()
        assertTrue("pending row", AppLauncher.settle { AppLauncher.texts(menu).any { it.startsWith("Withdrawal transaction amount") } })
        val texts = AppLauncher.texts(menu)
        assertTrue(texts.toString(), "Withdrawal transaction amount: 1,500 DENT" in texts && "8,000" in texts)
    }

    /** The amount screen for a chosen wallet shows, as an amount is typed, what may be withdrawn from the server's limits. */
    @Test
    fun withdrawalLimitsOnTheAmountScreen() {
        signIn()
        val selection = addWallet("0x" + "cd".repeat(20))
        ShadowChoreographer.setPaused(true) // the limits' loading placeholders blink for ever: frames run only as the clock moves
        val amount = AppLauncher.tap(selection, selection.findViewById<View>(R.id.continue_button)!!)
        assertEquals(WithdrawalAmountActivity::class.java, amount.javaClass)
        amount.findViewById<EditText>(R.id.withdrawal_amount_edit_text)!!.setText("2000")
        AppLauncher.frames { "Withdraw available amount template: 10,000" in AppLauncher.texts(amount) }
        assertTrue(AppLauncher.texts(amount).toString(), "Withdraw available amount template: 10,000" in AppLauncher.texts(amount))
    }


    /** A withdrawal within the limits is confirmed with the code the server e-mailed; a wrong code is refused on the screen. */
    @Test
    fun withdrawTokensToAnExternalWallet() {
        signIn()
        val selection = addWallet("0x" + "12".repeat(20))
        ShadowChoreographer.setPaused(true) // as in withdrawalLimitsOnTheAmountScreen; AppLauncher.frames (below) moves the clock
        val amount = AppLauncher.tap(selection, selection.findViewById<View>(R.id.continue_button)!!)
        amount.findViewById<EditText>(R.id.withdrawal_amount_edit_text)!!.setText("2000")
        val next = amount.findViewById<View>(R.id.withdrawal_amount_button_continue)!!
        AppLauncher.frames { next.isEnabled }
        val checkout = AppLauncher.tap(amount, next)
        assertEquals(CheckoutActivity::class.java, checkout.javaClass)
        AppLauncher.frames { "TOTAL WITHDRAWN" in AppLauncher.texts(checkout) }
        tapText(checkout, checkout.getString(R.string.withdraw_title))
        AppLauncher.frames { shadowOf(checkout).peekNextStartedActivity() != null }
        val confirmation = AppLauncher.follow(checkout)
        assertEquals(WithdrawalConfirmationActivity::class.java, confirmation.javaClass)
        val email = Market.server(phone, "/api/account")["email"].asText()
        val code = LocalServer.lastCode(email)!!
        val field = AppLauncher.find(confirmation.findViewById(R.id.first_single_digit_input_field)!!) { it is EditText } as EditText
        val wrong = confirmation.getString(R.string.withdrawal_checkout_invalid_code_error_message)
        assertTrue(AppLauncher.texts(confirmation).toString(), wrong !in AppLauncher.texts(confirmation))
        AppLauncher.assertInWindow(confirmation, field)
        field.setText(if (code == "000000") "111111" else "000000")
        AppLauncher.tap(confirmation, confirmation.findViewById<View>(R.id.confirm_button)!!)
        AppLauncher.frames { wrong in AppLauncher.texts(confirmation) }
        assertTrue(AppLauncher.texts(confirmation).toString(), wrong in AppLauncher.texts(confirmation))
        field.setText(code)
        AppLauncher.tap(confirmation, confirmation.findViewById<View>(R.id.confirm_button)!!)
        AppLauncher.frames { confirmation.isFinishing }
        shadowOf(checkout).receiveResult(confirmation.intent, shadowOf(confirmation).resultCode, shadowOf(confirmation).resultIntent)
        AppLauncher.frames { shadowOf(checkout).peekNextStartedActivity() != null }
        val success = AppLauncher.follow(checkout)
        assertEquals(SuccessActivity::class.java, success.javaClass)
        assertEquals(8000.0, Market.server(phone, "/api/balance")[0]["balance"].asDouble(), 0.0)
    }

    /** The add-wallet form's scan button opens the scanner; a QR code of an address, seen by the back camera, fills the address field. */
    @Test
    fun scanAWalletAddressFromAQrCode() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val back = ShadowCameraCharacteristics.newCameraCharacteristics() // the phone's back camera, as CameraX reads it
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadowOf(back).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder() // YUV, blob (JPEG), private
            .apply { listOf(ImageFormat.YUV_420_888, 0x21, 0x22).forEach { addOutputSize(it, Size(640, 480)) } }.build())
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", back)
        val selection = openRow(accountMenu(), "Account DENT withdrawal")
        tapText(selection, "Wallet create or import")
        val scanner = AppLauncher.tap(selection, selection.findViewById<View>(R.id.add_wallet_qr_scanner_button)!!)
        assertEquals(QRScannerActivity::class.java, scanner.javaClass)
        val fragment = (scanner as QRScannerActivity).supportFragmentManager.fragments.single()
        val field = { name: String -> fragment.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(fragment) }
        assertTrue("camera bound", AppLauncher.settle { field("camera") != null })
        scanner.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) } // the screen shows: Robolectric draws no frame itself
        // the camera sees a QR code: its frame reaches the analyzer the scanner attached to the camera's image analysis
        val address = "0x" + "5e".repeat(20)
        val analyzer = ImageAnalysis::class.java.getDeclaredField("mImageAnalysisAbstractAnalyzer").apply { isAccessible = true }
            .get(field("imageAnalysis")) as ImageReaderProxy.OnImageAvailableListener
        val image = Class.forName("androidx.camera.core.AndroidImageProxy").getDeclaredConstructor(Image::class.java)
            .apply { isAccessible = true }.newInstance(frame(address))
        analyzer.onImageAvailable(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageReaderProxy::class.java)) { _, _, _ -> image } as ImageReaderProxy)
        assertTrue("scanned", AppLauncher.settle { scanner.isFinishing })
        shadowOf(selection).receiveResult(scanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        AppLauncher.settle()
        assertEquals(address, selection.findViewById<EditText>(R.id.add_wallet_address_edit_text)!!.text.toString())
    }

    /** A camera frame, 640x480 in YUV 4:2:0, showing a QR code of [text] on white. */
    private fun frame(text: String): Image {
        val qr = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val luma = ByteArray(640 * 480) { val x = it % 640 - 170; val y = it / 640 - 90; (if (x in 0..299 && y in 0..299 && qr[x, y]) 0 else 255).toByte() }
        val planes = listOf(luma to 640, ByteArray(320 * 240) to 320, ByteArray(320 * 240) to 320).map { (bytes, row) ->
            object : Image.Plane() {
                override fun getRowStride() = row
                override fun getPixelStride() = 1
                override fun getBuffer() = ByteBuffer.wrap(bytes)
            }
        }.toTypedArray<Image.Plane>()
        return object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = 640
            override fun getHeight() = 480
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = planes
            override fun close() {}
        }
    }
}
