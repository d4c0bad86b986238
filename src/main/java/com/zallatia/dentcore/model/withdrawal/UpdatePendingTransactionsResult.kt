/*
 * Success result whose value is an ArrayList of withdrawal transactions.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.SuccessResult

class UpdatePendingTransactionsResult(value: ArrayList<WithdrawalTransaction>) : SuccessResult<ArrayList<WithdrawalTransaction>>(value)
