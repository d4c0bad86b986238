/*
 * Success result whose value is an ArrayList of wallets.
 */
package com.zallatia.dentcore.model.wallets

import com.zallatia.dentcore.model.SuccessResult

class RemoveWalletsResult(value: ArrayList<Wallet>) : SuccessResult<ArrayList<Wallet>>(value)
