/*
 * Pairs withdrawal details with an id that stays null until it is assigned.
 */
package com.zallatia.dentcore.model.withdrawal

class PendingWithdrawal(var id: Int? = null, val details: WithdrawalDetails)
