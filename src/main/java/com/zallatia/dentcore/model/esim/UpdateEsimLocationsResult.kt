/*
 * Success result whose value is the eSIM location details.
 */
package com.zallatia.dentcore.model.esim

import com.zallatia.dentcore.model.SuccessResult

class UpdateEsimLocationsResult(value: EsimLocationDetails) : SuccessResult<EsimLocationDetails>(value)
