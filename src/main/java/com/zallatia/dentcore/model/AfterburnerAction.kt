/*
 * Names four action kinds, with None meaning no action.
 */
package com.zallatia.dentcore.model

enum class AfterburnerAction {
	None,
	Deposit,
	Withdrawal,
	Cancel,
}
