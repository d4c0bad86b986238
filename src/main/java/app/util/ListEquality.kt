package app.util

typealias ListEquality = util.ListEquality
