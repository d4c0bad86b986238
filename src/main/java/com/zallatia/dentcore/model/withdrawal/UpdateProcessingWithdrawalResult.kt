/*
 * Success result carrying an ArrayList of withdrawal transactions as value.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.SuccessResult

class UpdateProcessingWithdrawalResult(value: ArrayList<WithdrawalTransaction>) : SuccessResult<ArrayList<WithdrawalTransaction>>(value)
