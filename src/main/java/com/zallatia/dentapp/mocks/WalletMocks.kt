/*
 * Registers mock responses for the add, list and remove wallet requests with MockManager, but only
 * when mocks are enabled. The add and remove mocks are built in code and echo the request's own
 * wallets back as a success. The list mock is file-based: it checks that the supplied response is
 * a list, then prefers WalletManager's current wallets over it.
 */
package com.zallatia.dentapp.mocks

import com.zallatia.dentcore.manager.mocks.MockManager
import com.zallatia.dentcore.manager.wallets.WalletManager
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.SuccessResult
import com.zallatia.dentcore.model.mocks.BaseMock
import com.zallatia.dentcore.model.mocks.CodeMock
import com.zallatia.dentcore.model.mocks.FileMock
import com.zallatia.dentcore.network.WalletAddRequest
import com.zallatia.dentcore.network.WalletsRemoveRequest
import com.zallatia.dentcore.network.WalletsRequest

class WalletMocks {

    /**
     * Injection order is add, list, remove, and it stops at the first failed injection without
     * undoing the earlier ones; true means all three were injected.
     */
    fun injectMocks(): Boolean {
        if (!MockManager.mocksEnabled) {
            return false
        }

        if (!MockManager.injectMockForRequest(WalletAddRequest::class, addWalletsMock())) {
            return false
        }

        if (!MockManager.injectMockForRequest(WalletsRequest::class, updateWalletsMock())) {
            return false
        }

        if (!MockManager.injectMockForRequest(WalletsRemoveRequest::class, removeWalletsMock())) {
            return false
        }

        return true
    }

    /**
     * Echoes the request's wallet as the result; a request of another type, or one without a
     * wallet, yields unexpectedPayLoad.
     */
    private fun addWalletsMock(): BaseMock {
        return CodeMock(
            requestClass = WalletAddRequest::class,
            mock = { request, _ ->
                val addRequest = (request as? WalletAddRequest) ?: return@CodeMock ErrorResult.unexpectedPayLoad
                val wallet = addRequest.wallet ?: return@CodeMock ErrorResult.unexpectedPayLoad
                SuccessResult(wallet)
            }
        )
    }

    /**
     * The result is the request's own list, which may be null.
     */
    private fun removeWalletsMock(): BaseMock {
        return CodeMock(
            requestClass = WalletsRemoveRequest::class,
            mock = { request, _ ->
                val walletsRemoveRequest = (request as? WalletsRemoveRequest) ?: return@CodeMock ErrorResult.unexpectedPayLoad
                val wallets = walletsRemoveRequest.wallets
                // only an empty list is rejected; a missing list is passed through
                if (wallets?.isEmpty() == true) return@CodeMock ErrorResult.unexpectedPayLoad
                SuccessResult(wallets)
            }
        )
    }

    /**
     * A non-list response yields unexpectedPayLoad; otherwise a non-null WalletManager.wallets
     * wins, so the response list is returned only while the manager holds null.
     */
    private fun updateWalletsMock(): BaseMock {
        return FileMock(
            requestClass = WalletsRequest::class,
            processResponse = { _, response ->
                val wallets = response as? List<*> ?: return@FileMock ErrorResult.unexpectedPayLoad
                val current = WalletManager.wallets
                SuccessResult(current ?: wallets)
            }
        )
    }
}
