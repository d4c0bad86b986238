package com.zallatia.dentcore.logging

/** The project's logger, app.log.Logger, under the names the dentcore files use. */
typealias TDLog = app.log.Logger

typealias DentLog = app.log.Logger

typealias Logger = app.log.Logger
