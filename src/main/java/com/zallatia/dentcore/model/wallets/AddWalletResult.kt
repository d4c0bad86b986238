/*
 * Success result whose value is a single Wallet.
 */
package com.zallatia.dentcore.model.wallets

import com.zallatia.dentcore.model.SuccessResult

class AddWalletResult(value: Wallet) : SuccessResult<Wallet>(value)
