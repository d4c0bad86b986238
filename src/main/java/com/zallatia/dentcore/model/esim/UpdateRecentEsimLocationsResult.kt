/*
 * Success result whose value is an ArrayList of eSIM locations.
 */
package com.zallatia.dentcore.model.esim

import com.zallatia.dentcore.model.SuccessResult

class UpdateRecentEsimLocationsResult(value: ArrayList<EsimLocation>) : SuccessResult<ArrayList<EsimLocation>>(value)
