/*
 * Jackson type token for decoding a list of ContractBalanceItem from the balance response.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.ContractBalanceItem
import com.fasterxml.jackson.core.type.TypeReference

internal class ContractBalanceDecodeTypeReference : TypeReference<List<ContractBalanceItem>>()
