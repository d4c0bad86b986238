package lists

typealias ListEquality = util.ListEquality
