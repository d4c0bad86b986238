package com.zallatia.dentapp.log

/** The project's logger, app.log.Logger, under the name some files use. */
typealias AppLogger = app.log.Logger
