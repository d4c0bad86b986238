/*
 * Success result carrying an ArrayList of Wallet objects as value.
 */
package com.zallatia.dentcore.model.wallets

import com.zallatia.dentcore.model.SuccessResult

class UpdateWalletsResult(value: ArrayList<Wallet>) : SuccessResult<ArrayList<Wallet>>(value)
