/*
 * Jackson type token for decoding a JSON array into a list of PackageSale.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.PackageSale
import com.fasterxml.jackson.core.type.TypeReference

internal class AvailablePackageSalesDecodeTypeReference : TypeReference<List<PackageSale>>()
