package com.zallatia.dentcore.logging

/** The project's logger, app.log.Logger, under the name the dentcore files use. */
typealias TDLog = app.log.Logger
