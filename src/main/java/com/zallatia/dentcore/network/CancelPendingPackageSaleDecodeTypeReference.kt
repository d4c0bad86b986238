/*
 * Jackson type token for decoding the cancel reply as a list of PackageSale.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.PackageSale
import com.fasterxml.jackson.core.type.TypeReference

internal class CancelPendingPackageSaleDecodeTypeReference : TypeReference<List<PackageSale>>()
