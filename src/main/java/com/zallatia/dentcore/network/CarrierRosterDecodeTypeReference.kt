/*
 * Jackson type token for decoding the response into a CarrierRoster.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.fasterxml.jackson.core.type.TypeReference

internal class CarrierRosterDecodeTypeReference : TypeReference<CarrierRoster>()
