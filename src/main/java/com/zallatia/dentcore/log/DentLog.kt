package com.zallatia.dentcore.log

/** The project's logger, app.log.Logger, under the name some files use. */
typealias DentLog = app.log.Logger
