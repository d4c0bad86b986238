/*
 * A success result that wraps a list of withdrawal transactions together with a list of states,
 * and ignores unknown JSON keys.
 */
package com.zallatia.dentcore.model.withdrawal

import com.zallatia.dentcore.model.SuccessResult
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateTransactionsResult(
    value: ArrayList<WithdrawalTransaction>,
    val states: List<WithdrawalTransactionState>)
  : SuccessResult<ArrayList<WithdrawalTransaction>>(value) {

  /**
   * Scans the wrapped list in order and returns a new list of the matches, which is empty when no
   * transaction has the given state.
   */
  fun transactionsForState(state: WithdrawalTransactionState): List<WithdrawalTransaction> {
    val result: MutableList<WithdrawalTransaction> = mutableListOf()
    for (transaction in value) {
      if (transaction.state == state) {
        result.add(transaction)
      }
    }
    return result
  }
}
