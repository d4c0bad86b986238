package com.zallatia.dentapp.logging

/** The project's logger, app.log.Logger, under the names the dentapp files use. */
typealias AppLogger = app.log.Logger

typealias Logger = app.log.Logger
