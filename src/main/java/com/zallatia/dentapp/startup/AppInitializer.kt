package com.zallatia.dentapp.startup

import app.core.DentRepository

/**
 * The startup the dentapp screens run when they are created: what the first screen needs is
 * loaded once per process, whichever screen starts first.
 */
object AppInitializer {

    fun init() {
        if (DentRepository.startupData == null) DentRepository.updateStartupData(null)
    }
}
