package jobs.market

import android.view.View
import app.core.DentRepository
import com.samsung.android.sdk.coldwallet.ScwService
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferStateDetailActivity
import jobs.hub.TestAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.crypto.TransactionDecoder
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric
import testsupport.AppLauncher

/** On a phone with the Samsung Blockchain Keystore and a wallet in it (a class of its own: the app looks the Keystore up once a process). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class ColdWalletJobTest {
    /** The Samsung Blockchain Keystore of a phone whose wallet holds [key]'s account (the stand-in node gives it 1 ETH). */
    private class ColdWallet(private val key: Credentials) : ScwService() {
        override fun getSeedHash() = "seed"
        override fun getAddressList(callback: ScwGetAddressListCallback, hdPathList: ArrayList<String>) =
            callback.onSuccess(mutableListOf(key.address))
        override fun signEthTransaction(callback: ScwSignEthTransactionCallback, unsignedTransaction: ByteArray, hdPath: String) =
            callback.onSuccess(TransactionEncoder.signMessage(TransactionDecoder.decode(Numeric.toHexString(unsignedTransaction)), key))
    }

    companion object {
        private val key = Credentials.create(Keys.createEcKeyPair())

        /** The Keystore is on the phone before the app starts. */
        @BeforeClass
        @JvmStatic
        fun keystore() {
            ScwService.testInstance = ColdWallet(key)
        }
    }

    /** The wallet account's ETH on the chain covers the price; the wallet signs the transfer, the node mines it and the server credits the DENT. */
    @Test
    fun payWithEthFromTheSamsungColdWallet() {
        TestAccount.returning()
        val token = TestAccount.token(TestAccount.signIn(Market.customer()))
        val offers = AppLauncher.launch("dent://tokenset/buy")
        AppLauncher.settle { DentRepository.tokenOfferCurrencies.size == 3 }
        Market.tapRow(offers.findViewById(R.id.payment_options_rec_view)!!, 2) // the wallet's ETH, after the transfer's ETH and BNB
        AppLauncher.settle { DentRepository.tokenOffers.size == 3 }
        Market.tapRow(offers.findViewById(R.id.recyclerView)!!, 0) // 50,000 DENT
        val checkout = AppLauncher.follow(offers)
        assertTrue("balance", AppLauncher.settle { "1 | ${key.address.take(9)} | 1 ETH" in AppLauncher.texts(checkout) })
        val sent = AppLauncher.press(checkout, checkout.findViewById<View>(R.id.checkoutButton)!!)
        assertTrue("sent", AppLauncher.settle { checkout.isFinishing }) // the node took the signed transfer and gave back its hash
        assertEquals(TokenOfferStateDetailActivity::class.java, AppLauncher.follow(sent).javaClass)
        assertTrue("\"status\":\"completed\",\"route\":\"samsung-crypto-wallet\"" in TestAccount.post("/api/asset/payments", "{}", token))
        assertTrue("\"balance\":60000.0" in TestAccount.post("/api/balance", null, token))
    }
}
